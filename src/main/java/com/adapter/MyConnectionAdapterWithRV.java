/*
 * Binds a user's connections into a RecyclerView in one of three modes, fixed by listing:
 * "my_connection" with unread badges, "pending_request" with confirm and cancel buttons, or
 * "notes" with a notes count. Tapping a row opens ChatActivity for that connection. Confirm and
 * cancel call postAction, which posts a connect_response through the AppController Volley queue
 * and drops the row once the server reports status "1". filterList swaps the whole backing list,
 * and every later bind, click and removal works on the list last passed in.
 */
package com.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.activity.AppController;
import com.activity.ChatActivity;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.model.Connection_Model;
import com.model.User;
import com.network.CustomRequest;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.AppLog;
import com.utils.StringChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.json.JSONObject;

public class MyConnectionAdapterWithRV extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType is not overridden, so RecyclerView's default of 0 makes every row
     * TYPE_HEADER. onCreateViewHolder builds that type as an ordinary item row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 2;

    private ArrayList<Connection_Model> connection_modelArrayList;

    /**
     * Reassigned on each bind and each click, so click handlers re-read the connection by position
     * instead of relying on this field.
     */
    Connection_Model selectedConnection;
    private String listing;
    private Activity context;

    public MyConnectionAdapterWithRV(Activity context, String listing, ArrayList<Connection_Model> connection_modelArrayList) {
        this.context = context;
        this.listing = listing;
        this.connection_modelArrayList = connection_modelArrayList;
    }

    public class CustomRViewHolder extends RecyclerView.ViewHolder {

        public CustomRViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.myconnection_row, parent, false);
        CustomRViewHolder rcv = new CustomRViewHolder(view);

        // Footer rows use the loading layout, while header and item types both get the connection
        // row layout. Any other type returns null.
        if (viewType == TYPE_FOOTER) {
            View v = View.inflate(context, R.layout.view_footerloading, null);
            return new FooterViewHolder(v);
        } else if (viewType == TYPE_ITEM || viewType == TYPE_HEADER) {


            View v = LayoutInflater.from(context).inflate(R.layout.myconnection_row, parent, false);
            return new ItemViewHolder(v);

        }

        return null;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, final int position) {

        // The position is captured by the listeners below. After a removal, notifyDataSetChanged
        // rebinds every row, which refreshes the captured positions.
        selectedConnection = connection_modelArrayList.get(position);

        if (paramViewHolder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) paramViewHolder;

            if (StringChecker.isNotBlank(selectedConnection.getName())) {
                itemViewHolder.name.setText(selectedConnection.getName());
            } else {
                itemViewHolder.name.setText("");
            }

            if (StringChecker.isNotBlank(selectedConnection.getMessage())) {
                itemViewHolder.message.setText(selectedConnection.getMessage());
            } else {
                itemViewHolder.message.setText("");
            }
            if (StringChecker.isNotBlank(selectedConnection.getMsgCount())) {
                itemViewHolder.badgeCountText.setVisibility(View.VISIBLE);
                itemViewHolder.badgeCountText.setText(selectedConnection.getMsgCount());
            } else {
                itemViewHolder.badgeCountText.setVisibility(View.GONE);
            }

            if (StringChecker.isNotBlank(selectedConnection.getImg_url())) {
                // The old bitmap is cleared first so a recycled row does not show the previous
                // connection's picture while the new one loads. A failed load falls back to the
                // default profile image.
                itemViewHolder.connectionImage.setImageBitmap(null);
                Picasso.get().load(selectedConnection.getImg_url())
                        .transform(new CropCircleTransformation())
                        .into(itemViewHolder.connectionImage, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {
                                itemViewHolder.connectionImage.setImageResource(R.drawable.profile_demo);
                            }
                        });
            } else {
                // Cancelling any pending load stops a late download meant for a previous
                // connection from replacing the placeholder in this recycled view.
                Picasso.get().cancelRequest(itemViewHolder.connectionImage);
                itemViewHolder.connectionImage.setImageResource(R.drawable.profile_demo);
            }

            if (StringChecker.isNotBlank(selectedConnection.getDate())) {
                itemViewHolder.msgDate.setText(selectedConnection.getDate());
            } else {
                itemViewHolder.msgDate.setText("");
            }

            //---- if listing equal ot connection---
            if (listing.equals("my_connection")) {
                // Each mode only switches its own section on. Because listing is fixed for the
                // adapter's lifetime, the other sections keep their layout defaults across
                // recycling.
                if (itemViewHolder.badgeRow.getVisibility() == View.GONE)
                    itemViewHolder.badgeRow.setVisibility(View.VISIBLE);

                if (StringChecker.isNotBlank(selectedConnection.getMsgCount())) {

                    // The badge layout shows for any count other than "0": "3" shows it and "0"
                    // hides it. A blank count leaves the layout as it was.
                    if (!selectedConnection.getMsgCount().equals("0") || !selectedConnection.getMsgCount().equals("0")) {

                        if (itemViewHolder.badgeLayout.getVisibility() == View.GONE)
                            itemViewHolder.badgeLayout.setVisibility(View.VISIBLE);

                    } else {
                        if (itemViewHolder.badgeLayout.getVisibility() == View.VISIBLE)
                            itemViewHolder.badgeLayout.setVisibility(View.GONE);

                    }
                }
            }

            //---- if listing equal ot pending request---
            else if (listing.equals("pending_request")) {
                if (itemViewHolder.requestRow.getVisibility() == View.GONE)
                    itemViewHolder.requestRow.setVisibility(View.VISIBLE);
            }

            //---- if listing equal ot notes---
            else if (listing.equals("notes")) {
                if (itemViewHolder.notes_layout.getVisibility() == View.GONE)
                    itemViewHolder.notes_layout.setVisibility(View.VISIBLE);

                itemViewHolder.notesCount.setText("" + selectedConnection.getNotesCount());
            }

            //-----------Clicks---------//
            itemViewHolder.confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedConnection = connection_modelArrayList.get(position);

                    postAction(selectedConnection, "confirm", position);
                }
            });

            itemViewHolder.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedConnection = connection_modelArrayList.get(position);
                    postAction(selectedConnection, "cancel", position);
                }
            });

            itemViewHolder.totalRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedConnection = connection_modelArrayList.get(position);

                    Intent i = new Intent(context, ChatActivity.class);
                    // The unread count is zeroed before the model is passed to ChatActivity, and
                    // notifyDataSetChanged then hides this row's badge. The result returns to the
                    // activity under request code 6001.
                    selectedConnection.setMsgCount("0");
                    i.putExtra("Connection_Pending_model", selectedConnection);

                    context.startActivityForResult(i, 6001);
                    notifyDataSetChanged();
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        return this.connection_modelArrayList.size();
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        protected TextView name;
        protected TextView message;
        protected TextView badgeCountText;
        protected TextView msgDate;
        private RelativeLayout badgeLayout;
        private LinearLayout totalRow;
        private ImageView connectionImage, confirm, cancel;
        private RelativeLayout notes_layout;

        RelativeLayout badgeRow, requestRow;
        private TextView notesCount;

        public ItemViewHolder(View view) {
            super(view);

            name = view.findViewById(R.id.name);
            message = view.findViewById(R.id.message);
            badgeCountText = view.findViewById(R.id.badgeCountText);
            msgDate = view.findViewById(R.id.msg_date);
            badgeLayout = view.findViewById(R.id.badgeCount);
            connectionImage = view.findViewById(R.id.profile_pic);
            totalRow = view.findViewById(R.id.total_row);
            notes_layout = view.findViewById(R.id.notes_layout);

            badgeRow = view.findViewById(R.id.rl_badge_layout);
            requestRow = view.findViewById(R.id.rl_request_layout);
            confirm = view.findViewById(R.id.confirm);
            notesCount = view.findViewById(R.id.notes_count);
            cancel = view.findViewById(R.id.cancel);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView loading;


        public FooterViewHolder(View view) {
            super(view);
            loading = view.findViewById(R.id.text_loader);
        }
    }

    /**
     * Sends the user's answer to a pending connection request. Status "confirm" maps to "1" and
     * "cancel" to "-1"; any other status sends no status value.
     */
    private void postAction(final Connection_Model model, String status,final int position) {

        final Map<String, String> parms;

        User user_2 = AppController.getInstance().getUser_2();
        String questionSuffix = AppController.getInstance().withoutQuestion("abc");
        String version = AppController.getInstance().getPackageVersion("abc");
        String URL = "?Screen=Request_List" + "&SenderId=" + user_2.getUserID() + questionSuffix + "&ConnectionID=" + model.getConnectionId() + "&action=accept";

        parms = new HashMap<String, String>();
        // For a user ID 42 with encode key k, this sends "encode_42_k".
        parms.put("user", "encode_" + user_2.getUserID() + "_" + user_2.getEncodeKey());
        parms.put("meinfo", "YOUR_MEINFO_KEY");
        parms.put("action", "connect_response");
        parms.put("euser", "1");
        parms.put("source", context.getString(R.string.api_user) + AppController.getInstance().getAppID());

        if (status.equals("confirm"))
        parms.put("status", "1");
        else if (status.equals("cancel"))
            parms.put("status", "-1");

        parms.put("connection_id", model.getConnectionId());


        // The dialog is shown before the request is queued. It is closed on every response path,
        // including the error listener.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait");
        progressDialog.show();

        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST,
                "https://api.events.example/index.php/v2/auth/", parms,
                new com.android.volley.Response.Listener<JSONObject>() {


                    @Override
                    public void onResponse(JSONObject response) {

                        AppLog.d("in on responce ==>" + response);

                        if (response != null) {
                            // The row for model is removed only when the server returns status
                            // "1". Any other status, or a null response, keeps the list and shows
                            // a toast.
                            if (response.optString("status").equals("1")) {
                                progressDialog.cancel();

                                // Removes the first element equal to model by Connection_Model's
                                // equals, independent of the position captured when the button was
                                // tapped.
                                connection_modelArrayList.remove(model);
                                notifyDataSetChanged();

                                if (status.equals("confirm")) {
                                    Toast.makeText(context, "You are now connected with " + model.getName(), Toast.LENGTH_SHORT).show();
                                } else if (status.equals("cancel")) {
                                }
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(context, "Problem while connecting with" + model.getName(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(context, "Problem while connecting with" + model.getName(), Toast.LENGTH_SHORT).show();
                        }


                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
            }
        });
        AppController.getInstance().addToRequestQueue(jsObjRequest, "confirmed_request");
    }

    /**
     * Adopts the caller's list itself rather than a copy, so later removals in postAction change
     * that same list.
     */
    public void filterList(ArrayList<Connection_Model> filterdConnection) {
        connection_modelArrayList = filterdConnection;
        notifyDataSetChanged();
    }


}
