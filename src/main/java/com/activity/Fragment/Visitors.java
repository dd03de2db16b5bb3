/*
 * Shows a paged, searchable list of event visitors fetched over HTTP, with pull-to-refresh and
 * load-more on scroll. onCreate wires the views and adapter and calls loadData, which builds a
 * page URL and sends it through APIService tagged "visitor_list"; searches send the same kind of
 * URL with a query, tagged "search_visitor". Both replies come back through apiCallResult, which
 * parses them with Gson into ResVisitorNew and hands them to handlePostsList to append rows to the
 * adapter. Paging relies on the shared fields _pageCount, searchText, onScroll and loadMore: a
 * full page of 30 arms onScroll, and isScrollCompleted requests the next page once the list is
 * idle at its end. When opened with the "checkinVisitors" extra, rows show a check-in state taken
 * from followerArray instead of the server's connect status.
 */
package com.activity.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.activity.ChatActivity;
import com.adapter.VisitorListAdapter;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyLog;
import com.baseActivity.BaseActivity;
import com.enums.Connect;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.model.Connection_Model;
import com.model.EventModel;
import com.model.ResVisitorNew;
import com.model.SpeakerAndVisitorModel;
import com.model.User;
import com.network.ConnectionProvider;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.AppLog;
import com.utils.StringChecker;
import com.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own scroll, item-click, refresh and API-result listener, so every callback
 * reads and writes the same fields directly.
 */
public class Visitors extends BaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, APIServiceCallback {
    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout ll_loader,checkInStatus;
    private RelativeLayout rlMainView,searchBox;

    /**
     * Last state reported by onScrollStateChanged; isScrollCompleted only loads more when this is
     * SCROLL_STATE_IDLE.
     */
    private int currentScrollState;
    private TextView no_data_footer_txt, tv_default,cancel;
    private Button clear;
    /**
     * onScroll is true only after a page came back with exactly 30 entries, so more may exist;
     * loadMore is true while the last list position (footers included) is visible. Both must hold
     * before the next page is requested.
     */
    private boolean onScroll = false, loadMore;
    private EditText vistorSearch;
    private User user;

    /**
     * apiUrl holds the last request URL built; loadData also uses it as the key for evicting the
     * cached response.
     */
    private String apiUrl, apiUrlWithQes, apiUrlWoutQues, header;
    private VisitorListAdapter adapter;
    /**
     * One-based page number sent as "&page="; refresh, cancel and a new search reset it to 1 and
     * load-more increments it.
     */
    private int _pageCount = 1;
    /**
     * A non-blank searchText makes load-more continue the search instead of the plain list; after
     * searchVisitor() it holds the URL-encoded form.
     */
    private String searchText, isEventStarted, tabName,activity;

    private Gson gson;
    private View no_data_footer_view, loading_footer_view, v_conProbelm;

    private ResVisitorNew post;
    private SpeakerAndVisitorModel SVmodel;
    private EventModel eventModel;
    private Toolbar toolbar;
    private long time1, time2;

    private Boolean isStarted = false, isVisible = false;
    private String agendaId=null;
    /**
     * User ids treated as checked in while in "checkinVisitors" mode; onCreate may replace it with
     * the intent extra, which can be null when the extra is absent, hence the null check in
     * handlePostsList.
     */
    private ArrayList<String> followerArray = new ArrayList<>();
    /**
     * setResult becomes true once addFollowerId runs; leaving through the toolbar or back button
     * then returns result code 8001.
     */
    private boolean onlineStatus,setResult=false;
    /**
     * Language sent as "&ln="; stays "en" for the "basic" subscription and takes the app
     * translation language otherwise.
     */
    private String langString="en";

    private boolean asynIsRunning = false,_wating_for_connect=false;
    private NetworkResponse networkResponse = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // Turns off Volley's debug logging for requests made from here.
        VolleyLog.DEBUG = false;
        time1 = System.currentTimeMillis();

        setContentView(R.layout.visitors);


        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        //get tab name for the visitors tab
        tabName = AppController.getInstance().getEventModel().getTabName().getVisitorTab();

        TextView tvAttendedStatus=(TextView)findViewById(R.id.attended_status);


        // The agenda id and checked-in list are read only when an "activity" extra is present; any
        // exception while reading leaves agendaId null so the plain adapter is used below.
        try {
            if(getIntent()!=null){
                activity = getIntent().getStringExtra("activity");
                if(StringChecker.isNotBlank(activity)){
                    agendaId=getIntent().getStringExtra("agenda_id");
                    followerArray=getIntent().getStringArrayListExtra("checkedInList");
                }
            }
        }catch (Exception e){
            agendaId=null;
            e.printStackTrace();
        }

        // Falls back to "Visitors" so the title and the "no ... found" messages always have a
        // label.
        if(StringChecker.isBlank(tabName)){
            tabName = "Visitors";
        }
        onlineStatus=AppController.getInstance().getEventModel().isOnline();
        // Online events relabel the status header with first letter upper and the rest lower case,
        // e.g. "aTTENDING" becomes "Attending".
        if(onlineStatus){
            tvAttendedStatus.setText(getString(R.string.attending).substring(0, 1).toUpperCase()
                    + getString(R.string.attending).substring(1).toLowerCase());
        }

        // In "checkinVisitors" mode the title gets the check-in prefix; any other non-blank
        // activity value leaves the layout's title; no activity uses the tab name alone.
        if (StringChecker.isNotBlank(tabName)) {
            if(StringChecker.isNotBlank(activity)){
                if(activity.equals("checkinVisitors")){
                    toolbar.setTitle(getString(R.string.check_in_user)+" "+tabName);
                }
            }else {
                toolbar.setTitle(tabName);
            }

        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Final reference so the anonymous listeners below can reach the activity.
        final Visitors visitors = this;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns 8001 to the caller only when a check-in was added during this visit,
                // matching onBackPressed.
                if(setResult){
                    setResult(8001);
                }
                visitors.finish();
            }
        });


        gson = new Gson();
        vistorSearch = (EditText) findViewById(R.id.search_visitor);
        clear = (Button) findViewById(R.id.clearable_button_clear);
        searchBox = (RelativeLayout)findViewById(R.id.search_box);
        isEventStarted = AppController.getInstance().getEventModel().getEventStatus();
        rlMainView = (RelativeLayout) findViewById(R.id.main_view);
        tv_default = (TextView) findViewById(R.id.defualt_message);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);

        apiUrlWithQes = AppController.getInstance().withQuestion("abc");
        apiUrlWoutQues = AppController.getInstance().withoutQuestion("abc");
        header = AppController.getInstance().UserAgent("abc");

        cancel = (TextView)findViewById(R.id.cancel);
        checkInStatus = (LinearLayout)findViewById(R.id.checkin_status);

        swipeRefreshLayout.setOnRefreshListener(this);

        v_conProbelm = findViewById(R.id.con_problem_view);
        tv_default = (TextView) findViewById(R.id.defualt_message);

        eventModel = AppController.getInstance().getEventModel();

        listView = (ListView) findViewById(R.id.speaker_and_visitor_list);
        ll_loader = (LinearLayout) findViewById(R.id.loading_bar_inspeaker);
        // Two footers are inflated once: the loading footer shown while a page loads, and the "no
        // more result" footer that isScrollCompleted swaps in at the end of the list.
        loading_footer_view = View.inflate(this, R.layout.view_footerloading, null);
        no_data_footer_view = View.inflate(this, R.layout.view_footernodata, null);
        no_data_footer_txt = (TextView) no_data_footer_view.findViewById(R.id.no_data_footer_txt);
        listView.addFooterView(loading_footer_view);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        gson = new Gson();
        // The agenda-aware adapter is used only when both the activity extra and an agenda id were
        // supplied.
        if(StringChecker.isNotBlank(activity) && StringChecker.isNotBlank(agendaId)){
            adapter = new VisitorListAdapter(this, R.layout.visitors_row,agendaId);
        }else {
            adapter = new VisitorListAdapter(this, R.layout.visitors_row);
        }
        listView.setAdapter(adapter);


        user = AppController.getInstance().getUser_2();

        // Non-basic subscriptions fetch visitor data in the app's translation language.
        if (!user.getOdashSubscription().equals("basic")) {
            langString=AppController.getInstance().getAppTranslationLang();
        }

        _pageCount = 1;


        // Tapping the connection-problem view retries the load, which re-checks connectivity
        // first.
        v_conProbelm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });



        if (ll_loader.getVisibility() == View.GONE) {
            ll_loader.setVisibility(View.VISIBLE);
        }

        // Any touch reveals the cancel button; returning false lets the EditText still take focus
        // and place the cursor.
        vistorSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                cancel.setVisibility(View.VISIBLE);
                return false;
            }
        });



        // Done, Search and Next all start a search with the current text; offline only a toast
        // appears. Returning false lets the keyboard carry out its default action as well.
        vistorSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean network = ConnectionProvider
                        .isConnectingToInternet(visitors);
                if (network) {
                    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NEXT) {
                        searchText = vistorSearch.getText().toString();
                        searchVisitor();
                    }
                } else {

                    Toast.makeText(visitors, "Please check your network setting!! ", Toast.LENGTH_SHORT)
                            .show();
                }
                return false;
            }
        });



       vistorSearch.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

           }

           @Override
           public void onTextChanged(CharSequence s, int start, int before, int count) {
               // Shows the cancel button while the field has text. An empty field hides it.
               if (s.length() > 0) {
                   cancel.setVisibility(View.VISIBLE);
               } else {
                   cancel.setVisibility(View.GONE);
               }
           }

           @Override
           public void afterTextChanged(Editable s) {

           }
       });

        // With text present, cancel wipes the query, empties the adapter, returns to page 1 and
        // reloads the unfiltered list; with no text it only hides itself and clears the field.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                searchText=vistorSearch.getText().toString();
                if(StringChecker.isNotBlank(searchText)){
                    cancel.setVisibility(View.GONE);
                    searchText = "";
                    vistorSearch.setText("");
                    adapter.clear();
                    _pageCount = 1;
                    ll_loader.setVisibility(View.VISIBLE);
                    loadData();
                }else {
                    cancel.setVisibility(View.GONE);
                    searchText = "";
                    vistorSearch.setText("");
                }
            }
        });

        // Runs a search with whatever text the field currently holds.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchText = vistorSearch.getText().toString();
                searchVisitor();
            }
        });


        if (ll_loader.getVisibility() == View.GONE) {
            ll_loader.setVisibility(View.VISIBLE);
        }



        // First load, always page 1 since _pageCount was reset above.
        loadData();


    }



    /**
     * This method load visitor data through API according to event
     * status.
     */
    private void loadData() {

        // THIS BLOCK CHECKS THE STATUS OF THE EVENT.WHETHER IT IS
        // STARTED. ONGOING OR COMPLEMETED. AND
        // ACCORDINGLY GETS THE DATA THROUGH API.
        if (isEventStarted.equals("eventStarted") || isEventStarted.equals("eventOver")) {
            checkInStatus.setVisibility(View.VISIBLE);
            apiUrl = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER
                    + "index.php/v1/event/visitors?id=" + user.getEvent_id()
                    + "&profile=public&published=1&user=" + user.getUserID()
                    + "&edition=" + user.getEditionID()
                    + "&sortBy=checkInTime_desc,atLocation_asc" + "&page="
                    + _pageCount + "&max=30&ln="+langString;
        } else {
            apiUrl = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER
                    + "index.php/v1/event/visitors?id=" + user.getEvent_id()
                    + "&profile=public&published=1&user=" + user.getUserID()
                    + "&edition=" + user.getEditionID() + "&page="
                    + _pageCount + "&max=30&ln="+langString;
        }


        // Online, the cached response for this exact URL is evicted first so the page is fetched
        // fresh; the same request is issued either way, only the eviction differs.
        if (ConnectionProvider
                .isConnectingToInternet(this)) {
            try {
                if (AppController.getInstance().getRequestQueue().getCache().get(apiUrl) != null) {
                    AppController.getInstance().getRequestQueue().getCache().remove(apiUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getData(apiUrl);

        } else {

            getData(apiUrl);

        }
    }



    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Each state change re-runs the load-more check, which depends on loadMore computed by
        // onScroll.
        currentScrollState = scrollState;
        this.isScrollCompleted();
    }

    // THIS METHOD CHECKS IF THE LAST ITEM OF THE LIST IS VISIBLE.
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // Example: first visible 20, 10 visible, total 30 gives lastItem 30, equal to the total,
        // so the end is in view; totalItemCount includes footer views.
        int lastItem = firstVisibleItem + visibleItemCount;
        AppLog.i("last item==>" + lastItem);
        if (lastItem == totalItemCount) {
            loadMore = true;
        } else {
            loadMore = false;
        }
    }



    /**
     * This method is used to implement the Load More functionality of the list
     * for firing another API call again in the same order when list reaches at
     * the end by changing the page number.
     */
    private void isScrollCompleted() {

        // Nothing happens until the adapter holds at least 29 rows and scrolling has stopped, so a
        // short first list never triggers paging.
        if (adapter.getCount() >= 29 && currentScrollState == SCROLL_STATE_IDLE) {
            /*** In this way I detect if there's been a scroll which has completed ***/
            /*** do the work for load more from server ***/

            if (loadMore && onScroll) {

                if (ll_loader.getVisibility() == View.GONE) {
                    ll_loader.setVisibility(View.VISIBLE);
                }

                listView.addFooterView(loading_footer_view);
                // onScroll is cleared until handlePostsList sees another full page, so further
                // idle events cannot request the same page twice.
                _pageCount = _pageCount + 1;
                onScroll = false;
                // An active search continues with the already encoded query; this URL carries no
                // "&max" parameter, so the page size comes from the server, and onScroll is
                // re-armed only if that page holds 30 entries.
                if (StringChecker.isNotBlank(searchText)) {
                    apiUrl = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER + "index.php/v1/event/visitors?id=" + user.getEvent_id() + "&user=" + user.getUserID()
                            + "&edition=" + user.getEditionID()
                            + "&profile=public&page="
                            + _pageCount
                            + "&ln=" + langString + "&q="
                            + searchText;
                    searchVisitor(apiUrl);
                } else {
                    //load data is calling api here
                    loadData();

                }


            } else {

                // When no more pages are expected, the loading footer gives way to the "no more
                // result" footer, added only if no footer remains, so it appears once.
                listView.removeFooterView(loading_footer_view);
                if (listView.getFooterViewsCount() == 0) {
                    no_data_footer_txt.setText(getString(R.string.no_more_result));
                    listView.addFooterView(no_data_footer_view);
                }
            }


        }
    }

    /**
     * This method is used fetch the data from server in Json format and passes
     * it to Visitor's Model class.
     *
     * See {@link ResVisitorNew} for detailed response
     */

    public void handlePostsList(ResVisitorNew response) {

        this.post=response;
        // Status code "1" means success; any other code shows the "no <tab> found" message and
        // adds nothing.
        String respnseCode = post.status.code;
        if (respnseCode.equals("1")) {


            List<ResVisitorNew.Data> postDatas = post.data;
            if (postDatas.size() != 0) {

                // Exactly 30 entries arms load-more; a shorter page means the last page was
                // reached.
                if (postDatas.size() == 30) {
                    onScroll = true;
                } else {
                    onScroll = false;
                }

                String speak = null;
                String places;
                String check_in_status;
                String place_status;
                String connectionId;
                // Each server entry becomes one SpeakerAndVisitorModel, stamped with the current
                // event's id and name.
                for (ResVisitorNew.Data postData : postDatas) {
                    speak = String.valueOf(postDatas);
                    SpeakerAndVisitorModel model = new SpeakerAndVisitorModel();

                    model.setName(postData.name);
                    model.setTitle(postData.title);
                    model.setUserID(postData.userId);
                    model.setCity(postData.location.cityName);

                    check_in_status = postData.checkIn;
                    place_status = postData.atLocation;
                    model.setCheckInStatus(check_in_status);
                    model.setCheckInTime(postData.checkInTime);
                    model.setAtLocationStatus(place_status);
                    model.setEventID(user.getEvent_id());
                    try {
                        model.setEventName(eventModel.getEventName());
                    } catch (Exception e) {
                    }

                    places = postData.location.countryName;
                    model.setCountry(places);
                    String title = postData.title;

                    // Check-in mode marks rows "checkedIn" or "uncheckedIn" from followerArray;
                    // any other non-blank activity value leaves the connect status unset; with no
                    // activity the server's connect status and connection id are used, and a blank
                    // status becomes "".
                    if(StringChecker.isNotBlank(activity)){
                        if(activity.equals("checkinVisitors")){
                            if (followerArray != null && followerArray.size() > 0) {
                                isCheckedInVisitor(postData.userId);
                                if (isCheckedInVisitor(postData.userId)) {
                                    model.setConnectStatus("checkedIn");
                                } else {
                                    model.setConnectStatus("uncheckedIn");
                                }

                            } else {
                                model.setConnectStatus("uncheckedIn");
                            }
                        }
                    }else {
                        if (StringChecker.isNotBlank(postData.connectStatus)) {
                            model.setConnectStatus(postData.connectStatus);
                            connectionId = postData.connectionId;
                            model.setConnectionId(connectionId);
                        } else {
                            model.setConnectStatus("");
                        }
                    }


                    // The company is the trimmed title, so a whitespace-only title becomes an
                    // empty company.
                    title = title.trim();

                    AppLog.i("Company Name of Visitor==>" + postData.connectStatus);

                    if (title.equals("")) {
                        model.setCompany("");
                    } else {
                        model.setCompany(title);
                    }

                    model.setImg_url(postData.profilePicture);

                    // Rows whose user id equals the current user's app contact are skipped.
                    if (!String.valueOf(user.getAppContact()).equals(
                            model.getUserID())) {
                        adapter.add(model);
                    }

                }


                // Stops the pull-to-refresh spinner once a non-empty page has been processed.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                time2 = System.currentTimeMillis();

                listView.removeFooterView(loading_footer_view);

                if (ll_loader.getVisibility() == View.VISIBLE) {
                    ll_loader.setVisibility(View.GONE);
                }

                if (tv_default.getVisibility() == View.VISIBLE) {
                    tv_default.setVisibility(View.GONE);
                }

                if (rlMainView.getVisibility() == View.GONE) {
                    rlMainView.setVisibility(View.VISIBLE);
                }

                if (listView.getVisibility() == View.GONE) {
                    listView.setVisibility(View.VISIBLE);
                }

                // The adapter can still be empty after a full page if every entry was skipped
                // above; then the "no <tab> found" message is shown instead.
                adapter.notifyDataSetChanged();
                if (adapter.getCount() == 0) {
                    if (ll_loader.getVisibility() == View.VISIBLE) {
                        ll_loader.setVisibility(View.GONE);
                    }
                    tv_default.setVisibility(View.VISIBLE);
                    tv_default.setText(getString(R.string.no) + " " + tabName + " "
                            + getString(R.string.found));
                }
                return;

            } else {
                // An empty page after earlier pages only hides the loader and keeps the rows; with
                // no rows at all the message is shown, here without the tab name.
                if (adapter.getCount() != 0) {
                    ll_loader.setVisibility(View.GONE);
                    return;
                }

                if (ll_loader.getVisibility() == View.VISIBLE) {
                    ll_loader.setVisibility(View.GONE);
                }

                if (rlMainView.getVisibility() == View.GONE) {
                    rlMainView.setVisibility(View.VISIBLE);
                }

                if (tv_default.getVisibility() == View.GONE) {
                    tv_default.setVisibility(View.VISIBLE);
                }
                tv_default.setText(getString(R.string.no) + " "
                        + getString(R.string.found));
            }
        } else {

            if (ll_loader.getVisibility() == View.VISIBLE) {
                ll_loader.setVisibility(View.GONE);
            }

            if (rlMainView.getVisibility() == View.GONE) {
                rlMainView.setVisibility(View.VISIBLE);
            }
            if (tv_default.getVisibility() == View.GONE) {
                tv_default.setVisibility(View.VISIBLE);
            }

            tv_default.setText(getString(R.string.no) + " " + tabName + " "
                    + getString(R.string.found));

            return;
        }

    }

    /**
     * Reloads the data when a network connection is available, otherwise
     * offers a retry.
     */
    public void retry() {
        boolean network = ConnectionProvider
                .isConnectingToInternet(this);

        // Online, the connection-problem view is hidden and the current page is reloaded; offline,
        // an indefinite snackbar offers the same retry again.
        if (network) {
            if (v_conProbelm.getVisibility() == View.VISIBLE) {
                v_conProbelm.setVisibility(View.GONE);
            }

            if (ll_loader.getVisibility() == View.GONE) {
                ll_loader.setVisibility(View.VISIBLE);
            }

            loadData();

        } else {

            final Visitors visitors = this;
            Snackbar.make(coordinatorLayout, "No Internet connection.", Snackbar.LENGTH_INDEFINITE)
                    .setAction("Retry", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            visitors.retry();
                        }
                    }).show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 5552 with "request_sent" true reloads the whole list through onRefresh so the
        // changed connect status appears.
        if(resultCode==5552){
            int position=data.getExtras().getInt("position");
            boolean isSelected = data.getExtras().getBoolean("request_sent");

            if(isSelected){
                onRefresh();
            }


        }
    }

    /*
     * Track a screen view.
     */
    @Override
    public void onResume() {
        // Records a screen view under the name "Visitors" on each resume.
        AppController.getInstance().trackScreenView(this, "Visitors");
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // The user is re-read on each tap so the self-check uses the current account.
        user = AppController.getInstance().getUser_2();
        try {
            SVmodel = (SpeakerAndVisitorModel) parent.getItemAtPosition(position);
            AppLog.d("connect status =>" + SVmodel.getConnectStatus());
            // Pending requests go to clickonConnectBtn. In the next condition && binds tighter
            // than ||, so a "confirmed" status opens the chat even without the user checks; a
            // friend status also needs a user who is not the tapped one. Exceptions, such as a
            // null connect status, are swallowed and the tap does nothing.
            if (SVmodel.getConnectStatus().equals(Connect.PENDING.getStatus())) {
                clickonConnectBtn();
            } else {
                if (user != null && !user.getUserID().equals(SVmodel.getUserID()) &&
                        SVmodel.getConnectStatus().equals(Connect.FRIEND.getStatus())
                        || SVmodel.getConnectStatus().equals("confirmed")) {
                    Connection_Model model = new Connection_Model();
                    model.setTitle(SVmodel.getTitle());
                    model.setConnectionId(SVmodel.getConnectionId());
                    model.setImg_url(SVmodel.getImg_url());
                    model.setName(SVmodel.getName());
                    model.setNote(false);
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("id", SVmodel.getConnectionId());
                    startActivity(intent);
                } else {
                    clickonConnectBtn();
                }
            }
        } catch (Exception e) {
        }

    }


    /**
     * Works on the SVmodel set by onItemClick, so it must run after it; tapping your own row only
     * shows a "this is you" toast.
     */
    private void clickonConnectBtn() {

        if (user != null) {
            if (SVmodel.getUserID().equals(user.getUserID())) {
                Toast.makeText(this, getString(R.string.this_is_you), Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    /**
     * Parses a raw JSON string the same way as the "visitor_list" branch of apiCallResult:
     * malformed JSON or a null response shows the "no <tab> found" message.
     */
    private void updateVisitorData(String response) {

        ResVisitorNew post = new ResVisitorNew();

        if (response != null) {

            try {
                post = gson.fromJson(response, ResVisitorNew.class);
                AppLog.d("visitor=>" + gson.toJson(post));

                handlePostsList(post);
                asynIsRunning = false;

            } catch (JsonSyntaxException e) {
                e.printStackTrace();

                if (ll_loader.getVisibility() == View.VISIBLE) {
                    ll_loader.setVisibility(View.GONE);
                }

                tv_default.setVisibility(View.VISIBLE);
                tv_default.setText(getString(R.string.no) + " " + tabName + " "
                        + getString(R.string.found));
            }
        } else {
            if (ll_loader.getVisibility() == View.VISIBLE) {
                ll_loader.setVisibility(View.GONE);
            }

            tv_default.setVisibility(View.VISIBLE);
            tv_default.setText(getString(R.string.no) + " " + tabName + " "
                    + getString(R.string.found));
        }


    }


    /**
     * Only the exact text "No Internet connection." swaps the list for the full-screen
     * connection-problem view; any other message appears as a short snackbar.
     */
    private void updateVisitorErrorData(String error) {

        if (ll_loader.getVisibility() == View.VISIBLE) {
            ll_loader.setVisibility(View.GONE);
        }
        if (error.equals("No Internet connection.")) {
            if (listView.getVisibility() == View.VISIBLE) {
                listView.setVisibility(View.GONE);
            }

            if (v_conProbelm.getVisibility() == View.GONE) {
                v_conProbelm.setVisibility(View.VISIBLE);
            }
        } else {

            Snackbar.make(coordinatorLayout, error, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * The "visitor_list" tag decides which branch of apiCallResult handles the reply.
     */
    private void getData(String url) {

        APIService.callJsonObjectRequest(this, url, "visitor_list", false, false, this);

    }


    /**
     * This method is used to reload the data when user pull down listview. It
     * will clear the data stored in adapter and call api again.
     */
    @Override
    public void onRefresh() {

        boolean network = ConnectionProvider
                .isConnectingToInternet(this);
        // Online, paging, search text and rows are all reset and the list is hidden; the loader
        // stays hidden since the swipe spinner shows progress, and apiCallResult makes the list
        // visible again.
        if (network) {
            ll_loader.setVisibility(View.GONE);

            _pageCount = 1;
            adapter.clear();
            adapter.notifyDataSetChanged();
            searchText="";
            vistorSearch.setText("");

            if (listView.getVisibility() == View.VISIBLE)
                listView.setVisibility(View.GONE);

            loadData();
        } else {

            final Visitors visitors = this;
            Snackbar.make(coordinatorLayout, "No Internet connection.", Snackbar.LENGTH_INDEFINITE)
                    .setAction("Retry", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            visitors.retry();
                        }
                    }).show();
            // Offline, the spinner is stopped here because no request will come back to stop it.
            if(swipeRefreshLayout.isRefreshing()){
                swipeRefreshLayout.setRefreshing(false);
            }

        }
    }

    /**
     * This method fetches the response from tag search API in Json String and
     * pass it to Visitor Model class.
     */
    private void updateSearchData(JSONObject response) {

        ResVisitorNew post = new ResVisitorNew();
        try {
            // The JSONObject is turned back into a string so Gson can map it onto ResVisitorNew.
            post = gson.fromJson(String.valueOf(response), ResVisitorNew.class);
            AppLog.d("visitor=>" + gson.toJson(post));

            handlePostsList(post);
            asynIsRunning = false;

        } catch (JsonSyntaxException e) {
            e.printStackTrace();

            if (ll_loader.getVisibility() == View.VISIBLE) {
                ll_loader.setVisibility(View.GONE);
            }

            tv_default.setVisibility(View.VISIBLE);
            tv_default.setText(getString(R.string.no) + " " + tabName + " "
                    + getString(R.string.found));
        }

    }


    // general method to search for tags and name.

    private void searchVisitor(String url) {

        // The "search_visitor" tag routes the reply to the search branch of apiCallResult.
        APIService.callJsonObjectRequest(this, url, "search_visitor", false, false, this);

    }


    private void searchVisitor() {
        boolean network = ConnectionProvider
                .isConnectingToInternet(this);
        if (network) {

            // The main view and list are hidden behind the loader until handlePostsList shows them
            // again.
            if (ll_loader.getVisibility() == View.GONE) {
                ll_loader.setVisibility(View.VISIBLE);
            }
            if (rlMainView.getVisibility() == View.VISIBLE) {
                rlMainView.setVisibility(View.GONE);
            }
            if (listView.getVisibility() == View.VISIBLE) {
                listView.setVisibility(View.GONE);
            }


            // A new search always starts at page 1, and the rows are cleared before the request so
            // results replace the list.
            _pageCount = 1;

            // A trailing space removes every space; otherwise spaces become '+'. For example,
            // "john smith" becomes "john+smith" and "john smith " becomes "johnsmith".
            // The text is then URL-encoded.
            if (searchText.endsWith(" ")) {
                searchText = searchText.replace(" ", "");
            }
            try {
                searchText = URLEncoder.encode(searchText, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Search URLs include "&q=" with the encoded text and no "&max" parameter.
            apiUrl = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER
                    + "index.php/v1/event/visitors?id="
                    + user.getEvent_id() + "&edition="
                    + user.getEditionID() + "&user="
                    + user.getUserID() + "&profile=public"
                    + "&page=" + _pageCount + "&q=" + searchText + "&ln="+langString;

            adapter.clear();
            searchVisitor(apiUrl);

            final Visitors visitors = this;
            // The keyboard is hidden right after the request is sent.
            visitors.hideKeyboard();

        } else {
            Toast.makeText(this, "Please check your network setting!! ", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        if (isStarted && isVisible) {
            // this means that this activity will be visible to the user
        }





    }


    // THIS METHOD OVERRIDES THE onSaveInstanceState METHOD TO
    // CLEAR THE PREVIOUS STATE OF THE ACTIVITY
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super discards all state that super saved, so the query, rows and scroll
        // position are not restored on recreation.
        outState.clear();
    }



    /**
     * Plain membership test with String.equals against followerArray.
     */
    private boolean isCheckedInVisitor(String userId) {
        if (followerArray.contains(userId)) {
            return true;
        }
        return false;
    }

    /**
     * Records a new check-in id and flags that result 8001 must be returned on exit.
     */
    public void addFollowerId(String userId){
        followerArray.add(userId);
        setResult=true;
    }

    @Override
    public void onBackPressed() {
        // With a check-in recorded, result 8001 is set before the activity finishes.
        if(setResult){
            setResult(8001);
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public void apiCallResult(String status, String api_action, String result) {
        // For any outcome, the refresh spinner is stopped and the list made visible again, undoing
        // the hiding done in onRefresh.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
            listView.setVisibility(View.VISIBLE);
        }
        // Only "success" and "error" are handled; any other status changes nothing but the
        // spinner.
        if (status.equals("success")) {
            if (api_action.equals("visitor_list")) {

                ResVisitorNew post = new ResVisitorNew();

                if (result != null) {

                    try {
                        post = gson.fromJson(result, ResVisitorNew.class);
                        AppLog.d("visitor=>" + gson.toJson(post));

                        handlePostsList(post);
                        asynIsRunning = false;

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();

                        if (ll_loader.getVisibility() == View.VISIBLE) {
                            ll_loader.setVisibility(View.GONE);
                        }

                        tv_default.setVisibility(View.VISIBLE);
                        tv_default.setText(getString(R.string.no) + " " + tabName + " "
                                + getString(R.string.found));
                    }
                } else {
                    if (ll_loader.getVisibility() == View.VISIBLE) {
                        ll_loader.setVisibility(View.GONE);
                    }

                    tv_default.setVisibility(View.VISIBLE);
                    tv_default.setText(getString(R.string.no) + " " + tabName + " "
                            + getString(R.string.found));
                }
            } else if (api_action.equals("search_visitor")) {
                // Search replies are first parsed into a JSONObject; malformed text fails there
                // and is only logged, leaving the loader as it was.
                JSONObject response;
                try {
                    response = new JSONObject(result);

                    ResVisitorNew post = new ResVisitorNew();
                    try {
                        post = gson.fromJson(String.valueOf(response), ResVisitorNew.class);
                        AppLog.d("visitor=>" + gson.toJson(post));

                        handlePostsList(post);
                        asynIsRunning = false;

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();

                        if (ll_loader.getVisibility() == View.VISIBLE) {
                            ll_loader.setVisibility(View.GONE);
                        }

                        tv_default.setVisibility(View.VISIBLE);
                        tv_default.setText(getString(R.string.no) + " " + tabName + " "
                                + getString(R.string.found));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (status.equals("error")) {
            // Errors for either tag hide the loader; the exact text "No Internet connection."
            // shows the connection-problem view, and any other message appears as a snackbar.
            if (api_action.equals("visitor_list") || api_action.equals("search_visitor")) {
                if (ll_loader.getVisibility() == View.VISIBLE) {
                    ll_loader.setVisibility(View.GONE);
                }
                if (result.equals("No Internet connection.")) {
                    if (listView.getVisibility() == View.VISIBLE) {
                        listView.setVisibility(View.GONE);
                    }

                    if (v_conProbelm.getVisibility() == View.GONE) {
                        v_conProbelm.setVisibility(View.VISIBLE);
                    }
                } else {
                    Snackbar.make(coordinatorLayout, result, Snackbar.LENGTH_SHORT).show();
                }
            }
        }
    }
}
