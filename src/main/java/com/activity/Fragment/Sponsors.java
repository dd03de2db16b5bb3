/*
 * Shows an event's sponsor list and lets a logged-in user send a sponsorship enquiry. onCreate
 * wires the views and calls loadData. loadData builds the sponsors query from the user's event,
 * edition and language, removes any cached copy from the shared Volley queue, and passes it to
 * getData, which sends the request through APIService with this activity as the callback.
 * apiCallResult uses Gson to turn the JSON into Sponsers rows appended to sponsersList, which the
 * adapter displays; empty results go to baseFragment.showView, and errors switch to the offline or
 * connection-problem views. Pull-to-refresh and retry clear the list before reloading, so rows are
 * not added twice.
 */
package com.activity.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baseActivity.BaseActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.model.ResSponsors;
import com.model.Sponsers;
import com.model.SponsersListAdapter;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.AlertDialogController;
import com.utils.AppLog;
import com.utils.StringChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own swipe-refresh listener and as the APIServiceCallback for the sponsors request,
 * so every load result comes back through apiCallResult.
 */
public class Sponsors extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, APIServiceCallback {

    private static final String TAG = "RecyclerViewExample";

    /**
     * The list handed to the adapter. Parsing only appends rows, and only onRefresh and retry
     * clear it, so a reload without a clear would add a second copy of every sponsor.
     */
    private List<Sponsers> sponsersList = new ArrayList<Sponsers>();
    private SponsersListAdapter adapter;

    /**
     * apiUrl holds the last sponsors URL built by loadData and is also the key used to evict its
     * cached response.
     */
    private String apiUrl,apiUrlWithQes,apiUrlWoutQues;
    /**
     * Sent as the ln query value: it stays "en" for basic subscriptions, and onCreate replaces it
     * with the app's translation language otherwise.
     */
    private String langString="en";
    private String header;
    private Toolbar toolbar;
    private String tabName;
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout eventSwitch;
    private View blank_screen_ads,v_conProbelm;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView wantToSposors;
    private User user;
    private ProgressBar progressBar;
    private RecyclerView sponsersRecycleview;
    /**
     * resSponsors and gson are created again in getData before each request, and the parse code in
     * apiCallResult reads gson from here.
     */
    private ResSponsors resSponsors;
    private Gson gson;
    private String stringResponse;
    /**
     * invalidWhat and invalidWhy hold the last what and why pair read from a failed enquiry, and
     * are overwritten for each invalidData entry.
     */
    String invalidWhat;
    String invalidWhy;
    private TextView default_message;
    /**
     * Given blank_screen_ads in onCreate; its showView(tabName) is what every empty-result path
     * below calls.
     */
    private BaseFragment baseFragment=new BaseFragment();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sponsors);
        user = AppController.getInstance().getUser_2();
        // The subscription string must be non-null here, because equals is called on it directly.
        if (!user.getOdashSubscription().equals("basic")) {
            langString= AppController.getInstance().getAppTranslationLang();
        }

        sponsersRecycleview=(RecyclerView)findViewById(R.id.recycler_view);
        sponsersRecycleview.setLayoutManager(new LinearLayoutManager(this));
        toolbar= (Toolbar) findViewById(R.id.toolbar);
        tabName = AppController.getInstance().getEventModel().getTabName().getSponsorsTab();
        // A blank configured tab name falls back to "Sponsors", so the isNotBlank check that
        // follows always passes and the toolbar always gets a title; the same name is passed to
        // showView for the empty state.
        if (StringChecker.isBlank(tabName)){
            tabName = "Sponsors";
        }
        if (StringChecker.isNotBlank(tabName)){
            toolbar.setTitle(tabName);
        }


        setSupportActionBar(toolbar);
        blank_screen_ads=findViewById(R.id.blank_screen_ads);
        // getSupportActionBar returns the toolbar's bar only because setSupportActionBar ran
        // first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final Sponsors activity=this;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The up arrow closes this screen instead of navigating to a parent activity.
                activity.finish();
            }
        });
        default_message=(TextView)findViewById(R.id.defualt_message);

        eventSwitch=(LinearLayout)findViewById(R.id.event_switch);
        // The event switch row from the shared layout is hidden on this screen.
        eventSwitch.setVisibility(View.GONE);
        v_conProbelm=findViewById(R.id.con_problem_view);
        // initializing Swipe Refresh Layout and setting refresh color scheme
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);
        apiUrlWithQes= AppController.getInstance().withQuestion("abc");
        apiUrlWoutQues= AppController.getInstance().withoutQuestion("abc");
        header= AppController.getInstance().UserAgent("abc");

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        wantToSposors=(TextView)findViewById(R.id.want_to_sponsor);
        wantToSposors.setVisibility(View.VISIBLE);

        swipeRefreshLayout.setOnRefreshListener(this);
        // setView has to run before loadData, because the request's callback may call showView on
        // this same object.
        baseFragment.setView(blank_screen_ads,this);
        progressBar=(ProgressBar)findViewById(R.id.progress_bar);
        // The adapter is built over sponsersList now but is attached to the RecyclerView only
        // after the first non-empty parse in apiCallResult.
        adapter = new SponsersListAdapter(this, sponsersList);
        loadData();
        v_conProbelm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The connection-problem view acts as a tap-to-retry button.
                activity.retry();
            }
        });
        wantToSposors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the placeholder user id has to log in before sending a request
                if (!user.getUserID().equals("123456789")) {
                    // The tag passed here is appended to the typed text, and sendMessage looks for
                    // the same ending to decide whether to log the analytics event.
                    messageDialog("/*Sponsorship request*/");
                }else {
                    AlertDialogController.AlertDialogController(activity,"login");
                }
            }
        });
    }

    private void loadData() {
        // Asks for the event's sponsors in the current edition, sorted by position in ascending
        // order and in langString; with the default language the query ends up with ln=en.
        apiUrl = "https://api.eventapp.example/index.php/v1/event/detail?id=" + user.getEvent_id() + "&edition=" + user.getEditionID() + "&infoType=sponsors&sortBy=position&sortOrder=asc&ln="+langString+"&publised=1";
        // The progress bar is shown only when it is hidden and no swipe refresh is running, so
        // pull-to-refresh shows only the swipe spinner.
        if (progressBar.getVisibility() == View.GONE) {
            if (!swipeRefreshLayout.isRefreshing()) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
        // When online, any cached response stored under this URL is removed from the Volley cache
        // so the reload cannot return stale data; offline, the cache is left as it is.
        if (ConnectionProvider.isConnectingToInternet(this)) {
            try {
                if (AppController.getInstance().getRequestQueue().getCache().get(apiUrl) != null) {
                    AppController.getInstance().getRequestQueue().getCache().remove(apiUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The request is sent even when offline; its outcome, including the offline case, is
        // handled in apiCallResult.
        getData(apiUrl);
    }

    /**
     * Parses a sponsors response the same way as the success branch of apiCallResult, but when the
     * status is not "1" and data is present it leaves the progress bar and empty state untouched,
     * and its empty-data path does not stop a swipe refresh. It depends on gson having been
     * created by getData.
     */
    private void updateData(String stringResponce) {
        //Check response
        try {
            stringResponse = stringResponce;
            resSponsors = gson.fromJson(stringResponse, ResSponsors.class);
            // A response whose data list is missing makes size() throw, which the catch below
            // prints.
            if (resSponsors.data.size() > 0) {

                if (resSponsors.status.code.equals("1")) {
                    for (ResSponsors.Data datum : resSponsors.data) {
                        Sponsers sponsersData = new Sponsers();
                        sponsersData.setTitle(datum.company.name);
                        sponsersData.setContent(datum.title);
                        if (StringChecker.isNotBlank(datum.logo)){
                            sponsersData.setPic_url(datum.logo);
                        }else if (StringChecker.isNotBlank(datum.company.logo)){
                            sponsersData.setPic_url(datum.company.logo);
                        }

                        sponsersData.setCity(datum.company.location.cityName);
                        sponsersData.setCountry(datum.company.location.countryName);
                        sponsersData.setWebsite(datum.company.website);
                        sponsersList.add(sponsersData);
                    }
                    if (sponsersList.size()==0){
                        if (progressBar.getVisibility()==View.VISIBLE){
                            progressBar.setVisibility(View.GONE);
                        }

                        if (wantToSposors.getVisibility()==View.VISIBLE){
                            wantToSposors.setVisibility(View.GONE);
                        }

                        baseFragment.showView(tabName);
                        return;
                    }

                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    sponsersRecycleview.setAdapter(adapter);
                    if (progressBar.getVisibility()==View.VISIBLE){
                        progressBar.setVisibility(View.GONE);
                    }
                    if(sponsersRecycleview.getVisibility()==View.GONE){
                        sponsersRecycleview.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (progressBar.getVisibility()==View.VISIBLE){
                    progressBar.setVisibility(View.GONE);
                }
                if (wantToSposors.getVisibility()==View.VISIBLE){
                    wantToSposors.setVisibility(View.GONE);
                }
                baseFragment.showView(tabName);
            }
        } catch(Exception e){
            e.printStackTrace();
        }

    }

    private void getData(String url) {
        resSponsors = new ResSponsors();
        gson = new Gson();
        // The "event_info" tag is what apiCallResult matches on, so the two strings must be
        // changed together.
        APIService.callJsonObjectRequest(this, url, "event_info", false, false, this);
    }

    /**
     * Online, hides the problem view, shows the list again, clears the old rows so the reload does
     * not duplicate them, and reloads. Offline, shows an indefinite snackbar whose Retry action
     * calls this method again, and stops any swipe spinner.
     */
    public void retry(){
        if (ConnectionProvider.isConnectingToInternet(this)){
            if (v_conProbelm.getVisibility() == View.VISIBLE) {
                v_conProbelm.setVisibility(View.GONE);
            }

            if (sponsersRecycleview.getVisibility() == View.GONE) {
                sponsersRecycleview.setVisibility(View.VISIBLE);
            }

            sponsersList.clear();
            // Notifying after the clear keeps the adapter's row count in step with the now-empty
            // list while the reload is in flight.
            adapter.notifyDataSetChanged();
            loadData();
        } else {
            final Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Internet connection.", Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("Retry", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retry();
                }
            });

            snackbar.show();

            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Same clear-and-reload as retry, but it also hides the list during the reload;
        // apiCallResult makes it visible again once rows arrive.
        if (ConnectionProvider.isConnectingToInternet(this)) {
            sponsersList.clear();
            adapter.notifyDataSetChanged();
            if (sponsersRecycleview.getVisibility() == View.VISIBLE) {
                sponsersRecycleview.setVisibility(View.GONE);
            }

            loadData();
        } else {
            final Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Internet connection.", Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("Retry", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retry();
                }
            });

            snackbar.show();

            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onResume() {
        // The screen view is recorded under "Sponsors" before the superclass resume runs.
        AppController.getInstance().trackScreenView(this, "Sponsors");
        super.onResume();
    }

    private void messageDialog(final String request) {
        LayoutInflater inflater = LayoutInflater.from(Sponsors.this);
        View dialogView = inflater.inflate(R.layout.message_box, null);
        final EditText msgBox = dialogView.findViewById(R.id.message_box);
        Button send = dialogView.findViewById(R.id.send);
        TextView add_to_venue = dialogView.findViewById(R.id.add_other_venue);
        add_to_venue.setVisibility(View.GONE);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        alertDialogBuilder.setTitle(getResources().getString(R.string.send_msg));
        alertDialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        // show alert dialog
        alertDialog.show();
        final Sponsors activity = this;
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String typeMsg = msgBox.getText().toString();
                if (StringChecker.isNotBlank(typeMsg)) {
                    // The enquiry is addressed to the app contact id, which sendMessage sends as
                    // entity_id with entity_type "company".
                    sendMessage(typeMsg + request, String.valueOf(user.getAppContact()), "defaulMsg");
                    alertDialog.dismiss();
                } else {
                    msgBox.setError(getString(R.string.tap_for_message));
                    Toast.makeText(activity, getString(R.string.tap_for_message), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts the enquiry through CustomRequest on the shared queue. A blocking progress dialog is
     * shown first and is dismissed in both the response and the error listener.
     */
    private void sendMessage(final String message, String entityId, String flag) {
        final ProgressDialog pdialog = new ProgressDialog(this);
        pdialog.setMessage("Please Wait.....");
        pdialog.show();
        pdialog.setCancelable(false);
        Map<String, String> params = new HashMap<String, String>();
        // The user value joins "encode_", the user id, "_" and the encode key; for example, id 42
        // with key k gives "encode_42_k".
        params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        params.put("meinfo", "<MEINFO_KEY>");
        params.put("entity_id", entityId);
        params.put("action", "enquiry");
        params.put("message", message);
        params.put("euser", "1");
        params.put("entity_type", "company");
        // The source is the api_user string followed by the app id.
        params.put("source", getString(R.string.api_user)+AppController.getInstance().getAppID());
        final Sponsors activity = this;
        String url = "https://api.eventapp.example/index.php/v2/auth/";
        CustomRequest jsonReq = new CustomRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        pdialog.dismiss();
                        AppLog.d("in on responce ==>" + response);

                        // A null response only dismisses the dialog and shows nothing to the user.
                        if (response != null) {

                            // optString gives an empty string when status is missing, so neither
                            // branch runs and no message appears.
                            String status = response.optString("status");
                            // Status "1" means the message was sent. The analytics event is logged
                            // only when the message ends with the request string.
                            if (status.equals("1")) {
                                Bundle params = new Bundle();
                                params.putString(FirebaseAnalytics.Param.ITEM_ID, user.getUserID());
                                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Sponsorship Request");
                                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Request send");
                                if (message.endsWith("/*Sponsorship request*/")) {
                                    getPackageName();

                                    FirebaseAnalytics.getInstance(getBaseContext()).logEvent("Sponsorship_request_sent", params);
                                }
                                Toast.makeText(activity, "Successfully sent", Toast.LENGTH_SHORT).show();
                            } else if (status.equals("0")) {
                                // Each invalidData entry is handled in order, and any entry with a
                                // blank what or why is skipped, so one response can raise several
                                // toasts, dialogs or profile screens.
                                try {
                                    JSONObject jsonObject = response.getJSONObject("error");
                                    JSONArray array = jsonObject.getJSONArray("invalidData");
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        invalidWhat = object.optString("what");
                                        invalidWhy = object.optString("why");
                                        if (StringChecker.isNotBlank(invalidWhat) && StringChecker.isNotBlank(invalidWhy)) {
                                            // A city or country problem sends the user to
                                            // CompleteProfile to fill in the missing details.
                                            if (invalidWhat.equals("city") || invalidWhat.equals("country")) {
                                                if (progressBar.getVisibility() == View.VISIBLE) {
                                                    progressBar.setVisibility(View.GONE);
                                                }
                                                Toast.makeText(activity, "Please complete your profile!! \nTo attend this event you need to complete your profile", Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent(activity, CompleteProfile.class);
                                                activity.startActivity(intent);
                                            } else if (invalidWhat.equals("exceed-limit")) {
                                                // The exceed-limit dialog shows the raw what code as
                                                // its title and the server's why text as its
                                                // message.
                                                AlertDialog alertDialogBuilder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
                                                        .setTitle(invalidWhat).setMessage(invalidWhy).show();
                                            } else if (invalidWhat.equals("phone")) {
                                                AlertDialog alertDialogBuilder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
                                                        .setTitle("Phone number duplicate").setMessage(invalidWhy).show();
                                            } else {
                                                Toast.makeText(activity, "Failed to send", Toast.LENGTH_SHORT).show();
                                            }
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
            public void onErrorResponse(VolleyError error1) {

                // A network error only closes the progress dialog; the user gets no failure
                // message.
                pdialog.dismiss();
            }
        }
        );
        AppController.getInstance().addToRequestQueue(jsonReq);
    }

    @Override
    public void apiCallResult(String callStatus, String requestBodyType, String response) {
        if (callStatus.equals("success")) {
            if (requestBodyType.equals("event_info")) {
                //Check response
                try {
                    stringResponse = response;
                    resSponsors = gson.fromJson(stringResponse, ResSponsors.class);
                    // Data present but with a status other than "1" falls to the else branch
                    // below, which shows the empty state but, unlike the no-data branch, keeps the
                    // want-to-sponsor link visible.
                    if (resSponsors.data.size() > 0) {

                        if (resSponsors.status.code.equals("1")) {
                            for (ResSponsors.Data datum : resSponsors.data) {
                                Sponsers sponsersData = new Sponsers();
                                sponsersData.setTitle(datum.company.name);
                                sponsersData.setContent(datum.title);
                                // The picture prefers the entry's own logo and falls back to the
                                // company logo; when both are blank, no picture URL is set.
                                if (StringChecker.isNotBlank(datum.logo)){
                                    sponsersData.setPic_url(datum.logo);
                                }else if (StringChecker.isNotBlank(datum.company.logo)){
                                    sponsersData.setPic_url(datum.company.logo);
                                }

                                // company and location are read without null checks, so a missing
                                // object throws and the catch below stops the parse. Rows added
                                // before that stay in the list but are not shown, and the progress
                                // bar stays up.
                                sponsersData.setCity(datum.company.location.cityName);
                                sponsersData.setCountry(datum.company.location.countryName);
                                sponsersData.setWebsite(datum.company.website);
                                sponsersList.add(sponsersData);
                            }
                            if (sponsersList.size()==0){
                                if (progressBar.getVisibility()==View.VISIBLE){
                                    progressBar.setVisibility(View.GONE);
                                }

                                if (wantToSposors.getVisibility()==View.VISIBLE){
                                    wantToSposors.setVisibility(View.GONE);
                                }

                                baseFragment.showView(tabName);
                                return;
                            }

                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            // Setting the adapter on every successful load makes the list redraw
                            // from sponsersList, which now holds the appended rows.
                            sponsersRecycleview.setAdapter(adapter);
                            if (progressBar.getVisibility()==View.VISIBLE){
                                progressBar.setVisibility(View.GONE);
                            }
                            if(sponsersRecycleview.getVisibility()==View.GONE){
                                sponsersRecycleview.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (progressBar.getVisibility()==View.VISIBLE){
                                progressBar.setVisibility(View.GONE);
                            }
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            // Reached when data is present but the status is not "1".
                            baseFragment.showView(tabName);
                        }
                    } else {
                        if (progressBar.getVisibility()==View.VISIBLE){
                            progressBar.setVisibility(View.GONE);
                        }
                        if (wantToSposors.getVisibility()==View.VISIBLE){
                            wantToSposors.setVisibility(View.GONE);
                        }
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // Reached when the response has no sponsors at all; the want-to-sponsor
                        // link is hidden along with the progress bar.
                        baseFragment.showView(tabName);
                    }

                }
                catch(Exception e){
                    e.printStackTrace();
                }

            }
        } else if(callStatus.equals("error")){
            if (requestBodyType.equals("event_info")) {
                if (progressBar.getVisibility()==View.VISIBLE){
                    progressBar.setVisibility(View.GONE);
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // When still online, an empty list shows the connection-problem view. When offline, an empty
                // list shows default_message, and otherwise a snackbar shows the response text.
                if (!ConnectionProvider.isConnectingToInternet(Sponsors.this)) {
                    if (sponsersList.size() == 0) {
                        if(sponsersRecycleview.getVisibility()==View.VISIBLE){
                            sponsersRecycleview.setVisibility(View.GONE);
                        }

                        if (default_message.getVisibility()==View.GONE){
                            default_message.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The snackbar shows the callback's raw response text and stays until
                        // dismissed, while the rows already loaded remain visible.
                        Snackbar.make(coordinatorLayout, response, Snackbar.LENGTH_INDEFINITE).show();
                    }
                    return;
                }
                if (sponsersList.size() == 0) {
                    // Tapping this view calls retry, which hides it again before reloading.
                    v_conProbelm.setVisibility(View.VISIBLE);
                }
            }
        }

    }
}
