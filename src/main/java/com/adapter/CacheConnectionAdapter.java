package com.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvinia.eapp.R;

/**
 * View holder of a connection row (the ids of myconnection_row): each view is looked up once and
 * kept. The layout id the getters receive is the row the views belong to; all connection rows
 * use the same ids.
 */
public class CacheConnectionAdapter {
    private View baseView;
    private TextView name;
    private TextView message;
    private TextView date;
    private TextView badge;
    private ImageView profilePic;

    public CacheConnectionAdapter(View baseView) {
        this.baseView = baseView;
    }

    public TextView getName(int resource) {
        if (name == null) {
            name = baseView.findViewById(R.id.name);
        }
        return name;
    }

    public TextView getMessage(int resource) {
        if (message == null) {
            message = baseView.findViewById(R.id.message);
        }
        return message;
    }

    public TextView getDate(int resource) {
        if (date == null) {
            date = baseView.findViewById(R.id.msg_date);
        }
        return date;
    }

    public TextView getBadge(int resource) {
        if (badge == null) {
            badge = baseView.findViewById(R.id.badgeCountText);
        }
        return badge;
    }

    public ImageView getProfile_Pic(int resource) {
        if (profilePic == null) {
            profilePic = baseView.findViewById(R.id.profile_pic);
        }
        return profilePic;
    }
}
