/*
 * Shows speaker entries as list rows, each with a name, location, designation, circular profile
 * picture and a bookmark-style connect button, and an ad slot on the third row for "basic"
 * subscribers. Tapping the connect button either asks for confirmation through showDialogUnfollow
 * when the status is "1" or goes straight to connectWithSpeaker. That method posts a Volley
 * request and, on success, updates the model's connect status or removes the entry, then refreshes
 * the list. Row 0 stores its coach-mark anchor in favCoachMark, which showCoachMarks later
 * targets, so that row must be drawn before the coach mark is shown.
 */
package com.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.activity.AppController;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.model.CoachMarkScreenData;
import com.model.SpeakerAndVisitorModel;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.AlertDialogController;
import com.utils.AppLog;
import com.utils.CoachMarksSaveddData;
import com.utils.StringChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class SpeakerListAdapter extends ArrayAdapter<SpeakerAndVisitorModel> {
    private Activity context;
    private LayoutInflater layoutInflater;
    /**
     * Overwritten on every getView call, so the image callbacks below capture a local copy instead
     * of reading this field after later rows have been bound.
     */
    private Holder holder;
    /**
     * Stays -1 only until the constructor stores the row layout that getView inflates.
     */
    private int mresourceID=-1;
    /**
     * When true, the connect button is hidden on every row.
     */
    private boolean AgendaList;
    private User user;
    /**
     * Checked against "myFavourite" after a successful unfollow to choose between removing the row
     * and just flipping its status.
     */
    private String listing;
    private PublisherAdRequest publisherAdRequest;
    /**
     * Filled from the server's invalidData array; the loop overwrites both on each entry, so with
     * several entries only the last one is kept.
     */
    String errorWhat; String errorWhy;
    /**
     * Taken from the row at position 0 in getView and stays null until that row has been inflated;
     * showCoachMarks uses it as the guide target.
     */
    private  RelativeLayout favCoachMark;
    /**
     * Kept as a field so the guide's dismiss listener can build and show the guide again.
     */
    GuideView.Builder coachMarkBuilder = null;
    GuideView guideView;

    public SpeakerListAdapter(Activity context, int resourceId,boolean agenda,String listing) {
        super(context, resourceId);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.AgendaList=agenda;
        this.listing=listing;
        // Built once and reused for every ad load in this adapter.
        publisherAdRequest = new PublisherAdRequest.Builder().build();
        mresourceID = resourceId;
    }
    @Override
    public View getView(final int position,View convertView, ViewGroup parent) {
final SpeakerAndVisitorModel  speakerAndVisitorModel=getItem(position);
      // Re-read on every bind, and the click listener reads adapter.user, so a click sees the user
      // from the most recent getView call.
      user =AppController.getInstance().getUser_2();
        // A new row is inflated on each call and convertView is not reused, so every visibility
        // change below starts from the layout's defaults.
        convertView = layoutInflater.inflate(mresourceID, parent, false);
        holder = new Holder();
        holder.titleView = (TextView) convertView.findViewById(R.id.title);
        holder.profilePic = (ImageView) convertView.findViewById(R.id.profile_pic);
        holder.locationView = (TextView) convertView.findViewById(R.id.location);
        holder.contentView = (TextView) convertView.findViewById(R.id.content);
        holder.adView = (PublisherAdView) convertView.findViewById(R.id.publisherAdView);
        holder.connectButton = (ImageView) convertView.findViewById(R.id.connect_btn);
        // Only the first row supplies the coach-mark anchor.
        if (position ==0){
            favCoachMark = (RelativeLayout) convertView.findViewById(R.id.coack_marks_fav);

        }
        convertView.setTag(holder);
/*show speaker name here*/
        if (StringChecker.isNotBlank(speakerAndVisitorModel.getName()))
        holder.titleView.setText(speakerAndVisitorModel.getName());

        /*Show Ad's Here*/

        if (position==2 ){
            // Only position 2 can show an ad, and only when the subscription equals "basic"; at
            // position 2 with any other subscription the ad view keeps the visibility the layout
            // gives it.
            if (user.getOdashSubscription().equals("basic")){
            holder.adView.setVisibility(View.VISIBLE);
            holder.adView.loadAd(publisherAdRequest);
            }

        }else {
            holder.adView.setVisibility(View.GONE);
        }
        // Both parts present gives "Pune, India"; only one gives that part alone; neither leaves
        // the layout's text unchanged.
        if (StringChecker.isNotBlank(speakerAndVisitorModel.getCity()) && StringChecker.isNotBlank(speakerAndVisitorModel.getCountry())) {
            holder.locationView.setText(speakerAndVisitorModel.getCity() + ", " + speakerAndVisitorModel.getCountry());
        }
        else if (StringChecker.isNotBlank(speakerAndVisitorModel.getCity())) {
            holder.locationView.setText(speakerAndVisitorModel.getCity());
        } else if (StringChecker.isNotBlank(speakerAndVisitorModel.getCountry())) {
            holder.locationView.setText(speakerAndVisitorModel.getCountry());
        }
        // A blank designation falls back to the "individual" string resource.
        if (StringChecker.isNotBlank(speakerAndVisitorModel.getDesignation())) {
            holder.contentView.setText(speakerAndVisitorModel.getDesignation());
        }else {
            holder.contentView.setText(context.getString(R.string.individual));
        }

        /*connect button visibility based on screen design*/

        if (AgendaList){
            // Nothing sets the button visible again, so a hidden button depends on each row being
            // freshly inflated.
            holder.connectButton.setVisibility(View.GONE);
        }
        if (StringChecker.isBlank(speakerAndVisitorModel.getUserID())){
            holder.connectButton.setVisibility(View.GONE);
        }

        if (StringChecker.isNotBlank(speakerAndVisitorModel.getImg_url())) {
            final Holder holder1 =  holder;
            final SpeakerListAdapter adapter =this;
            // First attempt uses the URL as given, resized to 180x180 and cropped to a circle; a
            // failure starts the retry chain below.
            Picasso.get().load(speakerAndVisitorModel.getImg_url()).resize(180,180).transform(new CropCircleTransformation()).into(holder.profilePic, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {

                    /*Load Image based on Http and https*/

                    String imgUrl;
                    // Any URL containing "http" gets every "http:" replaced with "https:", so
                    // "http:" becomes "https:" while an address already starting "https:" is
                    // unchanged because it has no "http:" substring; other URLs are retried as
                    // they are.
                    if (speakerAndVisitorModel.getImg_url().contains("http")){
                        imgUrl= speakerAndVisitorModel.getImg_url().replace("http:","https:");
                        imgUrl.trim();
                    }else {
                        imgUrl= speakerAndVisitorModel.getImg_url();
                    }
                    Picasso.get().load(imgUrl).resize(180,180).transform(new CropCircleTransformation()).into(holder1.profilePic, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            // The third attempt reloads the original URL with profile_demo as the
                            // error image, so a further failure ends on that placeholder.
                            Picasso.get().load(speakerAndVisitorModel.getImg_url()).resize(180,180).transform(new CropCircleTransformation()).error(R.drawable.profile_demo).into(holder1.profilePic);
                        }
                    });
                }
            });

        }
        /*while listing my favourite items, this check is used to show that item fav or not*/
        if (StringChecker.isNotBlank(speakerAndVisitorModel.getConnectStatus())) {
            // A status of "1" shows the bookmarked icon and any other non-blank value shows the
            // unbookmark icon; a blank status leaves the layout's icon.
            if (speakerAndVisitorModel.getConnectStatus().equals("1")) {
                holder.connectButton.setImageResource(R.drawable.bookmarked);
            } else {
                holder.connectButton.setImageResource(R.drawable.unbookmark);
            }
        }


        final SpeakerListAdapter adapter = this;
        // The else after the status check pairs with the inner "1" test, so when the connect
        // status is blank a click does nothing, even when online.
        holder.connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               /*check if user is in guest mode or not*/
                if (!adapter.user.getUserID().equals("123456789")) {
                    /*Check internet connection*/
                    if (ConnectionProvider.isConnectingToInternet(adapter.getContext())) {
                        // here Check If Status is One then show dialog Unfollow;
                        if (StringChecker.isNotBlank(speakerAndVisitorModel.getConnectStatus()))
                            if (speakerAndVisitorModel.getConnectStatus().equals("1")) {
                                // A followed entry needs confirmation first; an unfollowed one is
                                // followed at once without a dialog.
                                showDialogUnfollow(speakerAndVisitorModel, "unfollow");
                            } else
                                connectWithSpeaker(speakerAndVisitorModel, "follow");
                    } else
                        Toast.makeText(adapter.getContext(), "Please check your network setting!! ", Toast.LENGTH_LONG).show();
                } else {
                    // Clicks from the user ID compared above only open the "login" dialog and send
                    // no request.
                    AlertDialogController.AlertDialogController(adapter.context, "login");
                }
            }
        });
        return convertView;
    }
    /**
     * Holds the row's views while it is bound; it is set as the row's tag but never read back in
     * this adapter.
     */
    static class Holder {
        TextView titleView;
        TextView locationView;
        TextView contentView;
        ImageView connectButton;
        ImageView profilePic;
        PublisherAdView adView;
    }
    /*Request For speaker Follow and UnFollow*/

    private void connectWithSpeaker(final SpeakerAndVisitorModel SVModel, final String type) {
        // The query string carries the sender, receiver and event IDs, followed by the suffix that
        // withoutQuestion returns.
        User user = AppController.getInstance().getUser_2();
        String q="abc";
        String que = AppController.getInstance().withoutQuestion(q);
        String url_append = "?Screen=Exhibitor_list&User=" + user.getUserID() + "&ReceiverID=" + SVModel.getUserID() + "&EventId=" + user.getEvent_id() + "&action=speakerconnect" + que;
        String url = "https://api.events.example/index.php/v2/auth/" + url_append;

        String api_version = AppController.getInstance().getPackageVersion("abc");
        // The dialog is dismissed only in the "1" and "0" status branches and in the error
        // listener.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getContext().getString(R.string.please_wait_text));
        progressDialog.show();

        String api_user = getContext().getString(R.string.api_user) + AppController.getInstance().getAppID();
        Map<String, String> map = new HashMap<>();
        // The credential joins the user ID and encode key as "encode_<id>_<key>".
        map.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        map.put("action", "speaker");
        map.put("source", api_user);
        map.put("euser", "1");
        map.put("speaker_id", SVModel.getUserID());

            // Only an unfollow sends status "2"; a follow request has no status field.
            if (type.equals("unfollow")) {
                map.put("status", "2");
            }

        final SpeakerListAdapter adapter = this;
        // The listeners run after the response arrives, so the model, list and dialogs change
        // after connectWithSpeaker has returned.
        CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST,url, map , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
        AppLog.d("in on responce ==>"+response);
                    if (response != null) {
                        String status = response.optString("status");
                        // On success a follow sets the status to "1" and shows a toast with the
                        // speaker's name; an unfollow is handled below.
                        if (status.equals("1")) {
                            progressDialog.dismiss();
                            if (type.equals("follow")) {
                                SVModel.setConnectStatus("1");

                                Toast.makeText(adapter.getContext(),adapter.getContext().getString(R.string.you_are_following)+" " + SVModel.getName(), Toast.LENGTH_SHORT).show();

                            } else if (type.equals("unfollow")) {
                                {
                                    // In the "myFavourite" listing an unfollowed speaker leaves
                                    // the list; elsewhere it stays with status "0" and its icon
                                    // changes to unbookmark on redraw.
                                    if (adapter.listing.equals("myFavourite")) {
                                        adapter.remove(SVModel);
                                    } else {
                                        SVModel.setConnectStatus("0");
                                    }
                                }

                            }
                            // Sets result code 5557 on the hosting activity, then redraws the rows
                            // so the new status or removal shows.
                            adapter.context.setResult(5557);
                            adapter.notifyDataSetChanged();
                        } else if (status.equals("0")) {
                            try {
                                progressDialog.dismiss();
                                // A missing "error" or "invalidData" key, or a field missing in an
                                // entry, throws JSONException, which is caught below with no
                                // dialog shown.
                                JSONObject errorObject = response.getJSONObject("error");
                                JSONArray invalidData = errorObject.getJSONArray("invalidData");
                                for (int it = 0; it < invalidData.length(); it++) {
                                    JSONObject iterator = invalidData.getJSONObject(it);
                                    adapter.errorWhat = iterator.getString("what");
                                    adapter.errorWhy = iterator.getString("why");
                                }
                                // "city" or "country" asks the user to complete the profile,
                                // "exceed-limit" reports the daily limit, "phone" shows the
                                // server's reason text, and any other value returns with no
                                // dialog.
                                if (adapter.errorWhat.equals("city") || adapter.errorWhat.equals("country")) {

                                    AlertDialog alertDialog = new AlertDialog.Builder(adapter.getContext(), R.style.AppCompatAlertDialogStyle).setTitle("Please complete your profile!!").setMessage("To make connection's you need to complete your profile").setPositiveButton("Complete", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();

                                } else if (adapter.errorWhat.equals("exceed-limit")) {
                                    AlertDialog alertDialog = new AlertDialog.Builder(adapter.getContext(), R.style.AppCompatAlertDialogStyle).setTitle("Limit exceed!!").setMessage("You have exhausted your daily limit").show();
                                } else {
                                    if (adapter.errorWhat.equals("phone")) {

                                        AlertDialog alertDialog = new AlertDialog.Builder(adapter.context, R.style.AppCompatAlertDialogStyle).setTitle("Phone number duplicate").setMessage(adapter.errorWhy).show();
                                    } else {
                                        return;
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors only close the progress dialog; nothing is shown to the
                // user.
                progressDialog.dismiss();
            }
        });

        // Adds the request to the app-wide queue shared through AppController.
        AppController.getInstance().addToRequestQueue(jsonObjReq);

    }


    /*Show dialog for unfollow speaker*/
    private void showDialogUnfollow(final SpeakerAndVisitorModel SVModel, final String type) {
        // The dialog's title joins the unfollow label, the speaker's name and "?"; only OK goes on
        // to the unfollow request.
        final SpeakerListAdapter adapter =this;

        String alertLabel;
        alertLabel= context.getString(R.string.unfollow_exhibitor);

        AlertDialog alertDialog = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle).setTitle(alertLabel+" "+ SVModel.getName() + "?").setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                adapter.connectWithSpeaker(SVModel, "unfollow");
            }
        }).show();

    }
    /*show coach mark for speaker Tab in this tab, there is only one coach mark*/


    public  void showCoachMarks(){
        // Loads the saved coach-mark records, shows the guide for each "speakerTab" record whose
        // flag is still set, clears that flag and writes the whole list back.
        CoachMarksSaveddData coachMarksSaveddData = new CoachMarksSaveddData();
        ArrayList<CoachMarkScreenData> savedItems = coachMarksSaveddData.getCoachMarkScreenData(getContext());
        if (savedItems.size()>0){
            for (int i =0; i<savedItems.size(); i++){
                if (StringChecker.isNotBlank(savedItems.get(i).getScreenName()))
                    if (savedItems.get(i).getScreenName().equals("speakerTab"))
                        try {
                            // A record already marked as shown skips the guide but is still saved
                            // again below.
                            if (savedItems.get(i).isShowCoachMark()){
                                final  SpeakerListAdapter adapter =this;
                                coachMarkBuilder = new GuideView.Builder(context)
                                        .setTitle(context.getString(R.string.speaker_title)+" "+
                                                AppController.getInstance()
                                                .getEventModel().getTabName().getSpeakerTab())
                                        .setTargetView(favCoachMark)
                                        .setGravity(smartdevelop.ir.eram.showcaseviewlib.config.Gravity.center)
                                        .setDismissType(DismissType.outside)
                                        .setContentText(context.getString(R.string.speaker_description)+" "+
                                                AppController.getInstance()
                                                        .getEventModel().getTabName().getSpeakerTab().toLowerCase())
                                        .setGuideListener(new GuideListener() {
                                            @Override
                                            public void onDismiss(View view) {
                                                // Dismissing on the anchor view itself ends the
                                                // guide; a dismiss from any other view builds and
                                                // shows it again from the same builder.
                                                if (view.getId()==adapter.favCoachMark.getId()){
                                                    return;
                                                }else {
                                                    adapter.guideView = adapter.coachMarkBuilder.build();
                                                    adapter.coachMarkBuilder.setGravity(smartdevelop.ir.eram.showcaseviewlib.config.Gravity.center);
                                                    adapter.guideView.show();
                                                }

                                            }
                                        });
                                // The flag is cleared only after show() returns, so an exception
                                // while building or showing leaves it set for the next call.
                                guideView = coachMarkBuilder.build();
                                guideView.show();
                                savedItems.get(i).setShowCoachMark(false);
                            }
                            coachMarksSaveddData.saveCoachMarkData(savedItems, getContext());
                        } catch (Exception e){
                            e.printStackTrace();
                        }

            }
        }
    }

}
