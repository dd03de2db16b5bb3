/*
 * Lists events as tappable rows, filters them by a status string, and on a tap decides whether to
 * open the main screen for that event, send the user to sign in, or first ask the server whether
 * the user already takes part. The list, the host screen and the current user are set at
 * construction, and changeList swaps only the filter. A tap on an upcoming event starts a request
 * whose tag carries the row position, and apiCallResult reads that position back to find the
 * event, then opens it or asks with a dialog. moveToMain copies the event's settings into the
 * stored user before starting MainActivity.
 */
package com.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.activity.MainActivity;
import com.activity.Fragment.Login;
import com.activity.SelectEventScreen;
import com.model.EventList;
import com.model.User;
import com.network.ConnectionProvider;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.StringChecker;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.CustomViewHolder> implements APIServiceCallback {
    private List<EventList> eventLists;
    private SelectEventScreen mContext;
    /**
     * "allEvents" shows every row, and any other value shows only rows whose event status equals
     * it.
     */
    private String eventStatus;
    /**
     * Assigned only in the constructor, so a user saved later is not seen by this adapter, and a
     * null user sends every tap to Login.
     */
    private User user;

    public EventListAdapter(SelectEventScreen context, List<EventList> feedItemList, String status) {
        this.eventLists = feedItemList;
        this.mContext = context;
        this.eventStatus = status;
        user = AppController.getInstance().getUser_2();
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.event_list_row, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    /**
     * Rows are hidden, not removed: with a filter such as "upcoming", a row whose status is "past"
     * still counts toward the item count, but its details view is set to GONE. Each branch sets
     * visibility explicitly, so a recycled holder never keeps the previous row's state.
     */
    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, final int position) {
        EventList feedItem = eventLists.get(position);
        if (eventStatus.equals("allEvents")) {
            customViewHolder.eventDetails.setVisibility(View.VISIBLE);
            // If the logo fails to load, the dummy image is shown instead; a successful load needs
            // no extra step.
            Picasso.get().load(feedItem.getLogoUrl()).into(customViewHolder.eventLogo, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {
                    customViewHolder.eventLogo.setImageResource(R.drawable.dummy_image);
                }
            });
            customViewHolder.title.setText(feedItem.getEvent_month());
            customViewHolder.content.setText(feedItem.getEvent_date());
            customViewHolder.date.setText(feedItem.getEventDate());
            customViewHolder.eventName.setText(feedItem.getEventName());
            // Status type "C" shows a red "Cancelled" label and "P" a yellow "Postponed" label.
            // Any other non-blank value hides the label and resets it to grey with empty text, and
            // a blank value also hides it.
            if (StringChecker.isNotBlank(feedItem.getEventStatusType())) {
                customViewHolder.eventType.setVisibility(View.VISIBLE);
                if (feedItem.getEventStatusType().equals("C")) {
                    customViewHolder.eventType.setText("Cancelled");
                    customViewHolder.eventType.setTextColor(mContext.getResources().getColor(R.color.md_red_600));
                } else if (feedItem.getEventStatusType().equals("P")) {
                    customViewHolder.eventType.setText("Postponed");
                    customViewHolder.eventType.setTextColor(mContext.getResources().getColor(R.color.md_yellow_600));
                } else {
                    customViewHolder.eventType.setText("");
                    customViewHolder.eventType.setVisibility(View.GONE);
                    customViewHolder.eventType.setTextColor(mContext.getResources().getColor(R.color.grey_medium));
                }
            } else {
                customViewHolder.eventType.setVisibility(View.GONE);
            }
            // A city named "online", in any letter case, is shown alone. Otherwise the venue reads
            // city, comma, country, for example "Lyon, France".
            if (feedItem.getCityName().equalsIgnoreCase("online")) {
                customViewHolder.venue.setText(feedItem.getCityName());
            } else {
                customViewHolder.venue.setText(feedItem.getCityName() + ", " + feedItem.getCountryName());
            }
        } else {
            if (feedItem.getEventStatus().equals(eventStatus)) {
                customViewHolder.eventDetails.setVisibility(View.VISIBLE);
                Picasso.get().load(feedItem.getLogoUrl()).into(customViewHolder.eventLogo, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        customViewHolder.eventLogo.setImageResource(R.drawable.dummy_image);
                    }
                });
                customViewHolder.title.setText(feedItem.getEvent_month());
                customViewHolder.content.setText(feedItem.getEvent_date());
                customViewHolder.date.setText(feedItem.getEventDate());
                customViewHolder.eventName.setText(feedItem.getEventName());
                if (StringChecker.isNotBlank(feedItem.getEventStatusType())) {
                    customViewHolder.eventType.setVisibility(View.VISIBLE);
                    if (feedItem.getEventStatusType().equals("C")) {
                        customViewHolder.eventType.setText("Cancelled");
                        customViewHolder.eventType.setTextColor(mContext.getResources().getColor(R.color.md_red_600));
                    } else if (feedItem.getEventStatusType().equals("P")) {
                        customViewHolder.eventType.setText("Postponed");
                        customViewHolder.eventType.setTextColor(mContext.getResources().getColor(R.color.md_yellow_600));
                    } else {
                        customViewHolder.eventType.setText("");
                        customViewHolder.eventType.setVisibility(View.GONE);
                        customViewHolder.eventType.setTextColor(mContext.getResources().getColor(R.color.grey_medium));
                    }
                } else {
                    customViewHolder.eventType.setVisibility(View.GONE);
                }
                if (feedItem.getCityName().equalsIgnoreCase("online")) {
                    customViewHolder.venue.setText(feedItem.getCityName());
                } else {
                    customViewHolder.venue.setText(feedItem.getCityName() + ", " + feedItem.getCountryName());
                }
            } else {
                customViewHolder.eventDetails.setVisibility(View.GONE);
            }
        }

        customViewHolder.eventDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection, only a toast is shown and no screen or request starts.
                if (ConnectionProvider.isConnectingToInternet(mContext)) {
                    // A first start has no user yet: sign in or go on as a guest first.
                    if (user == null) {
                        mContext.startActivity(new Intent(mContext, Login.class));
                    } else if (user.getUserID().equals("123456789")) {
                        moveToMain(eventLists.get(position));
                    } else {
                        // Only upcoming events need the server check; events with any other status
                        // open directly.
                        if (eventLists.get(position).getEventStatus().equals("upcoming")) {
                            //check user attending status for the upcoming event
                            checkIsAttending(position);
                        } else {
                            moveToMain(eventLists.get(position));
                        }
                    }
                } else {
                    Toast.makeText(mContext, "Please check your network setting!! ", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return (null != eventLists ? eventLists.size() : 0);
    }

    /**
     * Caches every row view once, so binds only set content and visibility.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView title, content, date, eventType;
        protected ImageView eventLogo;
        protected LinearLayout eventDetails;
        private Button selectEvent;
        private TextView eventName, venue;

        public CustomViewHolder(View view) {
            super(view);
            this.eventLogo = (ImageView) view.findViewById(R.id.event_logo);
            this.title = (TextView) view.findViewById(R.id.title);
            this.content = (TextView) view.findViewById(R.id.content);
            this.date = (TextView) view.findViewById(R.id.date);
            this.eventType = (TextView) view.findViewById(R.id.event_type);
            this.eventDetails = (LinearLayout) view.findViewById(R.id.event_details);
            this.selectEvent = (Button) view.findViewById(R.id.select_event);
            this.eventName = (TextView) view.findViewById(R.id.event_name);
            this.venue = (TextView) view.findViewById(R.id.venue);
        }
    }

    /**
     * Stores only the event ID on the user, saves the user, and starts MainActivity with
     * CLEAR_TOP. This differs from moveToMain, which copies more event settings and uses NEW_TASK.
     */
    private void saveDataInUser(EventList feedItem) {
        user.setEvent_id(feedItem.getEventId());
        AppController.getInstance().saveUser(user);
        Intent mainView = new Intent(mContext, MainActivity.class);
        mainView.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(mainView);
    }

    /**
     * Changes the filter for every row and redraws all of them; the list itself stays the same.
     */
    public void changeList(String status) {
        eventStatus = status;
        notifyDataSetChanged();
    }

    /**
     * Only callbacks whose tag contains "user_action" are handled. The tag ends with the row
     * position, so for "user_action_3" removing the prefix leaves "3", and the event at index 3 is
     * the one checked.
     */
    @Override
    public void apiCallResult(String result, String url, String message) {
        if (result.equals("success")) {
            if (url.contains("user_action")) {
                try {
                    JSONObject jo = new JSONObject(message);
                    int positionData = Integer.parseInt(url.replace("user_action_", ""));
                    EventList eventList = eventLists.get(positionData);
                    JSONObject statusObject = jo.optJSONObject("status");
                    int code = statusObject.optInt("code");
                    // A status code of 1 means the lookup worked. Any other code hides the
                    // progress bar and shows a retry toast.
                    if (code == 1) {
                        JSONObject data = jo.optJSONObject("data");
                        JSONObject eventAction = null;
                        try {
                            eventAction = data.optJSONObject("eventActions");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (eventAction != null) {
                            // The branches below each call showHideProgressBar before acting,
                            // matching the call made in checkIsAttending before the request was
                            // sent.
                            mContext.showHideProgressBar();
                            // eventActions maps event IDs to the user's action. "going",
                            // "interested" or "bookmark" counts as taking part and opens the
                            // event. Any other value, including a missing key that optString
                            // returns as an empty string, leads to the register dialog.
                            String status = eventAction.optString(eventList.getEventId());
                            if (status.equals("going") || status.equals("interested") || status.equals("bookmark")) {
                                moveToMain(eventList);
                            } else {
                                showDialogToRegister(eventList);
                            }
                        } else {
                            mContext.showHideProgressBar();
                            showDialogToRegister(eventList);
                        }
                    } else {
                        mContext.showHideProgressBar();
                        Toast.makeText(mContext, "Unable to check attendance, please try again.", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (url.contains("user_action")) {
            mContext.showHideProgressBar();
            Toast.makeText(mContext, "Unable to check attendance, please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Makes the same decision as apiCallResult, but from an already parsed response and a given
     * position: it opens the event or asks the user to register. A status code other than 1 does
     * nothing here.
     */
    private void updateAttending(JSONObject message, int position) {
        EventList eventList = eventLists.get(position);
        JSONObject statusObject = message.optJSONObject("status");
        int code = statusObject.optInt("code");
        if (code == 1) {
            JSONObject data = message.optJSONObject("data");
            JSONObject eventAction = null;
            try {
                eventAction = data.optJSONObject("eventActions");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (eventAction != null) {
                mContext.showHideProgressBar();
                String status = eventAction.optString(eventList.getEventId());
                if (status.equals("going") || status.equals("interested") || status.equals("bookmark")) {
                    moveToMain(eventList);
                } else {
                    showDialogToRegister(eventList);
                }
            } else {
                showDialogToRegister(eventList);
            }
        }
    }

    //check user attending status for upcoming event
    private void checkIsAttending(int position) {
        // The progress bar is shown before the request, and apiCallResult hides it again. The tag
        // "user_action_" plus the index is how the result finds the tapped event, so the tag
        // format and the parsing in apiCallResult must change together.
        mContext.showHideProgressBar();
        String url = "https://api.events.example/index.php/v1/user/actions?id=" + user.getUserID() + "&include=eventActions";
        APIService.callJsonObjectRequest(mContext, url, "user_action_" + position, false, false, EventListAdapter.this);
    }

    /**
     * The dialog cannot be closed with the back key or by tapping outside it. "Yes" opens the
     * event through moveToMain, and "No" only closes the dialog.
     */
    private void showDialogToRegister(final EventList eventList) {
        new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle)
                .setTitle("Do you want to attend " + eventList.getEventName())
                .setCancelable(false)
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        moveToMain(eventList);
                    }
                }).show();
    }

    /**
     * Copies the chosen event's contact, subscription, event and edition IDs, privacy, and
     * stall-booking settings, plus the list size, into the user. It saves the user, then starts
     * MainActivity with tabDataRefresh set to false and the NEW_TASK flag.
     */
    private void moveToMain(EventList eventList) {
        user.setAppContact(eventList.getAppContactEvent());
        user.setOdashSubscription(eventList.getOdashSubscriptionEvent());
        user.setEvent_id(eventList.getEventId());
        user.setEditionID(eventList.getEdition_id());
        user.setEventPrivacy(eventList.getEvent_privacy());
        user.setExhibitorStallBook(eventList.getExhibitorStallBooking());
        user.setEventCount(eventLists.size());
        AppController.getInstance().saveUser(user);
        Intent mainView = new Intent(mContext, MainActivity.class);
        mainView.putExtra("tabDataRefresh", false);
        mainView.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(mainView);
    }
}
