/*
 * Fills a ListView with organiser contacts: name, email, phone, designation and a circular
 * picture. Rows are recycled through a Holder kept in each view's tag. Each text field is hidden
 * when blank and shown otherwise. Because of that, every binding first makes all four fields
 * visible again before applying the rules for the current contact.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.OrganiserContact;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.StringChecker;

import java.util.List;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class OrganiserContactDetail extends ArrayAdapter<OrganiserContact> {
    private Context mcontext;
    /**
     * Kept as a field but reset on every getView, so it only holds meaning during a single call.
     */
    private Holder holder = null;
    private LayoutInflater layoutInflater;
    private List<OrganiserContact> organiserList;
    private int mresourceID;

    public OrganiserContactDetail(Context mcontext,int mresourceID, List<OrganiserContact> organiserList){
        // The list is not passed to super, so ArrayAdapter's own storage stays empty; getCount and
        // getItem read organiserList instead.
        super(mcontext,mresourceID);

        layoutInflater = (LayoutInflater)mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.organiserList = organiserList;
        this.mresourceID = mresourceID;
        this.mcontext = mcontext;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its views are looked up once; a recycled row takes its Holder
        // from the tag and skips findViewById.
        if(convertView == null){
            holder = new Holder();
            convertView = layoutInflater.inflate(mresourceID,parent,false);

            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.emailView = (TextView) convertView.findViewById(R.id.email);
            holder.phoneView = (TextView) convertView.findViewById(R.id.phone);
            holder.designationView = (TextView) convertView.findViewById(R.id.designation);
            holder.contactImage = (ImageView) convertView.findViewById(R.id.app_contact);

            convertView.setTag(holder);


        }else{
            holder = (Holder)convertView.getTag();
        }

        OrganiserContact organiserContact = getItem(position);
        // A recycled row may still have fields hidden for an earlier contact, so all four are made
        // visible before the blank checks below.
        holder.nameView.setVisibility(View.VISIBLE);
        holder.emailView.setVisibility(View.VISIBLE);
        holder.phoneView.setVisibility(View.VISIBLE);
        holder.designationView.setVisibility(View.VISIBLE);
        if( StringChecker.isNotBlank(organiserContact.getName()))
            holder.nameView.setText( organiserContact.getName());
        else
            holder.nameView.setVisibility(View.GONE);
        if( StringChecker.isNotBlank(organiserContact.getEmail()))
            holder.emailView.setText(organiserContact.getEmail());
        else
            holder.emailView.setVisibility(View.GONE);
        // Same rule as the other fields, written the other way round: a blank number hides the
        // phone view.
        if(StringChecker.isBlank(organiserContact.getContactNmbr()))
            holder.phoneView.setVisibility(View.GONE);
        else
            holder.phoneView.setText(organiserContact.getContactNmbr());
        if(StringChecker.isNotBlank(organiserContact.getDesignation()))
            holder.designationView.setText(organiserContact.getDesignation());
        else
            holder.designationView.setVisibility(View.GONE);

        // The picture is cropped to a circle and fitted to the view's size. With no picture URL
        // the default picture is shown.
        if(StringChecker.isNotBlank(organiserContact.getProfilePicture())){
            Picasso.get()
                    .load(organiserContact.getProfilePicture())
                    .transform(new CropCircleTransformation())
                    .fit()
                    .into(holder.contactImage);
        } else {
            // Cancelling stops a pending load for the row's previous contact from replacing the
            // default picture.
            Picasso.get().cancelRequest(holder.contactImage);
            holder.contactImage.setImageResource(R.drawable.profile_demo);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // The count comes from organiserList, so changes to that list show after the caller
        // notifies the adapter.
        return organiserList.size();
    }

    @Override
    public OrganiserContact getItem(int i) {
        return organiserList.get(i);
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class Holder
    {
        TextView nameView;
        TextView emailView;
        TextView phoneView;
        TextView designationView;
        ImageView contactImage;
    }

}
