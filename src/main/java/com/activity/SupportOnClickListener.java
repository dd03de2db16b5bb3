/*
 * Handles taps on the support view. It zeroes the organiser row's unread count, hides its badge,
 * opens ChatActivity with that row, and redraws the list.
 */
package com.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.model.Connection_Model;

class SupportOnClickListener implements View.OnClickListener {

    private MyConnectionList activity;
    private Connection_Model supportModel;
    private RelativeLayout badge;

    SupportOnClickListener(MyConnectionList activity, Connection_Model supportModel, RelativeLayout badge) {
        this.activity = activity;
        this.supportModel = supportModel;
        this.badge = badge;
    }

    @Override
    public void onClick(View v) {
        // Zeroed before the row is put into the intent, so ChatActivity receives it with no unread
        // count.
        supportModel.setMsgCount("0");
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("Connection_Pending_model", supportModel);
        badge.setVisibility(View.GONE);
        activity.startActivity(intent);
        activity.recyclerViewAdapter.notifyDataSetChanged();
    }
}
