/*
 * Backs a list of pending connection requests, one row per Connection_Model, showing the sender's
 * name, title and round profile photo. The confirm and cancel images on each row call
 * confirmRequest or rejectRequest. Each of these builds a query URL and POST parameters from the
 * signed-in user that AppController returns, shows a blocking progress dialog and queues a
 * CustomRequest. When the server answers with status "1", the model is removed from the adapter
 * and its row disappears. Every response and error path dismisses the dialog, so the screen is
 * never left blocked.
 */
package com.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.AppController;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.model.Connection_Model;
import com.model.User;
import com.network.CustomRequest;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.AppLog;
import com.utils.CircleTransform;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestListAdapter extends ArrayAdapter<Connection_Model> {

    /**
     * Layout resource id passed to the constructor and inflated once for each new row view in
     * getView.
     */
    private   int mresourceID;
    private LayoutInflater layoutInflater;
    private Context context;
    private User user;

    public RequestListAdapter(Context context, int resourceId) {
        super(context, resourceId);
        this.context=context;
        layoutInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        mresourceID=resourceId;
        this.context=context;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
         Holder holder;
         final Connection_Model model=getItem(position);
        // cache the view objects
        if (convertView == null) {

            // Passing parent with attachToRoot false takes layout params from the list without
            // adding the view to it; the ListView attaches the returned view itself.
            convertView = layoutInflater.inflate(mresourceID, parent, false);
            holder = new Holder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.profilePic=(ImageView)convertView.findViewById(R.id.profile_pic);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.confirmIcon = (ImageView) convertView.findViewById(R.id.confirm);
            holder.rowLayout=(LinearLayout)convertView.findViewById(R.id.linearLayout2);
            holder.confirmButton=(ImageView)convertView.findViewById(R.id.confirm);
            holder.cancelButton=(ImageView)convertView.findViewById(R.id.cancel);

            convertView.setTag(holder);
        }
        else{
            holder=(Holder)convertView.getTag();
        }
        holder.nameView.setText(model.getName());
        // The else branch clears the text because a recycled row would otherwise keep the title of
        // whatever request it showed before.
        if (model.getMessage()!=null) {

            holder.titleView.setText((model.getTitle()));
        } else {
            holder.titleView.setText("");
        }
        // getImg_url must not be null, since contains() is called on it; Facebook graph URLs are
        // switched from http to https.
        String url=model.getImg_url();
        if(url.contains("graph.facebook.com")) {
            url=url.replace("http:", "https:");
            url.trim();
        }
        // "?type=large" is appended to every URL, e.g. ".../picture" becomes
        // ".../picture?type=large"; if loading fails, profile_demo is shown instead.
        Picasso.get()
                .load(url+"?type="+"large")
                .error(R.drawable.profile_demo)
                .transform(new CircleTransform())
                .into(holder.profilePic);


        // Listeners are set again on every bind so a recycled row acts on the model at its current
        // position, not on the one it was first built for.
        holder.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmRequest(model);
            }
        });
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectRequest(model);
            }
        });
        return convertView;
    }



    /**
     * Accepts one request. For user 12 and connection 34 the query is
     * "?Screen=Request_List&SenderId=12" + temp + "&ConnectionID=34&action=accept", appended to
     * the auth base URL. The POST body carries status "1".
     */
    private void  confirmRequest(final Connection_Model model){
        final User user= AppController.getInstance().getUser_2();
        String temp=AppController.getInstance().withoutQuestion("abc");

        AppController.getInstance().getPackageVersion("abc");

        String url = "?Screen=Request_List" + "&SenderId=" +
                user.getUserID() +temp +
                "&ConnectionID=" + model.getConnectionId()+"&action=accept";


        url="https://api.eventapp.example/index.php/v2/auth/"+url;
        Map<String, String> mParam = new HashMap<>();
        // The user parameter has the form "encode_<userID>_<encodeKey>", e.g. "encode_12_k9" for
        // ID 12 and key k9.
        mParam.put("user","encode_" + user.getUserID() + "_" + user.getEncodeKey());
        mParam.put("meinfo","MEINFO_KEY_PLACEHOLDER");
        mParam.put("action","connect_response");

        // The source is the api_user string resource followed directly by the app ID, with no
        // separator.
        mParam.put("source",getContext().getString(R.string.api_user)+
                AppController.getInstance().getAppID());

        // "1" marks acceptance; rejectRequest sends "-1" with otherwise the same body keys.
        mParam.put("status","1");
        mParam.put("euser","1");
        mParam.put("connection_id", model.getConnectionId());

        final ProgressDialog progressDialog=new ProgressDialog(getContext());
        progressDialog.setMessage("Please wait");
        // The dialog cannot be dismissed by the user, so it stays up until one of the callbacks
        // below dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Inside the anonymous listeners "this" means the listener, so the adapter is captured
        // here for remove and getContext.
        final RequestListAdapter adapter=this;
        final CustomRequest mRequest = new CustomRequest(Request.Method.POST,
                url,
                mParam, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                AppLog.d("in on responce ==>" + response);

                if(response!=null) {
                    // optString returns "" for a missing key, so equals never sees null; only the
                    // exact string "1" counts as success.
                    String x=response.optString("status");
                    if(x.equals("1")) {
                        progressDialog.dismiss();
                        Toast.makeText(adapter.getContext(), "You are now connected with "+model.getName(), Toast.LENGTH_SHORT).show();
                        // Removing the model shrinks the backing list, and the notify redraws the
                        // list without that row.
                        adapter.remove(model);
                        adapter.notifyDataSetChanged();
                    }
                    else{
                        progressDialog.dismiss();
                        Toast.makeText(adapter.getContext(), "Problem while connecting with" +model.getName(), Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    progressDialog.dismiss();
                    Toast.makeText(adapter.getContext(), "Problem while connecting with" +model.getName(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the dialog is closed: no toast is shown and the row
                // stays, so the user can tap again.
                progressDialog.dismiss();

            }
        });
        AppController.getInstance().addToRequestQueue(mRequest, "confirmed_request");
    }

    /**
     * Rejects one request. It mirrors confirmRequest except for the screen and action in the
     * query, where temp is placed, status "-1", and no toast on success.
     */
    private void  rejectRequest(final Connection_Model model){
        final User user= AppController.getInstance().getUser_2();
        String temp=AppController.getInstance().withoutQuestion("abc");

        AppController.getInstance().getPackageVersion("abc");

        String url = "?Screen=Request_connection"
                    +"&SenderId="+user.getUserID()
                    +"&ConnectionID="+model.getConnectionId()
                    +"&action=rejected";


        // Here temp goes after "&action=rejected", whereas confirmRequest places it right after
        // SenderId.
        url=url+temp;
        url="https://api.eventapp.example/index.php/v2/auth/"+url;
        Map<String, String> mParam = new HashMap<>();
        mParam.put("user","encode_" + user.getUserID() + "_" + user.getEncodeKey());
        mParam.put("meinfo","MEINFO_KEY_PLACEHOLDER");
        mParam.put("action","connect_response");

        mParam.put("source",getContext().getString(R.string.api_user)+
                AppController.getInstance().getAppID());
        mParam.put("euser","1");
        mParam.put("status","-1");
        mParam.put("connection_id", model.getConnectionId());

        final ProgressDialog progressDialog=new ProgressDialog(getContext());
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        final RequestListAdapter adapter=this;
        final CustomRequest mRequest = new CustomRequest(Request.Method.POST,
                url,
                mParam, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                AppLog.d("in on responce ==>" + response);

                if(response!=null) {
                    String x=response.optString("status");
                    // A successful rejection removes the row silently; only failures show a toast.
                    if(x.equals("1")) {
                        progressDialog.dismiss();
                        adapter.remove(model);
                        adapter.notifyDataSetChanged();
                    }
                    else{
                        progressDialog.dismiss();
                        Toast.makeText(adapter.getContext(), "Problem while connecting with" +model.getName(), Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    progressDialog.dismiss();
                    Toast.makeText(adapter.getContext(), "Problem while connecting with" +model.getName(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

            }
        });
        AppController.getInstance().addToRequestQueue(mRequest, "request_rejected");
    }


    /**
     * Per-row cache of child views, kept in the row's tag so that getView skips repeated lookups.
     */
    static class Holder{
        TextView nameView;
        TextView titleView;
        ImageView profilePic;
        ImageView confirmIcon;
        LinearLayout rowLayout;
        ImageView confirmButton;
        ImageView cancelButton;

    }

}
