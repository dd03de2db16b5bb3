/*
 * Shows the events of one app as a selectable list, or skips the list and opens the next screen
 * directly when there is just one event. onCreate wires the views and the two toggles and, when
 * online, calls loadData; the JSON reply comes back through apiCallResult into updateData.
 * updateData may first send the user to a login screen, then saves the tabs and either stores the
 * single event on the shared user and routes through mainScreen, or builds one EventList per event
 * for the adapter. checkEventStatus sets the upcomongEvent flag, which the upcoming toggle reads
 * later. Request codes 9002 and 9003 link the login and live-detail screens back to
 * onActivityResult, which finishes this screen when the result code is 0.
 */
package com.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.Fragment.Login;
import com.adapter.EventListAdapter;
import com.google.android.material.snackbar.Snackbar;
import com.model.AppData;
import com.model.EventList;
import com.model.TabsInfo;
import com.model.User;
import com.network.ConnectionProvider;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.Datepicker;
import com.utils.StringChecker;
import com.utils.TabsDataController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the swipe-to-refresh handler and the receiver of the request result, so loadData
 * can pass itself as the callback.
 */
public class SelectEventScreen extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, APIServiceCallback

{

    /**
     * The apiCallResult parameter is also named TAG, so inside that method the name refers to the
     * callback argument and not to this constant.
     */
    private static final String TAG = "RecyclerViewExample";

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView eventAllRecycleView;
    /**
     * Backing list for the adapter. updateData appends to it, onRefresh clears it, and its size
     * tells the error path whether anything is currently listed.
     */
    private List<EventList> eventListArrayList = new ArrayList<>();
    private EventListAdapter adapter;
    private TextView default_message;
    private String apiUrlWithQes;
    private String apiUrlWoutQues;
    private String header;
    private User user;
    private View v_conProbelm;
    private Toolbar toolbar;
    private TextView headline;
    private ToggleButton allEventToggle, upcomingEventtoggle;
    private ProgressBar progressBar;
    /**
     * upcomongEvent becomes true once checkEventStatus sees any event that has not ended, and the
     * upcoming toggle uses it to choose between the list and the coming-soon text. pastEvent is
     * set when an event has ended.
     */
    private boolean upcomongEvent = false, pastEvent = false;
    /**
     * Kept as fields rather than locals, so a date that fails to parse keeps the value from the
     * previous call (0 on the first call).
     */
    private long eventStartDateInEpoch = 0, eventEndDateInEpoch = 0;
    private LinearLayout eventToggle;
    /**
     * Set from the "activity" extra. When true there is no Up button, loadData hides the toolbar
     * and progress bar, and back press asks whether to exit.
     */
    private boolean mainActivity = false;
    /**
     * Stays "en" unless loadData finds a non-basic subscription on the user.
     */
    private String langString = "en";
    private String apiHeader;
    private String apiUrl;
    private CoordinatorLayout coordinatorLayout;
    private String eventAdded;
    private AppData appData;
    private String androidDomain;
    /**
     * Set from the "app_live" extra. When true, mainScreen opens the live-detail screen instead of
     * MainActivity.
     */
    private boolean isAppLive = false;
    private String eventMembership;
    private String odashSubscriptionEvent;
    private String companyMembership;
    /**
     * Last appContact id read from a response; it is copied onto the user or onto each EventList.
     */
    private int appContactEvent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_event);

        eventAllRecycleView = findViewById(R.id.recycler_view);
        // The list needs a layout manager before the adapter is attached in updateData, or it
        // draws nothing.
        eventAllRecycleView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        toolbar = findViewById(R.id.toolbar);
        headline = findViewById(R.id.headline);
        default_message = findViewById(R.id.defualt_message);
        v_conProbelm = findViewById(R.id.con_problem_view);
        apiUrlWithQes = AppController.getInstance().withQuestion("abc");
        apiUrlWoutQues = AppController.getInstance().withoutQuestion("abc");
        header = AppController.getInstance().UserAgent("abc");
        // May be null; loadData checks for null before reading the subscription.
        user = AppController.getInstance().getUser_2();

        allEventToggle = findViewById(R.id.switch_event_upcoming);
        upcomingEventtoggle = findViewById(R.id.switch_event_past);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        apiHeader = AppController.getInstance().withoutQuestion("abc");

        // Without extras, eventAdded is "false", the three flags keep their false defaults, and
        // appData is never fetched and stays null. That changes which branch updateData takes when
        // the app id is 28.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                eventAdded = bundle.getString("eventAdded");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                mainActivity = bundle.getBoolean("activity", false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                isAppLive = bundle.getBoolean("app_live", false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                appData = AppController.getInstance().getAppData();
            } catch (Exception e) {
            }
        } else {
            eventAdded = "false";
        }


        // The same app_id value also selects other branches in updateData and loadData's callers.
        if (getString(R.string.app_id).equals("28")) {
            toolbar.setVisibility(View.GONE);
        }

        swipeRefreshLayout = findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(
                R.color.colorPrimary,
                R.color.grey_dark);

        swipeRefreshLayout.setOnRefreshListener(this);

        setSupportActionBar(toolbar);
        toolbar.setTitle(getString(R.string.select_events));
        // Only a screen pushed on top of another gets an Up button; the navigation listener below
        // finishes the activity.
        if (!mainActivity) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Matches the "allEvents" mode the adapter is built with below.
        allEventToggle.setChecked(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectEventScreen.this.finish();
            }
        });


        // A ToggleButton flips its own state before onClick runs, so isChecked() here is the new
        // state. Both branches force All on and Upcoming off, so the pair acts like radio buttons.
        // Example: tapping an already checked All unchecks it, the first branch re-checks it, and
        // the list is reset to all events.
        allEventToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!allEventToggle.isChecked()) {
                    allEventToggle.setChecked(true);
                    upcomingEventtoggle.setChecked(false);
                    // adapter is assigned later in onCreate, but clicks only arrive after onCreate
                    // returns, so it is set by then.
                    adapter.changeList("allEvents");
                } else {
                    if (default_message.getVisibility() == View.VISIBLE) {
                        default_message.setVisibility(View.GONE);
                    }
                    if (eventAllRecycleView.getVisibility() == View.GONE) {
                        eventAllRecycleView.setVisibility(View.VISIBLE);
                    }
                    adapter.changeList("allEvents");
                    allEventToggle.setChecked(true);
                    upcomingEventtoggle.setChecked(false);

                }
            }


        });

        // A checked state after the tap means Upcoming was just chosen. If no event was found to
        // be upcoming, the list is hidden and coming-soon text is shown, and the early return
        // leaves the adapter mode unchanged. A tap on an already checked Upcoming arrives
        // unchecked, skips the block and is re-checked below.
        upcomingEventtoggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (upcomingEventtoggle.isChecked()) {
                    if (!upcomongEvent) {
                        if (default_message.getVisibility() == View.GONE) {
                            default_message.setVisibility(View.VISIBLE);
                        }
                        if (eventAllRecycleView.getVisibility() == View.VISIBLE) {
                            eventAllRecycleView.setVisibility(View.GONE);
                        }
                        default_message.setText(getString(R.string.coming_soon));

                        upcomingEventtoggle.setChecked(true);
                        allEventToggle.setChecked(false);
                        return;
                    } else {
                        if (default_message.getVisibility() == View.VISIBLE) {
                            default_message.setVisibility(View.GONE);
                        }
                        if (eventAllRecycleView.getVisibility() == View.GONE) {
                            eventAllRecycleView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                adapter.changeList("upcoming");
                upcomingEventtoggle.setChecked(true);
                allEventToggle.setChecked(false);
            }


        });


        progressBar = findViewById(R.id.progress_bar);

        // The adapter is only attached to the RecyclerView in updateData, once at least one event
        // has been added.
        adapter = new EventListAdapter(SelectEventScreen.this, eventListArrayList, "allEvents");

        // Offline at start: no request is made, the problem view replaces the list, and tapping it
        // calls retry.
        if (ConnectionProvider.isConnectingToInternet(getBaseContext())) {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }

            loadData();
        } else {
            if (eventAllRecycleView.getVisibility() == View.VISIBLE) {
                eventAllRecycleView.setVisibility(View.GONE);
            }

            if (v_conProbelm.getVisibility() == View.GONE) {
                v_conProbelm.setVisibility(View.VISIBLE);
            }

        }

        v_conProbelm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });

    }


    /**
     * Builds the events URL from the app id and the chosen language and sends it tagged
     * "search_event" with this activity as the callback, so the reply reaches apiCallResult and
     * then updateData. When opened as the main screen, the toolbar and progress bar are hidden
     * before the request.
     */
    private void loadData() {

        if (mainActivity) {
            toolbar.setVisibility(View.GONE);
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
        }
        // Only a non-blank subscription other than "basic" switches to the app translation
        // language. For example, "basic" keeps "en".
        if (user != null && StringChecker.isNotBlank(user.getOdashSubscription()) && !user.getOdashSubscription().equals("basic")) {
            langString = AppController.getInstance().getAppTranslationLang();
        }
        apiUrl = "https://api.eventapp.example/index.php/v2/app_events?appid=" + AppController.getInstance().getAppID() + "&ln=" + langString;

        APIService.callJsonObjectRequest(this, apiUrl, "search_event", false, false, this);
    }

    /**
     * Reacts only to the exact message "No Internet connection.". With nothing listed, the problem
     * view replaces the list. Otherwise an indefinite snackbar keeps the list visible. Any other
     * message does nothing here.
     */
    private void updateError(String error) {
        if (error.equals(("No Internet connection."))) {
            if (eventListArrayList.size() == 0) {
                if (eventAllRecycleView.getVisibility() == View.VISIBLE) {
                    eventAllRecycleView.setVisibility(View.GONE);
                }
                if (v_conProbelm.getVisibility() == View.GONE) {
                    v_conProbelm.setVisibility(View.VISIBLE);
                }
            } else {
                Snackbar.make(coordinatorLayout, error, Snackbar.LENGTH_INDEFINITE)
                        .show();
            }
        }


    }

    /**
     * Parses one events response. Both "events" and "tabs" must be arrays: if either is missing,
     * the progress bar is hidden and nothing else happens. The method then applies the privacy
     * gate, stores shared values in fields, and builds the tab list before choosing between the
     * single-event path and the list path.
     */
    private void updateData(JSONObject object) {

        String appPrivacy = "";
        int appContactID = 0;
        List<TabsInfo> listTabs = new ArrayList<>();
        JSONArray arrayTab;
        JSONArray arrayEvent;


        try {
            arrayEvent = object.getJSONArray("events");
            arrayTab = object.getJSONArray("tabs");


            try {
                appPrivacy = object.optString("app_privacy");
                // Privacy gate: when app_privacy is "1" and the user is neither that specific user
                // ID nor verified, Login opens with showLoginPage "3" and parsing stops. Outside
                // app 28 it is a plain clear-top start. In app 28 it uses request 9002, unless
                // appData exists and its Android status is "1". Any exception in this block, such
                // as one from a null user, is swallowed and parsing goes on.
                if ((appPrivacy.equals("1") || appPrivacy.equals(1)) && !user.getUserID().equals("33779715") && !user.isVerifiedUser()) {
                    if (!getString(R.string.app_id).equals("28")) {
                        Intent intent = new Intent(SelectEventScreen.this, Login.class);
                        intent.putExtra("showLoginPage", "3");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        return;
                    } else {
                        if (appData == null) {
                            Intent intent = new Intent(SelectEventScreen.this, Login.class);
                            intent.putExtra("showLoginPage", "3");
                            startActivityForResult(intent, 9002);
                            return;
                        } else {
                            String eventStatus = appData.getAndroidStatus();
                            if (!eventStatus.equals("1")) {
                                Intent intent = new Intent(SelectEventScreen.this, Login.class);
                                intent.putExtra("showLoginPage", "3");
                                startActivityForResult(intent, 9002);
                                return;
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }


            try {
                JSONObject objectEappContact = object.optJSONObject("appContact");
                // optInt returns 0 when "id" is absent, so a contact object without an id stores
                // 0.
                appContactID = objectEappContact.optInt("id");
                if (objectEappContact != null) {
                    appContactEvent = appContactID;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // optString gives an empty string when the key is absent; showEventAppLive tests
                // this field for blank.
                androidDomain = object.optString("android_domain");
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                String odashSubscription = object.optString("odashSubscription");
                // Only a non-blank value replaces the field, so a response without the key keeps
                // the earlier value, or null if none was ever set.
                if (StringChecker.isNotBlank(odashSubscription)) {
                    odashSubscriptionEvent = odashSubscription;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // a malformed tab stops reading further tabs, but the events are still handled
            try {
                // Each tab is a JSON array of id, name and sequence, then an object holding
                // "detail". Blank strings are left unset on TabsInfo. A tab that is not an array,
                // or has fewer than three entries, ends the loop, and only the tabs read so far
                // are kept.
                TabsInfo tabsInfo;
                int length = arrayTab.length();
                for (int i = 0; i < length; i++) {
                    tabsInfo = new TabsInfo();
                    JSONArray jsonArray1 = arrayTab.getJSONArray(i);
                    String tab_id = jsonArray1.getString(0);
                    String tab_name = jsonArray1.getString(1);
                    String tab_sequence = jsonArray1.getString(2);

                    if (StringChecker.isNotBlank(tab_id)) {
                        tabsInfo.setTabId(tab_id);
                    }
                    if (StringChecker.isNotBlank(tab_name)) {
                        tabsInfo.setTabName(tab_name);
                    }
                    if (StringChecker.isNotBlank(tab_sequence)) {
                        tabsInfo.setTabSeq(tab_sequence);
                    }

                    // The detail part is optional: if index 3 or a key is missing, the tab is
                    // still added with its id, name and sequence. Because getString throws, a
                    // missing "type" also skips reading "value" and "published".
                    try {
                        JSONObject jsonObject0 = jsonArray1.getJSONObject(3);
                        JSONObject jsonObject1 = jsonObject0.getJSONObject("detail");
                        String type = jsonObject1.getString("type");
                        if (StringChecker.isNotBlank(type)) {
                            tabsInfo.setType(type);
                        }
                        String value = jsonObject1.getString("value");
                        if (StringChecker.isNotBlank(value)) {
                            tabsInfo.setValue(value);
                        }

                        String published = jsonObject1.getString("published");
                        if (StringChecker.isNotBlank(published)) {
                            tabsInfo.setPublish(published);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    listTabs.add(tabsInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            return;
        }
        try {
            TabsDataController controller = new TabsDataController();
            // No tabs at all: the dialog's OK button clears the stored app data and event id and
            // finishes the screen. The events are never read.
            if (listTabs.size() == 0) {
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                if (default_message.getVisibility() == View.GONE) {
                    default_message.setVisibility(View.VISIBLE);
                }
                noEventfoundDialog();
                default_message.setVisibility(View.GONE);
                default_message.setText("No more Tabs found");
                return;
            }
            // Tabs are saved before the branch, so both the single-event path and the list path
            // have them stored.
            controller.SaveTabsData(listTabs, getBaseContext());
            // The single-event path is taken when there is exactly one event, or when the user has
            // that specific ID. In that case the first event is used even if there are more. With
            // that ID and an empty array, getJSONObject(0) throws, and the catch at the end hides
            // the progress bar.
            if (arrayEvent.length() == 1 || (user != null && user.getUserID().equals("33779715"))) {
                JSONObject jsonObjectEvent = arrayEvent.getJSONObject(0);
                String event_id = jsonObjectEvent.getString("event_id");
                String membership = jsonObjectEvent.optString("membership");
                companyMembership = jsonObjectEvent.optString("company_membership");
                new StringBuilder().append("--- ").append(companyMembership);
                if (StringChecker.isNotBlank(membership)) {
                    eventMembership = membership;
                }

                try {
                    String event_privacy = jsonObjectEvent.getString("event_privacy");
                    user.setEventPrivacy(event_privacy);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String eappExhEvent = null;
                // optInt yields 0 when "eappExh" is absent, so the string is "0" and still stored.
                // Only a missing "settings" object leaves eappExhEvent null, through the caught
                // exception, and skips the setter.
                JSONObject settingsJson = jsonObjectEvent.optJSONObject("settings");
                try {
                    eappExhEvent = String.valueOf(settingsJson.optInt("eappExh"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (StringChecker.isNotBlank(eappExhEvent)) {
                    user.setExhibitorStallBook(eappExhEvent);
                }


                try {
                    user.setAppContact(appContactEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // A user is "basic" only when the response subscription is "basic" and the
                    // membership is "0"; any other pair gives "nonbasic". If either field was
                    // never set, equals throws on null and the catch falls back to "basic".
                    if (odashSubscriptionEvent.equals("basic") && eventMembership.equals("0")) {
                        user.setOdashSubscription("basic");
                    } else {
                        user.setOdashSubscription("nonbasic");
                    }

                } catch (Exception e) {
                    user.setOdashSubscription("basic");
                    e.printStackTrace();
                }


                try {
                    String edition_id = jsonObjectEvent.getString("edition_id");
                    user.setEditionID(edition_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // mainScreen saves the user and navigates away. The return keeps the list code
                // below from running.
                mainScreen(event_id, listTabs);
                return;
            }


            if (arrayEvent.length() > 1) {

                // App 28 never shows a list for several events. It opens the live-detail screen
                // when appData exists, and otherwise goes to SearchEvent and closes.
                if (!getString(R.string.app_id).equals("28")) {

                    // Each event becomes one EventList. "event_name" and "event_id" are required:
                    // a missing one throws out of the loop to the final catch, which hides the
                    // progress bar and does not attach the adapter.
                    for (int i = 0; i < arrayEvent.length(); i++) {

                        JSONObject jsonObjectEvent = arrayEvent.optJSONObject(i);

                        EventList eventList = new EventList();
                        toolbar.setVisibility(View.VISIBLE);
                        eventList.setEventName(jsonObjectEvent.getString("event_name"));
                        eventList.setEventId(jsonObjectEvent.getString("event_id"));

                        // Both membership fields are overwritten per event, but eventMembership
                        // only takes non-blank values, so a blank membership keeps the previous
                        // event's value.
                        String membership = jsonObjectEvent.optString("membership");

                        companyMembership = jsonObjectEvent.optString("company_membership");
                        new StringBuilder().append("--- ").append(companyMembership);
                        if (StringChecker.isNotBlank(membership)) {
                            eventMembership = membership;
                        }

                        try {
                            eventList.setAppContactEvent(appContactEvent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // The list rule adds one condition to the single-event rule:
                            // company_membership must not be "50". For example, "basic", "0" and
                            // "50" give "nonbasic".
                            if (odashSubscriptionEvent.equals("basic") && eventMembership.equals("0") && !companyMembership.equals("50")) {
                                eventList.setOdashSubscriptionEvent("basic");
                            } else {
                                eventList.setOdashSubscriptionEvent("nonbasic");
                            }
                        } catch (Exception e) {
                            eventList.setOdashSubscriptionEvent("basic");
                            e.printStackTrace();
                        }

                        try {
                            String event_privacy = jsonObjectEvent.getString("event_privacy");
                            if (StringChecker.isNotBlank(event_privacy)) {
                                eventList.setEvent_privacy(event_privacy);
                            } else {
                                eventList.setEvent_privacy("");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        String eappExhEvent = null;
                        JSONObject settingsJson = jsonObjectEvent.optJSONObject("settings");
                        try {
                            eappExhEvent = String.valueOf(settingsJson.optInt("eappExh"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (StringChecker.isNotBlank(eappExhEvent)) {
                            eventList.setExhibitorStallBooking(eappExhEvent);
                        }


                        try {
                            // Country and city are optional; a missing key only skips that setter.
                            eventList.setCountryName(jsonObjectEvent.getString("event_country"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            eventList.setCityName(jsonObjectEvent.getString("event_city"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            String edition_id = jsonObjectEvent.getString("edition_id");
                            if (StringChecker.isNotBlank(edition_id)) {
                                eventList.setEdition_id(edition_id);
                            } else {
                                eventList.setEdition_id("");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            // Prefers the 2x1 wrapper image and falls back to event_wrapper_image.
                            // If the fallback key is also missing, the getString inside the catch
                            // throws out of the loop.
                            String event_wrapper_image_2x1 = jsonObjectEvent.getString("wrapper_two_by_one");
                            if (StringChecker.isNotBlank(event_wrapper_image_2x1)) {
                                eventList.setLogoUrl(event_wrapper_image_2x1);
                            } else {
                                eventList.setLogoUrl(jsonObjectEvent.getString("event_wrapper_image"));
                            }
                        } catch (JSONException e) {
                            eventList.setLogoUrl(jsonObjectEvent.getString("event_wrapper_image"));
                            e.printStackTrace();
                        }

                        try {
                            String event_status = jsonObjectEvent.getString("event_status");
                            if (StringChecker.isNotBlank(event_status)) {
                                eventList.setEventStatusType(event_status);
                            } else {
                                eventList.setEventStatusType("");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            eventList.setEventStatusType("");
                        }


                        // optString returns an empty string for a missing key, so the status is
                        // computed only when a start date exists. The Datepicker call below uses
                        // getString, so both dates are still required.
                        String eventStartDate = jsonObjectEvent.optString("event_start_date");
                        String eventEndDate = jsonObjectEvent.optString("event_end_date");
                        if (StringChecker.isNotBlank(eventStartDate)) {
                            eventList.setEventStatus(checkEventStatus(eventStartDate, eventEndDate));
                        }
                        Datepicker datepicker = new Datepicker(jsonObjectEvent.getString("event_start_date"), jsonObjectEvent.getString("event_end_date"));
                        // Equal formatted dates give a single date. Otherwise the two are joined
                        // with "-".
                        if (datepicker.getEventStartDate().equals(datepicker.getEventEndDate())) {
                            String eventDate = datepicker.eventStartDate;
                            eventList.setEventDate(eventDate);
                        } else {

                            String eventDate = datepicker.eventStartDate + "-" + datepicker.eventEndDate;
                            eventList.setEventDate(eventDate);
                        }

                        // Month label: same year and month uses getEventMonth, same year with
                        // different months joins the two months with "-", and different years
                        // build a label that includes both years.
                        if (datepicker.getEventStartYear().equals(datepicker.eventEndYear)) {
                            if (datepicker.getEventStartMonth().equals(datepicker.getEventEndMonth())) {
                                eventList.setEvent_month(datepicker.getEventMonth());
                            } else {
                                eventList.setEvent_month(datepicker.getEventStartMonth() + "-" + datepicker.getEventEndMonth());
                            }
                        } else {
                            eventList.setEvent_month(datepicker.getEventMonth() + " " + datepicker.eventStartYear + "-" + datepicker.getEventEndMonth() + datepicker.eventEndYear);

                        }


                        eventListArrayList.add(eventList);
                    }

                    // Counts everything in the list. onRefresh clears it before reloading, so a
                    // refresh does not count old items twice.
                    if (eventListArrayList.size() == 0) {
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setVisibility(View.GONE);
                        }
                        if (default_message.getVisibility() == View.GONE) {
                            default_message.setVisibility(View.VISIBLE);
                        }
                        default_message.setText("No more events found");
                        return;
                    } else {
                        // The swipe spinner is stopped only here and in the error path of
                        // apiCallResult.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setVisibility(View.GONE);
                        }
                        eventAllRecycleView.setAdapter(adapter);
                        if (eventAllRecycleView.getVisibility() == View.GONE) {
                            eventAllRecycleView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {

                    if (appData != null) {
                        showEventAppLive("multi_event");
                    } else {
                        startActivity(new Intent(SelectEventScreen.this, SearchEvent.class));
                        finish();
                    }
                    return;
                }
            } else {
                // Reached only with an empty events array when the user is not that specific ID;
                // the dialog then closes the screen.
                noEventfoundDialog();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Only reloads when a connection is found. Offline, the problem view stays so the user can tap
     * again.
     */
    public void retry() {
        if (ConnectionProvider.isConnectingToInternet(getBaseContext())) {

            if (v_conProbelm.getVisibility() == View.VISIBLE) {
                v_conProbelm.setVisibility(View.GONE);
            }
            if (eventAllRecycleView.getVisibility() == View.GONE) {
                eventAllRecycleView.setVisibility(View.VISIBLE);
            }

            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            loadData();
        } else {
            if (v_conProbelm.getVisibility() == View.GONE) {
                v_conProbelm.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onResume() {
        // Records a screen view named "Events List" on every resume, including returns from the
        // login and detail screens.
        AppController.getInstance().trackScreenView(SelectEventScreen.this, "Events List");
        super.onResume();

    }

    @Override
    public void onRefresh() {
        // Clearing first matters because updateData only appends, so without it each refresh would
        // duplicate every event. The list is hidden until the new data arrives.
        eventListArrayList.clear();
        if (eventAllRecycleView.getVisibility() == View.VISIBLE) {
            eventAllRecycleView.setVisibility(View.GONE);
        }
        loadData();
    }

    /**
     * Marks the chosen event on the shared user with an event count of 1 and saves it. Then it
     * opens MainActivity (clear-top, no tab refresh), or the live-detail screen when the app is
     * live, as single_event only when eventId is non-blank. This activity is not finished here.
     */
    private void mainScreen(String eventId, List<TabsInfo> listTabs) {
        user.setEvent_id(eventId);
        user.setEventCount(1);
        AppController.getInstance().saveUser(user);

        if (!isAppLive) {
            Intent intent1 = new Intent(getBaseContext(), MainActivity.class);
            intent1.putExtra("tabDataRefresh", false);
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent1);
        } else {

            if (StringChecker.isNotBlank(eventId)) {
                showEventAppLive("single_event");
            } else {
                showEventAppLive("multi_event");
            }
        }

    }

    /**
     * Labels an event "past" or "upcoming" from yyyy-MM-dd dates parsed to midnight in the default
     * time zone; ongoing events also count as "upcoming". Example: a start three days ahead gives
     * finalDays 3 and "upcoming". A start yesterday and end today gives about -1 day, and now lies
     * between the start and the end plus one day, so "upcoming". An end two days ago is beyond the
     * end plus one day, so "past". It also sets upcomongEvent or pastEvent as a side effect.
     */
    private String checkEventStatus(String eventStartDate, String eventEndtDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            Date eventStartDateComp = sdf.parse(eventStartDate);
            eventStartDateInEpoch = eventStartDateComp.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            Date eventEndDateComp = sdf.parse(eventEndtDate);
            eventEndDateInEpoch = eventEndDateComp.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long currentDateEpoch = System.currentTimeMillis();

        Long finalNumberOfMiliSec;


        // Negative for a start in the past. Integer division below truncates toward zero, so -1.5
        // days becomes -1.
        finalNumberOfMiliSec = (eventStartDateInEpoch - currentDateEpoch);

        // the end date counts as a whole day
        long eventEndOfDayInEpoch = eventEndDateInEpoch + 86400000L;


        String format = "%02d";
        long finalDays = (finalNumberOfMiliSec / 86400000L);

        // Any start at least 86,400,000 ms ahead gives "upcoming"; the formatted-day test leads to
        // that result in either branch.
        if (finalDays >= 1) {

            String days = String.format(Locale.ENGLISH, format, finalDays);
            if (days.equals("00")) {
                upcomongEvent = true;
                return "upcoming";
            } else {
                upcomongEvent = true;
                return "upcoming";
            }
        } else {

            // A start less than a day ahead, or an event still running up to the end of its last
            // day, is also "upcoming".
            if (currentDateEpoch < eventStartDateInEpoch) {
                upcomongEvent = true;
                return "upcoming";
            } else if (currentDateEpoch >= eventStartDateInEpoch && currentDateEpoch <= eventEndOfDayInEpoch) {
                upcomongEvent = true;
                return "upcoming";
            } else {
                pastEvent = true;
                return "past";
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Only the main-screen instance asks before leaving; otherwise back behaves normally.
        if (mainActivity) {
            showExitAlert();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * OK starts the launcher home screen through ACTION_MAIN with CATEGORY_HOME in a new task.
     * This only moves the app to the background; the activity is not finished.
     */
    private void showExitAlert() {
        final SelectEventScreen activity = this;

        AlertDialog backPressDialog1 = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setTitle(getString(R.string.exit_message))
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent i = new Intent(Intent.ACTION_MAIN);
                        i.addCategory(Intent.CATEGORY_HOME);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(i);

                    }
                })

                .show();
    }

    /**
     * Flips the progress bar each call, so calls must come in pairs to restore the original state.
     */
    public void showHideProgressBar() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A single_event request carries the event_type extra only when androidDomain is non-blank;
     * otherwise no event_type is sent. A multi_event request always carries it. Request code 9003
     * makes a result code of 0 finish this screen.
     */
    private void showEventAppLive(String eventType) {
        Intent intent = new Intent(SelectEventScreen.this, EventAppLiveDetail.class);
        if (eventType.equals("single_event")) {
            if (StringChecker.isNotBlank(androidDomain)) {
                intent.putExtra("event_type", "single_event");
            }
        } else {
            intent.putExtra("event_type", "multi_event");
        }
        startActivityForResult(intent, 9003);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 0 from the login screen started with 9002 opens SearchEvent, clears the
        // stored event id and app data, and closes this screen. The user is re-read from
        // AppController rather than taken from the field.
        if (9002 == requestCode && resultCode == 0) {
            startActivity(new Intent(SelectEventScreen.this, SearchEvent.class));
            User user = AppController.getInstance().getUser_2();
            user.setEvent_id("");
            AppController.getInstance().removeAppData();
            AppController.getInstance().saveUser(user);
            finish();
        }

        if (9003 == requestCode && resultCode == 0) {
            finish();
        }

    }

    /**
     * Cannot be dismissed by back or outside taps. The only button clears the stored app data and
     * event id, saves the user and finishes the screen.
     */
    private void noEventfoundDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(SelectEventScreen.this).create();
        alertDialog.setTitle("No screen found for this event.");
        alertDialog.setMessage("Data is not available for this event.");

        alertDialog.setCancelable(false);


        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                        AppController.getInstance().removeAppData();
                        user.setEvent_id("");
                        AppController.getInstance().saveUser(user);
                        SelectEventScreen.this.finish();

                    }
                });
        alertDialog.show();
    }


    /**
     * A successful "search_event" reply is parsed and handed to updateData. A reply that is not a
     * JSON object is only logged, so the spinners stay as they are.
     */
    @Override
    public void apiCallResult(String status, String TAG, String response) {


        if (status.equals("success")) {

            if (TAG.equals("search_event")) {

                try {
                    updateData(new JSONObject(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        } else if (status.equals("error")) {
            // Both loading indicators are stopped before the message is shown, whichever kind of
            // error arrives.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            // For this exact message with nothing listed, the problem view replaces the list.
            // Otherwise an indefinite snackbar keeps the current list visible. Other messages
            // are shown in a snackbar.
            if (response.equals(("No Internet connection."))) {

                if (eventListArrayList.size() == 0) {
                    if (eventAllRecycleView.getVisibility() == View.VISIBLE) {
                        eventAllRecycleView.setVisibility(View.GONE);
                    }
                    if (v_conProbelm.getVisibility() == View.GONE) {
                        v_conProbelm.setVisibility(View.VISIBLE);
                    }
                } else {
                    Snackbar.make(coordinatorLayout, response, Snackbar.LENGTH_INDEFINITE)
                            .show();
                }
            } else {
                Snackbar.make(coordinatorLayout, response, Snackbar.LENGTH_LONG)
                        .show();
            }
        }


    }
}
