/*
 * Renders event visitors as list rows and turns taps on a row's action button into connect or
 * check-in requests sent with Volley. Each getView call inflates a new row for the model at that
 * position, fills in name, title, location, avatar and status icons, and wires click handlers.
 * Those handlers open the visitor card, open a chat or note chooser, or post to the auth endpoint
 * through makeConnectionAuth. A non-blank agendaId switches the whole adapter into check-in mode,
 * which changes the button icon, the tap action and the request parameters. A successful response
 * edits the row's model in place and calls notifyDataSetChanged so the list redraws from it, while
 * the first row's coach-mark layout is kept for showCoachMarks to target.
 */
package com.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.activity.AppController;
import com.activity.ChatActivity;
import com.activity.Fragment.Visitors;
import com.activity.VBCard;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.enums.Connect;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.model.CoachMarkScreenData;
import com.model.Connection_Model;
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
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

/**
 * Items live in ArrayAdapter's own internal list, because both constructors pass no list to the
 * superclass.
 */
public class VisitorListAdapter extends ArrayAdapter<SpeakerAndVisitorModel> {
    private LayoutInflater layoutInflater;
    private Animation rotateForward,
            rotateBackward;
    /**
     * Replaced with a new Holder on every getView call, so after a pass it refers only to the last
     * row drawn; the click handlers capture their own row's model instead of reading this field.
     */
    Holder holder = null;
    GuideView guideView;
    GuideView.Builder guideViewBuilder;
    /**
     * Assigned only when row 0 is inflated and null until then; showCoachMarks and
     * getCoachMarksView both rely on it.
     */
    RelativeLayout coachMarksLayout;
    Visitors visitors;
    /**
     * eventStatus is read once in the constructor, so a later change to the event model is not
     * seen by this adapter; query holds the query string of the most recent auth request.
     */
    private String eventStatus, query;
    private int resourceId;
    /**
     * Built once and reused for every ad load.
     */
    private PublisherAdRequest adRequest;
    /**
     * Blank means list mode; non-blank means rows act on check-in for this agenda.
     */
    String agendaId;
    /**
     * Filled from the last entry of a failed response's invalidData array and shared across
     * requests.
     */
    private String invalidWhat, invalidReason;

    /**
     * List-mode constructor: agendaId is empty, so getView wires profile taps and connection
     * requests. The Visitors argument serves as the context, the activity starter for results and
     * the follower registry.
     */
    public VisitorListAdapter(Visitors context, int resource) {
        super(context, resource);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        visitors = context;
        agendaId = "";
        eventStatus = AppController.getInstance().getEventModel().getEventStatus();
        adRequest = new PublisherAdRequest.Builder().build();

        rotateBackward = AnimationUtils.loadAnimation(visitors, R.anim.rotate_backward);
        rotateForward = AnimationUtils.loadAnimation(visitors, R.anim.rotate_forward);
        resourceId = resource;
    }


    /**
     * Check-in constructor: a non-blank agendaId swaps connect icons for check-in icons, drops the
     * profile tap handlers and makes button taps post agenda_follow check-ins for that agenda.
     */
    public VisitorListAdapter(Visitors context, int resource, String agendaId) {
        super(context, resource);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        visitors = context;
        this.agendaId = agendaId;
        eventStatus = AppController.getInstance().getEventModel().getEventStatus();
        adRequest = new PublisherAdRequest.Builder().build();

        rotateBackward = AnimationUtils.loadAnimation(visitors, R.anim.rotate_backward);
        rotateForward = AnimationUtils.loadAnimation(visitors, R.anim.rotate_forward);
        resourceId = resource;

    }

    /**
     * Ignores the recycled view argument and inflates a fresh row every time, so a GONE state or
     * tint set on one row can never carry into another; the cost is one inflation per bind.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final SpeakerAndVisitorModel SVmodel = getItem(position);
        // The logged-in user, compared against each row's user ID to hide actions on the user's
        // own row and to build request parameters.
        final User user = AppController.getInstance().getUser_2();

        view = layoutInflater.inflate(resourceId, parent, false);
        holder = new Holder();
        holder.name = (TextView) view.findViewById(R.id.name);
        holder.chatLayout = (LinearLayout) view.findViewById(R.id.chat_layout);
        holder.profilePic = (ImageView) view.findViewById(R.id.profile_pic);
        holder.company = (TextView) view.findViewById(R.id.company);
        holder.publisherAdView = (PublisherAdView)view.findViewById(R.id.publisherAdView);
        holder.chatButton = (ImageView) view.findViewById(R.id.chat_button);
        holder.noteButton = (ImageView) view.findViewById(R.id.note_button);
        holder.designation = (TextView) view.findViewById(R.id.designation);
        holder.connectButton = (ImageView) view.findViewById(R.id.connect_btn);

        if (StringChecker.isNotBlank(agendaId)) {
            holder.connectButton.setImageResource(R.drawable.checkin);
        }

        // Only row 0's coach-mark layout is remembered, as the target for the guide.
        if (position == 0) {
            coachMarksLayout = (RelativeLayout) view.findViewById(R.id.coachMarks);
        }
        // Only the third row (position 2) carries an ad, and only when the user's subscription
        // string is exactly "basic".
        if(position == 2 && user.getOdashSubscription().equals("basic")) {
            holder.publisherAdView.setVisibility(View.VISIBLE);
            holder.publisherAdView.loadAd(adRequest);
        }

        holder.visitorProfile = (LinearLayout) view.findViewById(R.id.visitor_profile);
        holder.profilePicLarge = (ImageView) view.findViewById(R.id.profile_pic_large);
        holder.checkinStatus = (ImageView) view.findViewById(R.id.checkinStatus);

        view.setTag(holder);
        // A blank name falls back to the localized individual label.
        if (StringChecker.isNotBlank(SVmodel.getName())) {
            holder.name.setText(SVmodel.getName());
        } else {
            String individual = getContext().getString(R.string.individual);
            holder.name.setText(individual);
        }
        // Without a title the company line is removed rather than left empty.
        if (StringChecker.isNotBlank(SVmodel.getTitle())) {
            holder.company.setText(SVmodel.getTitle());
        } else {
            holder.company.setVisibility(View.GONE);
        }
        // Location example: city "Pune" with country "India" shows "Pune, India", a city alone
        // shows "Pune", and when both are blank the line is hidden.
        if (StringChecker.isNotBlank(SVmodel.getCity()) && StringChecker.isNotBlank(SVmodel.getCountry())) {
            holder.designation.setText(SVmodel.getCity() + ", " + SVmodel.getCountry());
        } else if (StringChecker.isNotBlank(SVmodel.getCity())) {
            holder.designation.setText(SVmodel.getCity());
        } else if (StringChecker.isNotBlank(SVmodel.getCountry())) {
            holder.designation.setText(SVmodel.getCountry());
        } else {
            holder.designation.setVisibility(View.GONE);
        }

        // Loads asynchronously, scaled to the view and cropped to a circle; on failure the
        // placeholder drawable is set, and with a blank URL the layout's default image stays.
        if (StringChecker.isNotBlank(SVmodel.getImg_url())) {
            final ImageView profilePic = holder.profilePic;
            Picasso.get().load(SVmodel.getImg_url()).fit().transform(new CropCircleTransformation()).into(profilePic, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(Exception e) {
                    profilePic.setImageResource(R.drawable.profile_demo);
                }

            });


        }

        // The check-in dot can only appear once the event status is no longer "priorToEvent" and
        // the row has a non-blank check-in status.
        if (StringChecker.isNotBlank(SVmodel.getCheckInStatus())) {

            if (!eventStatus.equals("priorToEvent")) {

                // Colour comes from the (check-in, at-location) pair: at-location "1" gives green
                // and "0" gives the tentimes colour, whether check-in is "1" or "2". For example,
                // check-in "2" with at-location "0" shows the tentimes colour.
                if ((SVmodel.getCheckInStatus().equals("1") && SVmodel.getAtLocationStatus().equals("1"))) {
                    holder.checkinStatus.setVisibility(View.VISIBLE);
                    holder.checkinStatus.setColorFilter(ContextCompat.getColor(getContext(), R.color.green));
                } else if (SVmodel.getCheckInStatus().equals("1") && SVmodel.getAtLocationStatus().equals("0")) {
                    holder.checkinStatus.setVisibility(View.VISIBLE);
                    holder.checkinStatus.setColorFilter(ContextCompat.getColor(getContext(), R.color.tentimes));
                } else if (SVmodel.getCheckInStatus().equals("2") && SVmodel.getAtLocationStatus().equals("1")) {
                    holder.checkinStatus.setVisibility(View.VISIBLE);
                    holder.checkinStatus.setColorFilter(ContextCompat.getColor(getContext(), R.color.green));
                } else if (SVmodel.getCheckInStatus().equals("2") && SVmodel.getAtLocationStatus().equals("0")) {
                    holder.checkinStatus.setVisibility(View.VISIBLE);
                    holder.checkinStatus.setColorFilter(ContextCompat.getColor(getContext(), R.color.tentimes));
                } else if (SVmodel.getCheckInStatus().equals("2")) {
                    holder.checkinStatus.setColorFilter(ContextCompat.getColor(getContext(), R.color.tentimes));
                } else {
                    holder.checkinStatus.setVisibility(View.GONE);

                }


            } else {
                holder.checkinStatus.setVisibility(View.GONE);
            }
        } else {
            holder.checkinStatus.setVisibility(View.GONE);
        }

        // Button state is set only for rows with an event name; otherwise the button keeps the
        // layout default, or the check-in icon in check-in mode.
        if (SVmodel.getEventName() != null) {

            // The button is kept when the two user IDs are different objects and either differ in
            // value or an agenda ID is set; otherwise it is hidden, so in list mode the user's own
            // row normally gets no button.
            if (user.getUserID() != SVmodel.getUserID() && (!user.getUserID().equals(SVmodel.getUserID()) || !StringChecker.isBlank(agendaId))) {
                // Maps the server's status text to a code, and an unknown string keeps -1 and
                // falls through to the default connect icon. Example: "approval" becomes 3, which
                // shows the message icon on another user's row.
                int status = -1;
                if (SVmodel.getConnectStatus() != null) {
                    switch (SVmodel.getConnectStatus()) {
                        case "Self":
                            status = 4;
                            break;
                        case "friend":
                            status = 1;
                            break;
                        case "confirmed":
                            status = 2;
                            break;
                        case "pending":
                            status = 0;
                            break;
                        case "approval":
                            status = 3;
                            break;
                        case "checkedIn":
                            status = 5;
                            break;
                        case "uncheckedIn":
                            status = 6;
                            break;
                    }
                    // Codes 1, 2 and 3 show the message icon, 0 shows pending, 4 ("Self") always
                    // hides the button, and 5 and 6 show tinted check-in icons. Cases 1, 2, 3, 5
                    // and 6 still hide the button when the row's user ID equals the current
                    // user's.
                    switch (status) {
                        case 0:
                            holder.connectButton.setImageResource(R.drawable.pending);
                            break;
                        case 1:
                            if (SVmodel.getUserID().equals(user.getUserID())) {
                                holder.connectButton.setVisibility(View.GONE);
                            } else {
                                holder.connectButton.setImageResource(R.drawable.message);
                            }
                            break;
                        case 2:
                            if (SVmodel.getUserID().equals(user.getUserID())) {
                                holder.connectButton.setVisibility(View.GONE);
                            } else {
                                holder.connectButton.setImageResource(R.drawable.message);
                            }
                            break;
                        case 3:
                            if (SVmodel.getUserID().equals(user.getUserID())) {
                                holder.connectButton.setVisibility(View.GONE);
                            } else {
                                holder.connectButton.setImageResource(R.drawable.message);
                            }
                            break;
                        case 4:
                            holder.connectButton.setVisibility(View.GONE);
                            break;
                        case 5:
                            if (SVmodel.getUserID().equals(user.getUserID())) {
                                holder.connectButton.setVisibility(View.GONE);
                            } else {
                                holder.connectButton.setImageResource(R.drawable.checked_in);
                                holder.connectButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                            }
                            break;
                        case 6:
                            if (SVmodel.getUserID().equals(user.getUserID())) {
                                holder.connectButton.setVisibility(View.GONE);
                            } else {
                                holder.connectButton.setImageResource(R.drawable.unchecked_in);
                                holder.connectButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.grey_dark));
                            }
                            break;
                        default:
                            holder.connectButton.setImageResource(R.drawable.connect);
                            break;
                    }

                } else {
                    // A null status is treated like an unknown one and offers a connect request.
                    holder.connectButton.setImageResource(R.drawable.connect);
                }
            } else {
                holder.connectButton.setVisibility(View.GONE);
            }
        }

        // Profile taps open the visitor card only in list mode; in check-in mode neither view gets
        // a listener.
        if (StringChecker.isBlank(agendaId)) {
            holder.visitorProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole model and the row position go to VBCard, and the result returns to
                    // visitors under request code 5552.
                    Intent intent = new Intent(getContext(), VBCard.class);
                    intent.putExtra("listData", SVmodel);
                    intent.putExtra("activity", "visitor_list");
                    intent.putExtra("position", position);
                    visitors.startActivityForResult(intent, 5552);

                }
            });

            // Same card launch as the row tap, so the avatar and the profile area behave alike.
            holder.profilePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), VBCard.class);
                    intent.putExtra("listData", SVmodel);
                    intent.putExtra("activity", "visitor_list");
                    intent.putExtra("position", position);
                    visitors.startActivityForResult(intent, 5552);
                }
            });
        }

        // Wired in both modes; the handler reads the row's connect status at tap time, so it
        // follows any update made by a completed request.
        holder.connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A current user ID equal to this fixed string gets the login alert instead of any
                // action.
                if (!user.getUserID().equals("123456789")) {
                    // Without connectivity only a toast is shown and no request is queued.
                    if (ConnectionProvider.isConnectingToInternet(getContext())) {
                        // List mode: connected states open the chat or note chooser, "pending"
                        // only shows a toast, and any other state, including null, sends a
                        // connection request.
                        if (StringChecker.isBlank(agendaId)) {

                            if ("friend".equals(SVmodel.getConnectStatus()) || "confirmed".equals(SVmodel.getConnectStatus()) || "approval".equals(SVmodel.getConnectStatus())) {
                                showDialogForConnection(SVmodel);

                            } else if (Connect.PENDING.getStatus().equals(SVmodel.getConnectStatus())) {
                                Toast.makeText(getContext(), getContext().getString(R.string.request_pending), Toast.LENGTH_SHORT).show();

                            } else {

                                makeConnectionAuth(SVmodel, "connection");

                                // Redraws at once, before the request finishes; the status only
                                // becomes "pending" in the response handler, which calls
                                // notifyDataSetChanged again.
                                notifyDataSetChanged();
                            }
                        } else {
                            // Check-in mode: only a row still marked "uncheckedIn" is posted, and
                            // every other status gets the already-checked-in toast.
                            if ("uncheckedIn".equals(SVmodel.getConnectStatus())) {
                                makeConnectionAuth(SVmodel, "checkin");
                            } else {
                                Toast.makeText(getContext(), getContext().getString(R.string.already_checked_in), Toast.LENGTH_SHORT).show();
                            }

                        }
                    } else {
                        Toast.makeText(getContext(), "Please enable your Internet connection to connect", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    AlertDialogController.AlertDialogController(visitors, "login");
                }


            }
        });
        return view;
    }

    /**
     * Sends one POST for either a connection request or an agenda check-in, chosen by action
     * ("connection" or "checkin"), shows a progress dialog while it runs, and applies the server's
     * answer to vpModel. Any other action string sends only the shared params.
     */
    private void makeConnectionAuth(SpeakerAndVisitorModel vpModel, String action) {
        User user = AppController.getInstance().getUser_2();
        // Auth suffix appended to the end of the query string.
        String my_authObj = AppController.getInstance().withoutQuestion("abc");

        // The query names the screen, sender, receiver and event; the form params below carry the
        // details of the request.
        query = "?Screen=Visitor_List&User=" + user.getUserID() +
                "&ReceiverID=" + vpModel.getUserID() +
                "&EventId=" + vpModel.getEventID() +
                "&action=" + "connection" + my_authObj;

        String auth_api_url = "https://api.events.example/index.php/v2/auth/" + query;
        AppController.getInstance().getPackageVersion("abc");

        // Included only in connection requests, as the intro message to the receiver.
        String messageText = "Hi " + vpModel.getName() + ", As both of us are attending " + vpModel.getEventName() + ", I would like to meet you during this event.";

        // Dismissed in the status "1", status "0" and network-error paths below.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getContext().getString(R.string.please_wait_text));
        progressDialog.show();
        String appId = getContext().getString(R.string.api_user) + AppController.getInstance().getAppID();

        // Params shared by both actions; the branch below adds the action-specific ones.
        Map<String, String> params = new HashMap<>();
        params.put("meinfo", "MEINFO_PLACEHOLDER");
        params.put("source", appId);
        params.put("euser", "1");

        if (action.equals("connection")) {
            // Connection requests identify the sender by the encode_ ID and key pair, with
            // connectStatus "0" and attendFlag "1".
            params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
            params.put("action", "connect");
            params.put("receiver", vpModel.getUserID());
            params.put("attendFlag", "1");
            params.put("event_id", vpModel.getEventID());
            params.put("connectStatus", "0");
            params.put("message", messageText);
        } else if (action.equals("checkin")) {
            // A check-in follows entity agenda_<agendaId> for the row's user, given with an id_
            // prefix, rather than for the logged-in user.
            params.put("entity", "agenda_" + agendaId);
            params.put("action", "agenda_follow");
            params.put("checkin", "1");
            params.put("user", "id_"+vpModel.getUserID());
        }

        CustomRequest jsObjEmailSignInRequest = new CustomRequest(Request.Method.POST, auth_api_url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppLog.d("in on responce ==>" + response);
                // Only status "1" and status "0" are acted on.
                if (response != null) {
                    String status = response.optString("status");
                    if (status.equals("1")) {
                        progressDialog.dismiss();
                        // Success updates the model in place: "pending" gives the row the pending
                        // icon and "checkedIn" gives it the checked-in icon once
                        // notifyDataSetChanged below redraws.
                        if (action.equals("connection")) {
                            vpModel.setConnectStatus("pending");
                            Toast.makeText(getContext(), getContext().getString(R.string.request_sent_sucessfully) + " " + vpModel.getName(), Toast.LENGTH_SHORT).show();
                        } else if (action.equals("checkin")) {
                            vpModel.setConnectStatus("checkedIn");
                            // Also records the user ID in the fragment's follower list.
                            visitors.addFollowerId(vpModel.getUserID());
                            Toast.makeText(getContext(), getContext().getString(R.string.checked_in_successfully) + " " + vpModel.getName(), Toast.LENGTH_SHORT).show();
                        }
                        notifyDataSetChanged();
                    } else if (status.equals("0")) {
                        progressDialog.dismiss();
                        try {
                            // Expected shape is error.invalidData, an array of objects with what
                            // and why; a missing key throws JSONException, which is printed, and
                            // then no dialog is shown.
                            JSONObject errorObject = response.getJSONObject("error");
                            JSONArray invalidData = errorObject.getJSONArray("invalidData");

                            invalidWhat = "";
                            // Only the last entry survives the loop: with entries for city then
                            // phone, the phone dialog is shown. With an empty array invalidWhat
                            // stays "" and no case matches.
                            for (int i = 0; i < invalidData.length(); i++) {

                                JSONObject data = invalidData.getJSONObject(i);
                                invalidWhat = data.getString("what");
                                invalidReason = data.getString("why");
                            }
                            // city or country means the profile is incomplete, exceed-limit means
                            // the daily cap was hit, and phone shows the server's reason text; any
                            // other value shows nothing.
                            if (invalidWhat.equals("city") || invalidWhat.equals("country") )
                             {
                                 new AlertDialog.Builder(getContext(),R.style.AppCompatAlertDialogStyle)
                                         .setTitle("Please complete your profile!!")
                                         .setMessage("To make connection's you need to complete your profile")
                                         .setPositiveButton("Complete", new DialogInterface.OnClickListener() {
                                             @Override
                                             public void onClick(DialogInterface dialog, int which) {

                                             }
                                         })
                                         .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                             @Override
                                             public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                             }
                                         })
                                         .show();

                            }
                            else if (invalidWhat.equals("exceed-limit"))
                            {
                                new AlertDialog.Builder(getContext(),R.style.AppCompatAlertDialogStyle)
                                        .setTitle("Limit exceed!!")
                                        .setMessage("You have exhausted your daily limit")
                                        .show();
                            }
                            else if (invalidWhat.equals("phone")){
                                new AlertDialog.Builder(getContext(),R.style.AppCompatAlertDialogStyle)
                                        .setTitle("Phone number duplicate")
                                        .setMessage(invalidReason)
                                        .show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        });
        // Queued in the app-wide Volley queue under the tag "visitor_connect".
        AppController.getInstance().addToRequestQueue(jsObjEmailSignInRequest, "visitor_connect");

    }

    /**
     * Returns null until row 0 has been bound.
     */
    public RelativeLayout getCoachMarksView() {
        return coachMarksLayout;
    }

    /**
     * Shows the visitor-tab guide once. For each saved entry named "visitorTab" that still has its
     * flag set, it points a guide at the first row's coach-mark layout, clears the flag and saves
     * the list, so later calls skip it. Call it after row 0 is bound; otherwise the target is null
     * and any resulting exception is caught and printed.
     */
    public void showCoachMarks() {

        CoachMarksSaveddData coachMarksSaveddData = new CoachMarksSaveddData();
        try {
            ArrayList<CoachMarkScreenData> screenCoachMarkData = coachMarksSaveddData.getCoachMarkScreenData(getContext());

            for (int i = 0; i < screenCoachMarkData.size(); i++) {
                if (StringChecker.isNotBlank(screenCoachMarkData.get(i).getScreenName())) {
                    if (screenCoachMarkData.get(i).getScreenName().equals("visitorTab")) {
                        try {
                            if (screenCoachMarkData.get(i).isShowCoachMark()) {

                                // The title adds the event's configured visitor tab name after the
                                // localized prefix.
                                guideViewBuilder = new GuideView.Builder(visitors).
                                        setTitle(getContext().getString(R.string.visitor_coachmark_title) + " " + AppController.getInstance().getEventModel().getTabName().getVisitorTab()).
                                        setTargetView(coachMarksLayout)
                                        .setGravity(smartdevelop.ir.eram.showcaseviewlib.config.Gravity.center)
                                        .setDismissType(DismissType.outside).
                                                setContentText(getContext().getString(R.string.visitor_coackmark_desc))
                                        .setGuideListener(new GuideListener() {
                                            @Override
                                            public void onDismiss(View view) {
                                                // When the dismissed view has the coach-mark
                                                // layout's ID the guide ends; otherwise it is
                                                // rebuilt and shown again.
                                                if (view.getId() == coachMarksLayout.getId()) {
                                                    return;
                                                }
                                                guideView = guideViewBuilder.build();
                                                guideViewBuilder.setGravity(Gravity.center);
                                                guideView.show();
                                            }
                                        });
                                guideView = guideViewBuilder.build();
                                guideView.show();

                                screenCoachMarkData.get(i).setShowCoachMark(false);
                            }

                            // Saved whenever a visitorTab entry is found, whether or not the guide
                            // was shown.
                            coachMarksSaveddData.saveCoachMarkData(screenCoachMarkData, getContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers a note or a chat for an already connected visitor. Both buttons open ChatActivity
     * with a Connection_Model copied from the row, differ only in the note flag, and then close
     * the chooser.
     */
    private void showDialogForConnection(final SpeakerAndVisitorModel SVmodel) {
        LayoutInflater inflaterBack = (LayoutInflater) visitors.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the dialog supplies its own container.
        View view = inflaterBack.inflate(R.layout.chat_action, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(visitors, R.style.AppCompatAlertDialogStyle);
        builder.setView(view);

        final AlertDialog actionChatDialog = builder.create();
        actionChatDialog.show();

        FloatingActionButton noteBtn = (FloatingActionButton) view.findViewById(R.id.note_button);
        FloatingActionButton chatBtn = (FloatingActionButton) view.findViewById(R.id.chat_button);

        noteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Connection_Model connection_pending_model = new Connection_Model();
                connection_pending_model.setTitle(SVmodel.getTitle());
                connection_pending_model.setConnectionId(SVmodel.getConnectionId());
                connection_pending_model.setImg_url(SVmodel.getImg_url());
                connection_pending_model.setName(SVmodel.getName());
                connection_pending_model.setNote(true);

                Intent in = new Intent(getContext(), ChatActivity.class);
                in.putExtra("Connection_Pending_model", connection_pending_model);
                getContext().startActivity(in);
                actionChatDialog.dismiss();
            }
        });
        chatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Connection_Model connection_pending_model = new Connection_Model();
                connection_pending_model.setTitle(SVmodel.getTitle());
                connection_pending_model.setConnectionId(SVmodel.getConnectionId());
                connection_pending_model.setImg_url(SVmodel.getImg_url());
                connection_pending_model.setName(SVmodel.getName());
                connection_pending_model.setNote(false);

                Intent in = new Intent(getContext(), ChatActivity.class);
                in.putExtra("Connection_Pending_model", connection_pending_model);
                getContext().startActivity(in);
                actionChatDialog.dismiss();
            }
        });
    }

    private void buttonAnimation() {
    }

    /**
     * View references for one row, filled once per inflation in getView.
     */
    static class Holder {
        TextView name;
        TextView company;
        TextView designation;
        ImageView profilePic;
        ImageView profilePicLarge;
        ImageView checkinStatus;
        LinearLayout visitorProfile;
        ImageView connectButton;
        LinearLayout chatLayout;
        ImageView chatButton;
        ImageView noteButton;
        private PublisherAdView publisherAdView;
    }
}
