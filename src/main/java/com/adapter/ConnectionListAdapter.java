/*
 * Lists connections, each row showing a name, the last message, a date, an unread-count badge and
 * a round profile picture loaded from a URL. Items come from the list given to the constructor
 * rather than ArrayAdapter's own storage, which is why getCount and getItem read that list.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.Connection_Model;
import com.squareup.picasso.Picasso;
import com.utils.CircleTransform;

import java.util.ArrayList;

public class ConnectionListAdapter extends ArrayAdapter<Connection_Model> {
    private LayoutInflater layoutInflater;
    private Context ctx;
    private int resource;
    private ArrayList<Connection_Model> ConnectionModelArrayList;

    public ConnectionListAdapter(Context con, int textViewResourceId, boolean b, ArrayList<Connection_Model> ConnectionModelArrayList) {
        // The super constructor receives no items, so ArrayAdapter's internal list stays empty.
        super(con, textViewResourceId);

        layoutInflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ctx = con;
        resource = textViewResourceId;
        this.ConnectionModelArrayList = ConnectionModelArrayList;
    }

    @Override
    public int getCount() {
        return ConnectionModelArrayList.size();
    }

    @Override
    public Connection_Model getItem(int position) {
        return ConnectionModelArrayList.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        Connection_Model auto_Cingg_Model = getItem(position);

        // A new row is inflated for every position, so the badge starts in its layout state each
        // time and only the "0" case needs to hide it.
        view = layoutInflater.inflate(resource, null);

        CacheConnectionAdapter cache = new CacheConnectionAdapter(view);
        view.setTag(cache);
        cache.getName(resource).setText(auto_Cingg_Model.getName());
        cache.getMessage(resource).setText(auto_Cingg_Model.getMessage());
        cache.getDate(resource).setText(auto_Cingg_Model.getDate());

        TextView tvBadge = cache.getBadge(resource);
        String count = auto_Cingg_Model.getMsgCount();
        // A count of "0" hides the badge; any other string is shown as it is.
        if (count == "0" || count.equals("0")) {
            tvBadge.setVisibility(View.GONE);
        } else {
            tvBadge.setText(auto_Cingg_Model.getMsgCount());
        }

        ImageView img = cache.getProfile_Pic(resource);
        String res_Name = "drawable/" + auto_Cingg_Model.getImg_url();
        String mURL = auto_Cingg_Model.getImg_url();
        // The stored URL gets a literal "?type=large" suffix, and CircleTransform crops the loaded
        // image to a circle.
        Picasso.get().load(mURL + "?type=large")
                .transform(new CircleTransform()).into(img);
        return view;
    }

    static class Holder {
    }
}
