/*
 * Shows an event's speakers as a name-sorted, paged list loaded from a JSON web API, with
 * pull-to-refresh, load-on-scroll, a tap-to-retry connection view and a detail screen for each
 * speaker. A request starts in loadData, which builds the URL from _pageCount and hands it to
 * APIService with the tag "speaker_data". The reply comes back through apiCallResult, is parsed by
 * Gson into ResourceModelSpeaker and is passed to handlePostsList, which maps each speaker to a
 * SpeakerAndVisitorModel, appends it to the adapter on the UI thread and re-sorts the list. The
 * flags loadMore and onScroll are set by the scroll callbacks and by each parsed page, and
 * together they decide when isScrollCompleted asks for the next page. When the detail screen
 * reports a sent request, result code 5557 is set for this activity's caller and the list reloads
 * from page 1.
 */
package com.activity.Fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.activity.VBCard;
import com.adapter.SpeakerListAdapter;
import com.baseActivity.BaseActivity;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.gson.Gson;
import com.model.Agenda;
import com.model.ResourceModelSpeaker;
import com.model.SpeakerAndVisitorModel;
import com.model.User;
import com.network.ConnectionProvider;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.AppLog;
import com.utils.CircleTransform;
import com.utils.Datepicker;
import com.utils.StringChecker;
import com.utils.StringUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own scroll, item-click, refresh and API callback listener, so all list events and
 * network replies arrive in this one activity.
 */
public class Speaker extends BaseActivity implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener,SwipeRefreshLayout.OnRefreshListener, APIServiceCallback {
    private LinearLayout ll_loader;
    private Toolbar toolbar;
    private View v_conProbelm;
    private LinearLayout ll_button;
    private BaseFragment baseFragment;
    /**
     * Set true by onScroll when the last row is on screen and by handlePostsList when the reply
     * names a next page; cleared when an API call fails.
     */
    private boolean loadMore;
    /**
     * A paging gate separate from the onScroll callback. It starts false, is set from
     * stats.nextPage after each page, and is cleared just before the next page is requested.
     */
    private boolean onScroll;
    private ListView listView;

    /**
     * Last state reported to onScrollStateChanged; pages are only requested while it is
     * SCROLL_STATE_IDLE.
     */
    private int currentScrollState;
    private String tabName;
    private SpeakerListAdapter adapter;
    private User user;
    private LinearLayout odashAccount;
    private View no_data_footer_view;
    private ProgressDialog loadingBar;
    private View loading_footer_view;
    private TextView tv_default;
    private String apiUrl;
    private CoordinatorLayout coordinatorLayout;
    private int eventStatus;
    private String apiUrlWoutQues;
    private String url;
    private ImageView addIcon;
    private View blank_adsView;
    private String eventStatusMsg;
    private Button actionForOrganiser;
    private TextView contentForOrganiser;
    private TextView headingForOrganiser;
    private TextView account;
    private PublisherAdView publisherAdView;
    private TextView no_data_footer_txt;

    private Boolean isStarted = false;
    private Boolean isVisible = false;
    private String apiUrlWithQes;
    private String header;
    private List<SpeakerAndVisitorModel> speakerAndVisitorModelList = new ArrayList<>();
    private Gson gson;
    /**
     * Language code sent as the ln query parameter. It stays "en" for the "basic" subscription;
     * otherwise onCreate replaces it with the app translation language.
     */
    private String langString = "en";
    private String stringJson;

    /**
     * One-based page number put into the page query parameter; isScrollCompleted raises it and
     * onRefresh resets it to 1.
     */
    private int _pageCount = 1;
    private boolean asynIsRunning = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    List<ResourceModelSpeaker.Data.Speaker> speakers;
    private ResourceModelSpeaker resourceModelSpeaker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speakers);
        gson = new Gson();
        final Speaker activity = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        try {
            // Any failure along this lookup chain is caught, which leaves tabName null so the
            // default title below applies.
            tabName = AppController.getInstance().getEventModel().getTabName().getSpeakerTab();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringChecker.isBlank(tabName))
            tabName = "Speakers";
        toolbar.setTitle(tabName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requestSent is set in onActivityResult. Passing 5557 on tells the caller that a
                // request was sent from a detail screen, the same as onBackPressed does.
                if(requestSent){
                    setResult(5557);
                }
                finish();
            }
        });

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        tv_default = (TextView) findViewById(R.id.defualt_message);
        headingForOrganiser = (TextView) findViewById(R.id.heading_for_organiser);
        contentForOrganiser = (TextView) findViewById(R.id.content_for_organiser);
        actionForOrganiser = (Button) findViewById(R.id.action_for_organiser);
        blank_adsView = findViewById(R.id.blank_screen_ads);
        publisherAdView = (PublisherAdView)findViewById(R.id.publisherAdView);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.refresh_layout);
        addIcon = (ImageView) findViewById(R.id.add_icon_plus);
        account = (TextView) findViewById(R.id.account);
        baseFragment = new BaseFragment();
        // The BaseFragment keeps the blank-screen view and this activity; handlePostsList and
        // apiCallResult later call its showView with tabName when no rows exist.
        baseFragment.setView(blank_adsView, this);
        odashAccount = (LinearLayout) findViewById(R.id.odash_account);
        user = AppController.getInstance().getUser_2();
        // Only subscriptions other than "basic" switch to the translation language, and the
        // comparison needs a non-null subscription string.
        if (!user.getOdashSubscription().equals("basic")) {
            langString = AppController.getInstance().getAppTranslationLang();
        }

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);
        apiUrlWithQes = AppController.getInstance().withQuestion("abc");
        apiUrlWoutQues = AppController.getInstance().withoutQuestion("abc");
        header = AppController.getInstance().UserAgent("abc");
        swipeRefreshLayout.setOnRefreshListener(this);

        v_conProbelm = findViewById(R.id.con_problem_view);
        v_conProbelm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v_conProbelm.getVisibility() == View.VISIBLE)
                    v_conProbelm.setVisibility(View.GONE);
                activity.retry();
            }
        });

        ll_button = (LinearLayout) findViewById(R.id.button_);

        listView = (ListView) findViewById(R.id.speaker_and_visitor_list);
        ll_loader = (LinearLayout) findViewById(R.id.loading_bar_inspeaker);
        loading_footer_view = View.inflate(this, R.layout.view_footerloading, null);
        loadingBar = new ProgressDialog(this);
        loadingBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingBar.setCanceledOnTouchOutside(false);
        loadingBar.setCancelable(false);
        no_data_footer_view = View.inflate(this, R.layout.view_footernodata, null);
        no_data_footer_txt = (TextView) no_data_footer_view.findViewById(R.id.no_data_footer_txt);
        // The loading footer is added before setAdapter, so on older platform versions the list
        // wraps the adapter with footer support. It stays visible until the first page arrives.
        listView.addFooterView(loading_footer_view);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        adapter = new SpeakerListAdapter(this, R.layout.speakers_row,false,"speaker");
        listView.setAdapter(adapter);
        _pageCount = 1;
        // Page 1 is requested at once; the loader layout stays visible until handlePostsList hides
        // it.
        loadData();

        v_conProbelm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v_conProbelm.getVisibility() == View.VISIBLE)
                    v_conProbelm.setVisibility(View.GONE);
                activity.retry();
            }
        });

        actionForOrganiser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Basic subscribers are sent to the plans page and all others to the login page.
                if (user.getOdashSubscription().equals("basic")) {
                    url = "https://login.events.example/plans";
                } else {
                    url = "https://login.events.example/login";
                }
                Intent openBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                openBrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Chrome is tried first. If it is not installed, startActivity throws
                // ActivityNotFoundException, and the catch clears the package so that any browser
                // can open the link.
                openBrowser.setPackage("com.android.chrome");
                try {
                    startActivity(openBrowser);
                } catch (Exception ex) {
                    openBrowser.setPackage(null);
                    startActivity(openBrowser);

                    ex.printStackTrace();
                }
            }
        });
    }

    // Builds the speakers URL for the current page and requests it
    private void loadData() {
        // Example: event 12, user 7, page 2 and language "en" give
        // "...speakers?id=12&max=500&page=2", then apiUrlWoutQues, then
        // "&published=1&include=agenda&edition=current&user=7&ln=en".
        apiUrl = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER + "index.php/v1/event/speakers?id="
                    + user.getEvent_id() + "&max=500&page=" + _pageCount + apiUrlWoutQues + "&published=1&include=agenda&edition=current&user="+user.getUserID()+"&ln="+langString;

        AppLog.i("URL==>"+apiUrl);

        if (ConnectionProvider.isConnectingToInternet(this)) {


            try {
                // When online, any cached reply for this exact URL is removed so the request
                // fetches fresh data. When offline, the entry is kept and the same call is made
                // anyway.
                if (AppController.getInstance().getRequestQueue().getCache().get(apiUrl) != null) {
                    AppController.getInstance().getRequestQueue().getCache().remove(apiUrl);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            getData(apiUrl);
        } else {
            getData(apiUrl);
        }
    }

    // Marks more data as loadable once the last item is on screen
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Example: first visible row 40 and 10 visible rows give 50; with a total of 50, loadMore
        // becomes true. The total counts footer rows too, so the footer itself must be on screen
        // for the sum to match.
        int lastInScreen = firstVisibleItem + visibleItemCount;
        AppLog.i("last item==>"+lastInScreen);
        loadMore = (lastInScreen == totalItemCount);
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Runs on every state change, and isScrollCompleted acts only once it sees
        // SCROLL_STATE_IDLE.
        this.currentScrollState = scrollState;
        this.isScrollCompleted();
    }
    private void isScrollCompleted() {
        // Paging is attempted only when the adapter holds at least StringUtils.MAX_RESULT rows. A
        // shorter list is treated as complete, and scroll events never change its footers.
        if (adapter.getCount() >= StringUtils.MAX_RESULT) {
            if (!asynIsRunning) {
                // check if scrolling has stopped
                if (this.currentScrollState == SCROLL_STATE_IDLE) {
                    // Both flags must hold: loadMore says the bottom is visible, and onScroll says
                    // the previous page has been handled. onScroll is cleared when a page is
                    // requested and set again in handlePostsList while stats.nextPage names a
                    // further page, so one scroll cannot request two pages.
                    if (loadMore && onScroll) {

                        // The "no more" footer is removed first so the loading footer can take its
                        // place; the count check keeps the list to one footer at a time.
                        listView.removeFooterView(no_data_footer_view);

                        if (listView.getFooterViewsCount() == 0) {
                            listView.addFooterView(loading_footer_view);
                        }

                        if (ConnectionProvider.isConnectingToInternet(this)) {
                            // The page number is raised and onScroll cleared before the request,
                            // so later idle events do nothing until handlePostsList sets onScroll
                            // again.
                            _pageCount++;
                            onScroll = false;
                            loadData();
                        } else {
                            // When offline, the loading footer is removed and the page number
                            // kept, so a later scroll asks for the same page.
                            listView.removeFooterView(loading_footer_view);
                            Toast.makeText(this,"Please check your network setting!! ", Toast.LENGTH_SHORT).show();

                        }

                    } else {
                        // Any idle stop that does not qualify for a new page, including one in the
                        // middle of the list, swaps the loading footer for the no-more-results
                        // footer.
                        listView.removeFooterView(loading_footer_view);

                        if (listView.getFooterViewsCount() == 0) {
                            no_data_footer_txt.setText(getString(R.string.no_more_result));
                            listView.addFooterView(no_data_footer_view);
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes one parsed page. The field assignments and the loadMore update run on the calling
     * thread, while rows are built and the list updated inside runOnUiThread. When speakers is
     * null, nothing on screen changes, so the loader and the refresh spinner stay as they were.
     */
    public void handlePostsList(ResourceModelSpeaker resourceModelSpeaker) {
        this.resourceModelSpeaker = resourceModelSpeaker;
        speakers = this.resourceModelSpeaker.data.speakers;

            // A non-null nextPage marks that more data exists; onScroll recomputes loadMore on the
            // next scroll event.
            if(this.resourceModelSpeaker.data.stats.nextPage!=null){
                loadMore = true;
            }

        if (speakers != null){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int agendaIndex;
                    // Each speaker becomes one new row appended after the existing ones; rows are
                    // not merged by ID.
                    for (ResourceModelSpeaker.Data.Speaker speaker : speakers) {
                        SpeakerAndVisitorModel model = new SpeakerAndVisitorModel();
                        List<Agenda> agendaList = new ArrayList<>();

                        model.setName(speaker.name);
                        // Each optional field is read in its own try block, so a missing location
                        // or another absent nested object only skips that field and the speaker is
                        // still added.
                        try {
                            model.setDesignation(speaker.title);
                            model.setTitle(speaker.title);
                        } catch (Exception e) {
                        }
                        try {
                            String countryName = speaker.location.countryName;
                            if(countryName!=null){
                                model.setCountry(countryName);
                            }
                        } catch (Exception e) {
                        }
                        try {
                            model.setCity(speaker.location.cityName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String summary = speaker.about;
                            if (summary != null)
                                model.setSummary(summary);
                        } catch (Exception e) {
                        }
                        try {
                            String linkedinUrl = speaker.linkedinProfile;
                            if (linkedinUrl != null && !linkedinUrl.isEmpty())
                                model.setLinkedinUrl(linkedinUrl);
                        } catch (Exception e) {
                        }

                        try {
                            String imgUrl = speaker.profilePicture;
                            if (imgUrl != null) {
                                model.setImg_url(imgUrl);
                            }
                        } catch (Exception e) {
                        }
                        // These fields are copied as they come, null values included.
                        model.setUserID(speaker.ID);
                        model.setCompany(speaker.website);
                        model.setFbUrl(speaker.facebookProfile);
                        model.setConnectStatus(speaker.isFollowing);
                        // Each agenda entry becomes an Agenda whose times and date text come from
                        // a Datepicker built in "time" mode. The speaker's own model is added to
                        // each agenda's speaker list, so the row and its sessions point at each
                        // other. With an empty agenda list, setAgenda is not called.
                        if (speaker.agenda.size() > 0) {
                            for (agendaIndex =0; agendaIndex < speaker.agenda.size(); agendaIndex++) {
                                Agenda agenda = new Agenda();
                                agenda.setAgendaID(speaker.agenda.get(agendaIndex).id);
                                agenda.setDes(speaker.agenda.get(agendaIndex).description);
                                agenda.setColor(speaker.agenda.get(agendaIndex).color);

                                Datepicker datepicker = new Datepicker(speaker.agenda.get(agendaIndex).startTime
                                        , speaker.agenda.get(agendaIndex).endTime, "time");

                                agenda.setStartTime(datepicker.startTime);
                                agenda.setDateSimple(datepicker.getDateSimpe());
                                agenda.setEndTime(datepicker.endTime);
                                // Example: a startTime of 10:00 and an endTime of 11:00 give the
                                // text "10:00 to 11:00".
                                agenda.setTime(datepicker.startTime + " to " + datepicker.endTime);
                                agenda.setSessionType(datepicker.sessionType);
                                agenda.getSpeaker().add(model);
                                agenda.setTitle(speaker.agenda.get(agendaIndex).title);
                                agenda.setType(speaker.agenda.get(agendaIndex).type);
                                agenda.setHall(speaker.agenda.get(agendaIndex).hall);
                                // The date text joins the day, the date and the month as "day,
                                // date month".
                                agenda.setDate(datepicker.getEventStartDay() + ", " + datepicker.getEventStartDate() + " " + datepicker.getEventStartMonth());
                                agendaList.add(agenda);
                            }
                            model.setAgenda(agendaList);
                        }
                        adapter.add(model);
                    }
                    // Stops the pull-to-refresh spinner that onRefresh left running.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // Paging is re-armed only when another page exists. After the last page,
                    // onScroll stays false, so idle scrolls show the no-more-results footer.
                    onScroll = resourceModelSpeaker.data.stats.nextPage != null;
                    // remove footer once data is loaded
                    listView.removeFooterView(loading_footer_view);
                    ll_loader.setVisibility(View.GONE);
                    // Makes the list visible again after onRefresh hid it.
                    listView.setVisibility(View.VISIBLE);
                    // The whole list is re-sorted after every page, so rows from later pages are
                    // merged into name order case-insensitively. Blank names sort after all
                    // other names.
                    adapter.sort(new Comparator<SpeakerAndVisitorModel>() {
                        public int compare(SpeakerAndVisitorModel v1, SpeakerAndVisitorModel v2) {
                            boolean b1 = StringChecker.isBlank(v1.getName());
                            boolean b2 = StringChecker.isBlank(v2.getName());
                            // Example: a blank name against "Ann" gives b1 true and b2 false,
                            // which returns 1, so the blank row goes after. Two blank names return
                            // 0 and keep their relative order.
                            if (b1 || b2) return b1 == b2 ? 0 : (b1 ? 1 : -1);
                            return  v1.getName().compareToIgnoreCase(v2.getName());
                        }
                    });
                    adapter.notifyDataSetChanged();

                    if (adapter.getCount() > 1) {
                        if (isStarted && isVisible) {
                        }
                    }
                    // With no rows at all, the loader is hidden and the empty state is shown
                    // through baseFragment.showView.
                    if (adapter.getCount() == 0) {
                        if (ll_loader.getVisibility() == View.VISIBLE) {
                            ll_loader.setVisibility(View.GONE);
                        }

                        baseFragment.showView(tabName);


                    }
                }
            });
        }
    }

    /**
     * Used when loading fails with no rows. It hides the loader and shows the connection problem
     * view, whose click handler hides that view again and calls retry.
     */
    public void failedLoadingPosts() {
        if (ll_loader.getVisibility() == View.VISIBLE)
            ll_loader.setVisibility(View.GONE);

        if (v_conProbelm.getVisibility() == View.GONE)
            v_conProbelm.setVisibility(View.VISIBLE);
    }

    /**
     * When online, it hides the problem view, shows the loader and reloads the page in _pageCount.
     * When offline, a list count of 1 means only a footer row is present, so the problem view is
     * shown; otherwise the rows stay and only the refresh spinner is stopped.
     */
    public void retry() {
        if (ConnectionProvider.isConnectingToInternet(this)) {

            if (v_conProbelm.getVisibility() == View.VISIBLE)
                v_conProbelm.setVisibility(View.GONE);

            if (ll_loader.getVisibility() == View.GONE) {
                ll_loader.setVisibility(View.VISIBLE);
            }

            loadData();

        } else {
            if (listView.getCount() == 1) {
                failedLoadingPosts();
            } else {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

        }

    }

    @Override
    public void onStart() {
        super.onStart();

        isStarted = true;
        if (isStarted && isVisible) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        // Reports a screen view named "Speakers" on each resume, before the superclass call.
        AppController.getInstance().trackScreenView(this,"Speakers");
        super.onResume();
    }

    private void showMore(final SpeakerAndVisitorModel sModel) {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate the custom layout/view
        View customView = inflater.inflate(R.layout.view_speaker_more, null);

        View rootLayout = customView.findViewById(R.id.layout_root);

        TextView name = (TextView) customView.findViewById(R.id.name);
        TextView designation = (TextView) customView.findViewById(R.id.designation);
        TextView summary = (TextView) customView.findViewById(R.id.tv_summary);
        TextView location = (TextView) customView.findViewById(R.id.location);
        ImageView profilePic = (ImageView) customView.findViewById(R.id.profile_pic);
        Picasso.get().load(sModel.getImg_url()).resize(100, 100).transform(new CircleTransform()).into(profilePic);
        name.setText(sModel.getName());


        TextView dismiss_button = (TextView) customView.findViewById(R.id.btn_dismiss);
        final ImageView linkedInView = (ImageView) customView.findViewById(R.id.iv_linkedin);
        if (sModel.getLinkedinUrl() != null) {
            linkedInView.setVisibility(View.VISIBLE);
            linkedInView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent linkedinBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(sModel.getLinkedinUrl()));
                    startActivity(linkedinBrowser);
                }
            });
        } else {
            linkedInView.setVisibility(View.GONE);
        }

        if(sModel.getDesignation()!=null){
            designation.setText(sModel.getDesignation());
        }
        if(sModel.getSummary()!=null){
            summary.setText(sModel.getSummary());
        }

        if(sModel.getLocation()!=null){
            location.setText(sModel.getLocation());
        }
        // Create and show the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(customView);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        dismiss_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row's model, the source marker "speaker_list" and the row position go to VBCard.
        // VBCard is started with request code 5557, and onActivityResult reacts to a result code
        // of the same value.
        SpeakerAndVisitorModel speakerModel = (SpeakerAndVisitorModel) adapterView.getItemAtPosition(i);



        Intent intent = new Intent(this, VBCard.class);
        intent.putExtra("listData", speakerModel);
        intent.putExtra("activity", "speaker_list");
        intent.putExtra("position", i);
        startActivityForResult(intent, 5557);
    }

    private void updateData(String stringJson) {

        this.stringJson = stringJson;
        JSONObject mainObject = null;
        JSONObject jsnStc = null;
        try {
            mainObject = new JSONObject(stringJson);
            jsnStc = mainObject.getJSONObject("status");
            if (jsnStc.getString("code").equals("0")) {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new ResourceModelSpeaker();
        ResourceModelSpeaker gsonResourceModel = gson.fromJson(stringJson, ResourceModelSpeaker.class);
        AppLog.d("speaker=>"+gson.toJson(gsonResourceModel));
        handlePostsList(gsonResourceModel);
        asynIsRunning = false;

    }

    private void updateDataError() {

        loadMore = false;
        if (ll_loader.getVisibility() == View.VISIBLE) {
            ll_loader.setVisibility(View.GONE);
        }

        if (!ConnectionProvider.isConnectingToInternet(this)) {
            if (listView.getCount() == 1) {
                failedLoadingPosts();
            }
        }
    }

    private void getData(String urlToCall) {
        APIService.callJsonObjectRequest(Speaker.this,
                urlToCall, "speaker_data", false, false, this);

    }



    @Override
    public void onRefresh() {
        if (ConnectionProvider.isConnectingToInternet(this)) {

            _pageCount = 1;
            adapter.clear();
            adapter.notifyDataSetChanged();
            if (listView.getVisibility() == View.VISIBLE)
                listView.setVisibility(View.GONE);
            loadData();

        } else {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Becomes true once VBCard reports request_sent. From then on, the navigation button and the
     * back key set result 5557 for this activity's caller.
     */
    boolean requestSent = false;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 5557 is handled, and it expects a data Intent that carries extras.
        if (resultCode == 5557) {
            int position = data.getExtras().getInt("position");
              requestSent = data.getExtras().getBoolean("request_sent");

            // A sent request sets the result and reloads everything through onRefresh, which
            // reloads only when online.
            if (requestSent) {
                setResult(5557);
                onRefresh();
            }
        }

    }
    /**
     * Passes result 5557 back on the back key in the same way as the toolbar navigation button.
     */
    public void onBackPressed(){
        if(requestSent){
            setResult(5557);
        }
        super.onBackPressed();
    }

    @Override
    public void apiCallResult(String requestType, String tag, String stringJson) {
        // Replies with any other tag or request type are ignored.
        if (requestType.equals("success")) {
            if (tag.equals("speaker_data")) {
                this.stringJson = stringJson;
                JSONObject mainObject = null;
                JSONObject jsnStc = null;
                try {
                    mainObject = new JSONObject(stringJson);
                    // A missing "status" object or unparsable text throws JSONException, which is
                    // logged; handling then falls through to the Gson parse below.
                    jsnStc = mainObject.getJSONObject("status");
                    // A status code of "0" ends handling here once the loading views are reset.
                    if (jsnStc.getString("code").equals("0")) {
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        ll_loader.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        if (adapter.getCount() == 0) {
                            baseFragment.showView(tabName);
                        }
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new ResourceModelSpeaker();
                // Gson maps the whole reply onto ResourceModelSpeaker, and handlePostsList then
                // builds the rows from it.
                ResourceModelSpeaker gsonResourceModel = gson.fromJson(stringJson, ResourceModelSpeaker.class);
                AppLog.d("speaker=>"+gson.toJson(gsonResourceModel));
                handlePostsList(gsonResourceModel);
                asynIsRunning = false;
            }
        } else if (requestType.equals("error")) {
            // On failure, loadMore is cleared and the spinners stop. The problem view appears only
            // when offline and the list holds just its footer row; otherwise the existing rows
            // remain.
            loadMore = false;
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if (ll_loader.getVisibility() == View.VISIBLE) {
                ll_loader.setVisibility(View.GONE);
            }

            if (!ConnectionProvider.isConnectingToInternet(this)) {
                if (listView.getCount() == 1) {
                    failedLoadingPosts();
                }
            }

        }
    }
}
