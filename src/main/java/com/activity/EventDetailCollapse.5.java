package com.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.Listner.RegistrationCallBack;
import com.activity.Fragment.CompleteProfile;
import com.activity.Fragment.Login;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baseActivity.BaseActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.model.EventDetailData;
import com.model.EventModel;
import com.model.OrganiserModel;
import com.model.ResModelEventDetailNew;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.valvinia.eapp.R;
import com.utils.AppLog;
import com.utils.StringChecker;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event detail screen. It shows dates and venue, derives the event phase (prior, started, over)
 * from the event dates, and sends attend and check-in requests.
 */
public class EventDetailCollapse extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener,
        APIServiceCallback, RegistrationCallBack, GoogleMap.SnapshotReadyCallback {
    private ImageButton reviewEvent;
    private TextView viewOnMap;
    private ImageButton wentEvent;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private ProgressDialog pDialog;
    private User user;
    private EventModel evModel;
    private TextView tv_eventName;
    private TextView tv_eventDate, tv_eventMonth;
    private ProgressBar detailPDialog;
    private String eventID, eventStatusLive;
    private OrganiserModel organiserModel;
    private LinearLayout llProgressbar;
    private LinearLayout liveStreamLL;
    private View splash_view, v_conProbelm;
    private CoordinatorLayout coordinatorLayout;
    private TextView tv_vanue_name;
    private NestedScrollView scrollView1;
    private EventDetailData evDetailData;
    private ResModelEventDetailNew dataAPI;
    private TextView checkinTxt, reviewTxt;
    private String query;
    String headerText, invalidDataReason;
    String extraInfo;
    private boolean been_here;
    private boolean eventStarted;
    double distance;
    private boolean onlineEvent;
    int errorCode;

    /**
     * Attending requires name, company, designation and city. If any is blank, the profile screen
     * opens instead and no request is sent.
     */
    private void checkUserData(String action) {
        if (StringChecker.isBlank(user.getUserName())
                || StringChecker.isBlank(user.getCompanyName())
                || StringChecker.isBlank(user.getDesignation())
                || StringChecker.isBlank(user.getCityName())) {
            // No request follows on this path, so the progress dialog is closed here.
            pDialog.dismiss();
            startActivity(new Intent(getActivity(), CompleteProfile.class));
        } else {
            query = "?Screen=Event_Detail&user_id=" + user.getUserID() + "&event_id=" + eventID + "&action=attend&c_token" + user.getEncodeKey();
            Map<String, String> params = new HashMap<>();
            params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
            params.put("meinfo", "YOUR_MEINFO_KEY");
            params.put("event_id", eventID);
            params.put("action", action);
            params.put("attendFlag", "1");
            params.put("euser", "1");
            params.put("source", "track_" + getString(R.string.api_user) + AppController.getInstance().getAppID());
            new StringBuilder().append("https://api.events.example/index.php/v2/auth/").append(params);
            CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, "https://api.events.example/index.php/v2/auth/",
                    params, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    pDialog.dismiss();
                    AppLog.d("in on responce ==> event detail page" + response + eventID);

                    if (response != null) {
                        String status = response.optString("status");
                        new StringBuilder().append(status).append(response);
                        // Only "1" and "0" are handled. Any other status just closes the dialog.
                        if (status.equals("1")) {
                            Snackbar.make(coordinatorLayout, getString(R.string.you_attending_this_event), Snackbar.LENGTH_SHORT).show();
                            // Reloads the details so the page reflects the new attendance.
                            loadEventDetail();

                        } else if (status.equals("0")) {
                            try {
                                JSONArray getArray = response.getJSONObject("error").getJSONArray("invalidData");
                                // Each invalidData entry is handled in turn. Several entries can
                                // open several dialogs or profile screens, all with request code
                                // 1121.
                                for (int i = 0; i < getArray.length(); i++) {
                                    JSONObject jsonBody = getArray.getJSONObject(i);
                                    // getString throws if "what" or "why" is missing. Entries
                                    // already handled stay handled, and the rest are skipped.
                                    headerText = jsonBody.getString("what");
                                    invalidDataReason = jsonBody.getString("why");
                                    if (headerText.equals("city") || headerText.equals("country")) {
                                        Intent in = new Intent(getContext(), CompleteProfile.class);
                                        startActivityForResult(in, 1121);
                                        Toast.makeText(getContext(), getString(R.string.complete_profile) + " \n" + getString(R.string.attend_complete_profile), Toast.LENGTH_SHORT).show();
                                    } else if (headerText.equals("exceed-limit")) {

                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
                                        builder
                                                .setTitle(invalidDataReason).setMessage(headerText)
                                                .show();
                                    } else if (headerText.equals("phone")) {
                                        new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
                                                .setTitle(invalidDataReason).setCancelable(false)
                                                .setMessage(getString(R.string.use_other_phone_number))
                                                .setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Intent in = new Intent(getContext(), CompleteProfile.class);
                                                        startActivityForResult(in, 1121);
                                                    }
                                                }).show();
                                    } else if (invalidDataReason.equals("Not Permitted")) {
                                        Toast.makeText(getContext(), "Not Permitted",
                                                Toast.LENGTH_SHORT).show();
                                    }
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
                    pDialog.dismiss();
                    new BaseActivity().getMessage(error);
                }
            });
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        }
    }

    public void showEventDetailView(ResModelEventDetailNew model_eventDeatil) {
        if (v_conProbelm.getVisibility() == View.VISIBLE) {
            v_conProbelm.setVisibility(View.GONE);
        }

        if (llProgressbar.getVisibility() == View.VISIBLE) {
            llProgressbar.setVisibility(View.GONE);
        }

        if (splash_view.getVisibility() == View.VISIBLE) {
            splash_view.setVisibility(View.GONE);
        }
        if (collapsingToolbarLayout.getVisibility() == View.GONE) {
            collapsingToolbarLayout.setVisibility(View.VISIBLE);
        }
        if (scrollView1.getVisibility() == View.GONE) {
            scrollView1.setVisibility(View.VISIBLE);
        }
        // This must run before countDownStart, which reads eventStatusLive. The status comes from
        // the dataAPI field, not from the parameter.
        eventStatusLive = dataAPI.data.basic.status;

        // This must also come before countDownStart, which hides check-in controls for online
        // events. The flag is only ever set to true here, never reset.
        if (StringChecker.isNotBlank(evDetailData.getCity()) && evDetailData.getCity().equalsIgnoreCase("online")) {
            onlineEvent = true;
        }
        countDownStart();

        tv_eventName.setText(evDetailData.getEventName());
        // Date layout: a one-day event shows a single date; different years show both years;
        // different months show the start month; otherwise only the day range. The first branch
        // leaves tv_eventMonth with whatever text it already had.
        if ((evDetailData.getEventDatefull().equals(evDetailData.getEventEndDateFull()))) {
            tv_eventDate.setText(evDetailData.getEventStartDate() + " " + evDetailData.getEventStartMonth() + " " + evDetailData.getEventStartYear());
        } else if (!(evDetailData.getEventStartYear().equals(evDetailData.getEventEndYear()))) {
            tv_eventDate.setText(evDetailData.getEventStartDate() + " " + evDetailData.getEventStartMonth() + " " + evDetailData.getEventStartYear() + " " + "-" + " " + evDetailData.getEventEndDate());
            tv_eventMonth.setText(" " + evDetailData.getEventMonth() + " " + evDetailData.getEventEndYear());
        } else if (!evDetailData.getEventEndMonth().equals(evDetailData.getEventStartMonth())) {
            tv_eventDate.setText(evDetailData.getEventStartDate() + " " + evDetailData.getEventStartMonth() + " " + "-" + " " + evDetailData.getEventEndDate());
            tv_eventMonth.setText(" " + evDetailData.getEventMonth() + " " + evDetailData.getEventYear());
        } else {
            tv_eventDate.setText(evDetailData.getEventStartDate() + " " + "-" + " " + evDetailData.getEventEndDate());
            tv_eventMonth.setText(" " + evDetailData.getEventMonth() + " " + evDetailData.getEventYear());
        }
        new StringBuilder().append(organiserModel.getCity()).append(organiserModel).append(evDetailData.getEventDate()).append(evDetailData.getEventMonth());
        if (StringChecker.isNotBlank(evDetailData.getCity())) {
            // The country is appended only for events that are not online, so an online event
            // shows just its city value.
            if (StringChecker.isNotBlank(evDetailData.getCountry()) && !onlineEvent) {
                tv_vanue_name.setText(evDetailData.getCity() + ", " + evDetailData.getCountry());
            } else {
                tv_vanue_name.setText(evDetailData.getCity());
            }
        } else {
            tv_vanue_name.setText(R.string.no_venue);
        }

        aboutEventNew(model_eventDeatil);
    }

    /**
     * Hides the progress and content views and shows only the connection-problem view.
     */
    private void showConnectinoProblem() {
        if (detailPDialog.getVisibility() == View.VISIBLE) {
            detailPDialog.setVisibility(View.GONE);
        }
        if (llProgressbar.getVisibility() == View.VISIBLE) {
            llProgressbar.setVisibility(View.GONE);
        }
        if (scrollView1.getVisibility() == View.VISIBLE) {
            scrollView1.setVisibility(View.GONE);
        }
        if (v_conProbelm.getVisibility() == View.GONE) {
            v_conProbelm.setVisibility(View.VISIBLE);
        }

        // Snackbar is built with a retry action but not shown
        Snackbar sanck = Snackbar.make(coordinatorLayout, "No Internet connection.", Snackbar.LENGTH_LONG).setAction(getString(R.string.retry),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retry();
                    }
                });
    }

    /**
     * With a connection, this restores the progress and content views and reloads through
     * initView. Without one, each Snackbar retry tap calls this method again.
     */
    public void retry() {
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            if (v_conProbelm.getVisibility() == View.VISIBLE) {
                v_conProbelm.setVisibility(View.GONE);
            }
            if (llProgressbar.getVisibility() == View.GONE) {
                llProgressbar.setVisibility(View.VISIBLE);
            }
            if (scrollView1.getVisibility() == View.GONE) {
                scrollView1.setVisibility(View.VISIBLE);
            }
            initView();
        } else {
            if (v_conProbelm.getVisibility() == View.GONE) {
                v_conProbelm.setVisibility(View.VISIBLE);
            }

            Snackbar.make(coordinatorLayout, "No Internet connection.", Snackbar.LENGTH_LONG).setAction(getString(R.string.retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            retry();
                        }
                    }).show();
        }
    }

    @Override
    public void onRegistrationComplete(boolean registered, EventModel eventModel) {
        AppLog.i("Registration CallBack EventDetail");
        // Only the cached attend flag is updated here. The screen is not reloaded.
        if (registered) {
            evModel.setAttend((true));
        } else {
            // Some Issue Occur during Registration
            evModel.setAttend(false);
            ConnectionProvider.isConnectingToInternet(getActivity());
            Snackbar.make(coordinatorLayout, "Something Wrong \n While Registering for Event", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * The input is epoch seconds, scaled to milliseconds: "1" becomes 1000 ms. Non-numeric input
     * throws NumberFormatException, which is not caught here. Formatting uses the default locale
     * and time zone.
     */
    private String convertEpochToDate(String utcDate) {
        AppLog.i("TimeStamp" + utcDate);
        Timestamp timestep = new Timestamp(Long.parseLong(utcDate) * 1000);
        Date date = new Date(timestep.getTime());
        String pattern = "yyyy-MM-dd";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        String convertedDate = null;
        convertedDate = format.format(date);

        return convertedDate;

    }

    /**
     * Returns null when the text does not parse. SimpleDateFormat is lenient by default, so an
     * out-of-range month or day rolls over instead of failing.
     */
    private String convertDate(String utcDate) {
        Date date = null;
        String convertedDate = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(utcDate);
            convertedDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return convertedDate;

    }

    @SuppressLint("NewApi")
    public Uri getCalenderUri() {
        Uri calendarURI = null;

        if (Build.VERSION.SDK_INT < 8 && Build.VERSION.SDK_INT > 13) {
            if (Build.VERSION.SDK_INT >= 14) {
                calendarURI = CalendarContract.Events.CONTENT_URI;
            } else {
                calendarURI = Uri.parse("content://calendar/events");
            }
        } else {
            calendarURI = Uri.parse("content://com.android.calendar/events");
        }
        return calendarURI;
    }

    public void countDownStart() {
        try {

            // The "MMMM" pattern expects full month names in the default locale. Any parse
            // failure, or a null field, is caught below, and then no status or button state is set
            // at all.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MMMM-dd");
            Date eventInitDate = dateFormat.parse(evDetailData.getEventDatefull());
            String eventEndDate = evDetailData.getEventEndDateFull();
            long timeInMilliseconds = 24 * 60 * 60 * 1000;
            // End of the last event day
            long eventEndDateInMillisecond = dateFormat.parse(eventEndDate).getTime() + timeInMilliseconds;
            Date presentDate = null;

            new StringBuilder().append(evDetailData.getEventDate()).append("-").append(evModel.getEventDate());

            presentDate = new Date(System.currentTimeMillis());
            // Whole days until the start, truncated by integer division: a start 3.5 days ahead
            // gives 3. A start less than one day ahead gives 0, fails this branch and the next,
            // and falls to the final else, which also marks the event as prior.
            if ((eventInitDate.getTime() - presentDate.getTime()) / (24 * 60 * 60 * 1000) >= 1) {
                long daysiconlong = (eventInitDate.getTime() - presentDate.getTime()) / (24 * 60 * 60 * 1000);
                String days = String.valueOf(daysiconlong);

                AppController.getInstance().setEventStatus("priorToEvent");
                liveStreamLL.getBackground().setColorFilter(getResources().getColor(R.color.tentimes), PorterDuff.Mode.SRC_ATOP);
                reviewEvent.setSelected(false);
                reviewEvent.setEnabled(false);
            } else if (presentDate.getTime() >= eventInitDate.getTime()) {
                // Postponed and cancelled events never count as started, even inside the date
                // window. They fall to the "eventOver" branch instead. eventStatusLive must
                // already be set.
                if ((presentDate.getTime() >= eventInitDate.getTime()) && (presentDate.getTime() <= eventEndDateInMillisecond) && !eventStatusLive.equalsIgnoreCase("postponed") && !eventStatusLive.equalsIgnoreCase("cancelled")) {
                    eventStarted = true;
                    AppController.getInstance().setEventStatus("eventStarted");
                    liveStreamLL.getBackground().setColorFilter(getResources().getColor(R.color.green), PorterDuff.Mode.SRC_ATOP);
                    // Once the user has checked in (been_here), the check-in button and map link
                    // are left as they are.
                    if (!been_here) {
                        if (!onlineEvent) {
                            wentEvent.setBackground(getResources().getDrawable(R.drawable.share_event_bck));
                            checkinTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_medium));
                            wentEvent.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                            wentEvent.setSelected(true);
                            wentEvent.setEnabled(true);
                        }
                        if (!onlineEvent && viewOnMap.getVisibility() == View.GONE) {
                            viewOnMap.setVisibility(View.VISIBLE);
                        }
                    }
                    if (!onlineEvent) {
                        showDialogToCheckin();
                    }
                } else {
                    // Event has ended
                    AppController.getInstance().setEventStatus("eventOver");

                    liveStreamLL.getBackground().setColorFilter(getResources().getColor(R.color.red_light), PorterDuff.Mode.SRC_ATOP);
                    if (!been_here) {
                        wentEvent.setBackground(getResources().getDrawable(R.drawable.default_circle_bck));
                    }
                }
            } else {
                AppController.getInstance().setEventStatus("priorToEvent");
                liveStreamLL.getBackground().setColorFilter(getResources().getColor(R.color.tentimes), PorterDuff.Mode.SRC_ATOP);
                reviewEvent.setSelected(false);
                reviewEvent.setEnabled(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // A retained fragment survives configuration changes, so fields such as evDetailData and
        // user keep their values.
        setRetainInstance(true);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Null gives false. Otherwise the whole text must match Android's e-mail pattern.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }


    /**
     * Set only after a successful check-in, and never cleared here.
     */
    private boolean atLocation;

    public void checkInUserApi() {
        // This local dialog hides the pDialog field, which this method never touches. The dialog
        // is not cancelable, so both response paths close it.
        final ProgressDialog pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Please wait");
        pDialog.setCancelable(false);
        pDialog.setTitle("Submitting CheckIn");
        if (pDialog != null)
            pDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("event_id", evDetailData.getEventID());
        params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        params.put("action", "updateAttend");
        params.put("checkIn", "1");
        params.put("checkInSource", getString(R.string.api_user) + getString(R.string.app_id));
        params.put("euser", "1");
        // Check-in is always reported as at the location.
        params.put("atLocation", "1");

        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, "https://api.events.example/index.php/v2/auth/", params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (pDialog != null)
                    pDialog.cancel();
                try {
                    // A missing status throws and shows the generic error toast. A status other
                    // than "1" closes the dialog and shows nothing.
                    String s = response.getString("status");
                    if (s.equals("1")) {

                        wentEvent.setBackground(getResources().getDrawable(R.drawable.attend_cirlce));
                        wentEvent.setImageDrawable(getResources().getDrawable(R.drawable.tick_white));
                        wentEvent.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));

                        reviewEvent.setBackground(getResources().getDrawable(R.drawable.share_event_bck));
                        reviewEvent.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                        reviewTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_medium));
                        checkinTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_medium));

                        reviewEvent.setEnabled(true);
                        reviewEvent.setSelected(true);
                        // been_here keeps countDownStart from resetting the check-in button on a
                        // later refresh.
                        been_here = true;
                        if (viewOnMap.getVisibility() == View.VISIBLE) {
                            viewOnMap.setVisibility(View.GONE);
                        }
                        atLocation = true;
                        Toast.makeText(getContext(), getString(R.string.checked_in_successfully), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                if (pDialog != null) {
                    pDialog.cancel();
                }
                Toast.makeText(getContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();


            }
        });

        AppController.getInstance().addToRequestQueue(jsObjRequest);

    }

    /**
     * Request code 9002 identifies the login result. The caller's value travels as the
     * "showLoginPage" extra.
     */
    private void showLoginPage(String fromSignUp) {
        if (pDialog.isShowing()) {
            pDialog.cancel();
        }
        Intent i = new Intent(getActivity(), Login.class);
        i.putExtra("showLoginPage", fromSignUp);
        startActivityForResult(i, 9002);

    }
}
