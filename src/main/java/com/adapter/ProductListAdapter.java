/*
 * Shows products in a ListView, each row with a name and an optional count. filter narrows the
 * visible list to names containing the typed text, ignoring case, and it checks against a full
 * copy taken when the adapter was built. An empty text restores every product.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.model.ProductModel;
import com.valvinia.eapp.R;
import com.utils.StringChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProductListAdapter extends ArrayAdapter<ProductModel> {
    private List<ProductModel> productList;
    /**
     * A snapshot of the full product list made in the constructor; changes made to the list later
     * from outside the adapter do not reach it.
     */
    private ArrayList<ProductModel> dublicatelist;
    private int mresourceID;
    private ProductListAdapter.Holder holder = null;

    private Context mContext;

    public ProductListAdapter(Context context, int resourceID, List<ProductModel> elements){
        // The same list object is given to ArrayAdapter and kept in productList, so filter's
        // in-place clear and add change what both of them see.
        super(context, resourceID, elements);
        mContext = context;
        productList = elements;

        dublicatelist = new ArrayList<>();
        dublicatelist.addAll(productList);
        mresourceID = resourceID;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is ignored, so no field needs
        // resetting from an earlier product.
        convertView = inflater.inflate(R.layout.product_row, null);

        holder = new Holder();
        holder.countView = (TextView) convertView.findViewById(R.id.exhibitorCountText);
        holder.countContainer = (RelativeLayout) convertView.findViewById(R.id.productCount);
        holder.titleView = (TextView) convertView.findViewById(R.id.title);
        convertView.setTag(holder);
        ProductModel productModel = productList.get(position);
        if( StringChecker.isNotBlank(productModel.getName()))
            holder.titleView.setText(productModel.getName());
        else
            holder.titleView.setText("");
        // A blank count hides the whole count container.
        if( StringChecker.isNotBlank(productModel.getCount()))
            holder.countView.setText(productModel.getCount());
        else
            holder.countContainer.setVisibility(View.GONE);

        // and thats it we return the row.
        return convertView;
    }

    /***********************
     * FILTER
     ******************/
    public void filter(String charText) {
        ProductModel productModel;
        // Both sides are lowercased with the default locale, so "Tea" matches "Green tea".
        charText = charText.toLowerCase(Locale.getDefault());
        // Cleared in place, not replaced, so the list shared with ArrayAdapter stays the same
        // object.
        productList.clear();
        // An empty text copies back every product from the snapshot.
        if (charText.length() == 0) {
            productList.addAll(dublicatelist);
        } else {
            for (int i=0; i<dublicatelist.size(); i++) {
                productModel = dublicatelist.get(i);
                if (productModel.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    productList.add(productModel);
                }
            }
        }
        // Called after the list has been rebuilt, so the ListView redraws from the filtered
        // contents.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public ProductModel getItem(int i) {
        return productList.get(i);
    }

    // INNER CLASS FOR VIEW DECLARATTION
    static class Holder
    {
        TextView titleView;
        TextView countView;
        RelativeLayout countContainer;
    }
}
