/*
 * Shows an event's exhibitors in a paged, searchable and sortable list, and lets the user bookmark
 * exhibitors, ask for meetings and request a stall. onCreateView wires the views and listeners and
 * starts the first load. loadData and searchExhibitor send requests through APIService, whose
 * callback apiCallResult parses the reply with Gson and passes it to handlePostsList, which
 * appends rows on the UI thread. exhibitorList is the same list object the inner
 * ExhibitorListAdapter reads, and _pageCount, searchText, sortType and the dataLoaded, loadMore
 * and onScroll flags decide when scrolling fetches another page. Bookmark, unbookmark and meeting
 * requests go through the adapter's makeConnectionAuth; the stall dialog posts answers and a
 * booking, fetching a visitor id first when the user has none.
 */
package com.activity.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.activity.ChatActivity;
import com.activity.ExhibitorsSearchApi;
import com.activity.VBCard;
import com.adapter.VenueListAdapter;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baseActivity.BaseActivity;
import com.github.jhonnyx2012.horizontalpicker.DatePickerListener;
import com.github.jhonnyx2012.horizontalpicker.HorizontalPicker;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.model.CoachMarkScreenData;
import com.model.EventModel;
import com.model.ExhibitorModel;
import com.model.ResExhibitorNew;
import com.model.SpeakerAndVisitorModel;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.AlertDialogController;
import com.utils.AppLog;
import com.utils.CoachMarksSaveddData;
import com.utils.StringChecker;
import com.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class Exhibitors extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, APIServiceCallback, DatePickerListener {
    private final String SCREEN_NAME = "Exhibitor-LIST SCREEN";
    /**
     * Rows behind the list. The adapter stores this same list object, so clearing or appending
     * here changes what the adapter reports from getCount and getItem at once. Callers still call
     * notifyDataSetChanged, or rely on a later redraw, to refresh the screen.
     */
    private List<ExhibitorModel> exhibitorList;
    private VenueListAdapter venueScheduleAdapter;
    private View view;
    private LinearLayout filterView;
    private String eventID;
    private DateTime jodaTEndDate, jodaStartDate;
    private User user;
    private VenueListAdapter timeScheduleAdapter;
    private TextView wantToExhibit;
    private AppCompatCheckBox nameSort, boothSort, defaulSort;
    private ExhibitorListAdapter adapter;
    private String header;
    private HorizontalPicker picker;
    DateTime selectedDate;
    /**
     * Counters kept for scroll handling; only currentScrollState is read, in isScrollCompleted,
     * and it is copied there from scrollStateVar.
     */
    private int lastVisibleCount;
    private int currentScrollState;
    /**
     * Paging gates read by isScrollCompleted. onScroll is true when the last page held 30 or more
     * rows. loadMore is true when the end of the list is on screen. dataLoaded becomes true after
     * an empty later page or a failed request and blocks further page requests until a page with
     * rows arrives.
     */
    private boolean onScroll, dataLoaded, loadMore, asynIsRunning;
    private View loading_footer_view, v_conProbelm, no_data_footer_view;
    private ListView listView;
    private ImageView cross, filter;
    private LinearLayout mainViewRL, headerBoxSearch;
    private RelativeLayout rlMainView, ll_loader, searchBox, coachMarks;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * searchText holds the query after its spaces are rewritten, and a non-blank value makes
     * paging use the search URL instead of loadData. apiUrl keeps the last URL built, and
     * apiUrlWoutQues is appended to every list and search URL as extra query parameters.
     */
    private String searchText = "", apiUrl, apiUrlWoutQues, apiUrlWithQes, jsonstring = null, tabName;
    private NetworkResponse networkResponse = null;
    private TextView default_Msg, no_data_footer_txt, cancel;
    private EditText searchExhibitors;
    private Boolean isStarted = false, isVisible = false;
    /**
     * _pageCount is the value sent as page=, starting at 1 and reset to 1 whenever the rows are
     * cleared for a new search, sort or refresh. mLastFirstVisibleItem stores the first visible
     * row from the previous scroll-state change so the next change can tell the scroll direction.
     */
    private int _pageCount = 1, mLastFirstVisibleItem, scrollStateVar, position = -1;
    private EventModel eventModel;
    /**
     * sortType starts as name_asc, which matches the name box that onCreateView checks before the
     * first load. langString stays en for the basic subscription and is replaced by the app
     * translation language for any other subscription.
     */
    private String sortType = "name_asc", langString = "en";
    private BaseFragment baseFragment;
    private BaseActivity baseActivity;
    private Animation open, close;
    String selectedDateText, fetchedVisitorId;
    String selectedTimeSlot;
    private List<String> timeSlotExhibitor = new ArrayList<>();
    private boolean mIsScrollingUp;
    /**
     * Position in timeSlotExhibitor of the chosen meeting slot, or -1 while none is chosen; the
     * schedule button refuses to send a request while it is -1.
     */
    int selectedTimeIndex = -1;
    private GuideView mGuideView;
    private GuideView.Builder builder;
    private CharSequence[] sequences = {"Stall Booking Request"};
    ResExhibitorNew exhibitorResponse;
    /**
     * Spinner position chosen in the stall dialog; the submit button treats position 0 as no area
     * chosen.
     */
    int selectedAreaIndex = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field, so a later call reuses it. It is detached from the
        // container that is passed in and returned without inflating again, adding listeners again
        // or reloading data.
        if (view != null) {
            container.removeView(view);
            return view;
        }

        view = inflater.inflate(R.layout.exhibitors, container, false);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            tabName = bundle.getString("tab_name");
        }
        // Without a tab_name argument, the tab name falls back to Exhibitors; handlePostsList
        // later passes it to baseFragment.showView for the empty first page.
        if (StringChecker.isBlank(tabName)) {
            tabName = "Exhibitors";
        }
        exhibitorList = new ArrayList<>();
        rlMainView = (RelativeLayout) view.findViewById(R.id.main_view);
        v_conProbelm = view.findViewById(R.id.con_problem_view);
        cross = (ImageView) view.findViewById(R.id.clearable_button_clear);
        default_Msg = (TextView) view.findViewById(R.id.defualt_message);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);
        apiUrlWithQes = AppController.getInstance().withQuestion("abc");
        apiUrlWoutQues = AppController.getInstance().withoutQuestion("abc");
        header = AppController.getInstance().UserAgent("abc");
        ll_loader = (RelativeLayout) view.findViewById(R.id.loading_bar_inspeaker);
        searchBox = (RelativeLayout) view.findViewById(R.id.search_box);
        wantToExhibit = (TextView) view.findViewById(R.id.want_to_exhibit);
        eventModel = AppController.getInstance().getEventModel();
        filterView = view.findViewById(R.id.filter_view);
        filter = (ImageView) view.findViewById(R.id.filter);
        open = AnimationUtils.loadAnimation(getContext(), R.anim.fab_open);
        close = AnimationUtils.loadAnimation(getContext(), R.anim.fab_close);
        nameSort = view.findViewById(R.id.name_sort);
        boothSort = view.findViewById(R.id.booth_sort);
        defaulSort = view.findViewById(R.id.default_sort);
        baseFragment = new BaseFragment();
        baseFragment.setView(view, getActivity());
        headerBoxSearch = (LinearLayout) view.findViewById(R.id.header_box);
        baseActivity = new BaseActivity();
        mainViewRL = (LinearLayout) view.findViewById(R.id.main_view_ll);
        listView = (ListView) view.findViewById(R.id.speaker_and_visitor_list);
        ll_loader = (RelativeLayout) view.findViewById(R.id.loading_bar_inspeaker);
        loading_footer_view = View.inflate(getActivity(), R.layout.view_footerloading, null);
        no_data_footer_view = View.inflate(getActivity(), R.layout.view_footernodata, null);
        no_data_footer_txt = no_data_footer_view.findViewById(R.id.no_data_footer_txt);
        searchExhibitors = (EditText) view.findViewById(R.id.search_exhibitors);
        // The adapter gets exhibitorList itself, so it and the fragment share one list object for
        // the rest of this fragment's life.
        adapter = new ExhibitorListAdapter(getContext(), R.layout.exhibitors_row, exhibitorList, this);
        user = AppController.getInstance().getUser_2();
        // The stall button hides only when the user's stall-book flag is exactly 1 and shows for
        // any other non-blank value; a blank flag leaves the visibility set by the layout.
        if (StringChecker.isNotBlank(user.getExhibitorStallBook())) {
            if (user.getExhibitorStallBook().equals("1")) {
                wantToExhibit.setVisibility(View.GONE);
            } else {
                wantToExhibit.setVisibility(View.VISIBLE);
            }
        }
        if (!user.getOdashSubscription().equals("basic")) {
            langString = AppController.getInstance().getAppTranslationLang();
        }
        this.cancel = (TextView) this.view.findViewById(R.id.cancel);
        filter = (ImageView) this.view.findViewById(R.id.filter);
        eventID = user.getEvent_id();
        listView.setTextFilterEnabled(true);
        listView.setAdapter(adapter);
        // The loading footer is attached before the first request so a spinner row shows at the
        // end while page 1 is fetched; handlePostsList removes it when rows arrive.
        listView.addFooterView(loading_footer_view);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        if (ll_loader.getVisibility() == View.GONE)
            ll_loader.setVisibility(View.VISIBLE);

        // Named reference to the fragment for the anonymous listeners below, in which this would
        // refer to the listener object.
        final Exhibitors exhibitors = this;

        // Touching the search field shows the clear control and hides the sort panel and the
        // filter icon. Returning false leaves the touch unconsumed, so the EditText still takes
        // focus and opens the keyboard as usual.
        searchExhibitors.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                exhibitors.cancel.setVisibility(View.VISIBLE);
                exhibitors.filterView.setAnimation(exhibitors.close);
                exhibitors.filterView.setVisibility(View.GONE);
                exhibitors.filter.setVisibility(View.GONE);
                return false;
            }
        });

        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The filter icon toggles the sort panel, with the open animation when it appears
                // and the close animation when it is hidden.
                if (exhibitors.filterView.getVisibility() == View.GONE) {
                    exhibitors.filterView.startAnimation(exhibitors.open);
                    exhibitors.filterView.setVisibility(View.VISIBLE);
                } else {
                    exhibitors.filterView.setAnimation(exhibitors.close);
                    exhibitors.filterView.setVisibility(View.GONE);
                }
            }
        });

        filterView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus only plays the close animation; the panel's visibility is changed
                // elsewhere.
                if (!hasFocus) {
                    filterView.startAnimation(close);
                }
            }
        });

        wantToExhibit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user whose ID equals this fixed value gets the login alert instead of the
                // stall dialog. The invite and bookmark buttons in the adapter use the same check.
                if (!exhibitors.user.getUserID().equals("123456789")) {
                    stallBookDialog();
                } else {
                    AlertDialogController.AlertDialogController(getContext(), "login");
                }
            }
        });
        //search listener
        exhibitors.searchExhibitors.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (ConnectionProvider.isConnectingToInternet(exhibitors.getContext())) {
                    // Only the search, next and done actions start a search. Returning false
                    // leaves the action unconsumed, so the keyboard's default handling still runs.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                        if (exhibitors.ll_loader.getVisibility() == View.GONE)
                            exhibitors.ll_loader.setVisibility(View.VISIBLE);
                        if (exhibitors.rlMainView.getVisibility() == View.GONE) {
                            exhibitors.rlMainView.setVisibility(View.VISIBLE);
                        }
                        // The list is hidden and emptied and the page reset to 1, so the results
                        // replace the current rows instead of being appended after them.
                        exhibitors.listView.setVisibility(View.GONE);
                        exhibitors._pageCount = 1;
                        exhibitors.exhibitorList.clear();
                        exhibitors.searchText = exhibitors.searchExhibitors.getText().toString();
                        // If the text ends with a space, every space is removed, so "acme corp "
                        // becomes "acmecorp". Otherwise spaces become plus signs, so "acme corp"
                        // becomes "acme+corp", and encodeQuery keeps those plus signs as they are.
                        if (exhibitors.searchText.endsWith(" ")) {
                            exhibitors.searchText = exhibitors.searchText.replace(" ", "");
                        } else {
                            exhibitors.searchText = exhibitors.searchText.replace(" ", "+");
                        }

                        // A search URL carries no sortBy and asks for StringUtils.MAX_RESULT rows,
                        // while loadData sends sortBy and a fixed max of 30.
                        exhibitors.apiUrl = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER + "index.php/v1/event/exhibitors?id=" +
                                exhibitors.eventID + "&user=" + exhibitors.user.getUserID() + "&edition=" + exhibitors.user.getEditionID() + "&q=" + encodeQuery(exhibitors.searchText) + "&page=" + exhibitors._pageCount + "&max=" + StringUtils.MAX_RESULT + "&ln=" + exhibitors.langString + apiUrlWoutQues;
                        exhibitors.searchExhibitor(apiUrl);
                    }
                } else {
                    Toast.makeText(exhibitors.getContext(), "Please check your network setting!! ", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
        searchExhibitors.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button hides only when the text becomes empty.
                if (s.length() == 0) {
                    cancel.setVisibility(View.GONE);
                } else {
                    cancel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Name sort example: checking the name box unchecks the other two and reloads by name.
        // Unchecking it while the booth box is unchecked reloads with the default sort and checks
        // the default box again, so one box stays checked.
        nameSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nameSort.isChecked()) {
                    boothSort.setChecked(false);
                    defaulSort.setChecked(false);
                    filterData(nameSort.isChecked(), "nameSort");
                } else {
                    if (boothSort.isChecked()) {
                        filterData(nameSort.isChecked(), "boothSort");
                    } else {
                        filterData(nameSort.isChecked(), "defaultSort");
                        defaulSort.setChecked(true);
                    }
                }
                // Any sort click closes the panel right away; the reload itself happens in
                // filterData.
                filterView.setAnimation(close);
                filterView.setVisibility(View.GONE);
            }
        });

        // Works like the name box: checking booth unchecks the others and sorts by booth number.
        // Unchecking it falls back to name if that box is checked, or else to the default sort
        // with its box checked again.
        boothSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (boothSort.isChecked()) {
                    nameSort.setChecked(false);
                    defaulSort.setChecked(false);
                    filterData(boothSort.isChecked(), "boothSort");
                } else {
                    if (nameSort.isChecked()) {
                        filterData(boothSort.isChecked(), "nameSort");
                    } else {
                        filterData(boothSort.isChecked(), "defaultSort");
                        defaulSort.setChecked(true);
                    }
                }
                filterView.setAnimation(close);
                filterView.setVisibility(View.GONE);
            }
        });

        defaulSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a click that leaves the default box checked reloads. Unchecking it just
                // closes the panel, leaving no box checked while sortType keeps its last value.
                if (defaulSort.isChecked()) {
                    boothSort.setChecked(false);
                    nameSort.setChecked(false);
                    filterData(defaulSort.isChecked(), "defaultSort");
                }
                filterView.setAnimation(close);
                filterView.setVisibility(View.GONE);
            }
        });

        // Setting the check from code does not fire the click listener, so no extra reload starts.
        // loadData then fetches page 1 with the initial name_asc sort.
        nameSort.setChecked(true);
        exhibitors.loadData();
        //search with the entered text
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the same search as the keyboard action, with two differences: spaces always
                // become plus signs, with no trailing-space case, and the keyboard is hidden
                // afterwards.
                if (ConnectionProvider.isConnectingToInternet(exhibitors.getContext())) {
                    if (exhibitors.ll_loader.getVisibility() == View.GONE)
                        exhibitors.ll_loader.setVisibility(View.VISIBLE);
                    if (exhibitors.rlMainView.getVisibility() == View.GONE) {
                        exhibitors.rlMainView.setVisibility(View.VISIBLE);
                    }
                    exhibitors.listView.setVisibility(View.GONE);
                    exhibitors._pageCount = 1;
                    exhibitors.exhibitorList.clear();
                    exhibitors.searchText = exhibitors.searchExhibitors.getText().toString();
                    exhibitors.searchText = exhibitors.searchText.replace(" ", "+");

                    exhibitors.apiUrl = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER + "index.php/v1/event/exhibitors?id=" +
                            exhibitors.eventID + "&edition=" + exhibitors.user.getEditionID() + "&user=" + exhibitors.user.getUserID() + "&q=" + encodeQuery(exhibitors.searchText) + "&page=" + exhibitors._pageCount + "&max=" + StringUtils.MAX_RESULT + "&ln=" + exhibitors.langString + apiUrlWoutQues;
                    exhibitors.searchExhibitor(apiUrl);
                    exhibitors.baseActivity.hideKeyboard();
                } else {
                    Toast.makeText(exhibitors.getContext(), "Please check your network setting!! ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exhibitors.baseActivity.hideKeyboard();
                filter.setVisibility(View.VISIBLE);
                // Offline, the tap only hides the keyboard and shows the filter icon. Online with
                // text present, it clears the query and reloads the full list from page 1. With
                // blank text, it only clears the field.
                if (ConnectionProvider.isConnectingToInternet(exhibitors.getContext())) {
                    exhibitors.searchText = exhibitors.searchExhibitors.getText().toString();
                    if (StringChecker.isNotBlank(exhibitors.searchText)) {
                        cancel.setVisibility(View.GONE);
                        exhibitors.searchText = "";
                        exhibitors.searchExhibitors.setText("");
                        exhibitors.exhibitorList.clear();
                        exhibitors._pageCount = 1;
                        exhibitors.ll_loader.setVisibility(View.VISIBLE);
                        exhibitors.rlMainView.setVisibility(View.VISIBLE);
                        exhibitors.loadData();
                    } else {
                        cancel.setVisibility(View.GONE);
                        exhibitors.searchText = "";
                        exhibitors.searchExhibitors.setText("");
                    }
                }
            }
        });
        //swipe to refresh
        swipeRefreshLayout.setOnRefreshListener(this);
        // The connection-problem view, which apiCallResult shows when the connection is lost,
        // calls retry when tapped.
        v_conProbelm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exhibitors.retry();
            }
        });
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button finishes the hosting activity instead of only popping this
        // fragment.
        if (id == android.R.id.home) {
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //fatch data from the api
    private void loadData() {
        // The page size here is fixed at 30, the same count handlePostsList uses to decide whether
        // another page may exist. The URL always carries the current sortType, which can be empty
        // after filterData picks the default sort.
        apiUrl = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER + "index.php/v1/event/exhibitors?sortBy=" + sortType + "&id=" + user.getEvent_id() + "&profile" + "=public&user=" + user.getUserID() + "&edition=" + user.getEditionID() + apiUrlWoutQues
                + "&page=" + _pageCount + "&max=30" + "&ln=" + langString;

        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            try {
                // Online, any cached response for this exact URL is dropped so the request is
                // answered from the network and not from an earlier copy; failures of the lookup
                // are only logged. Offline, the cache entry is kept and the request is still made
                // through getData.
                if (AppController.getInstance().getRequestQueue().getCache()
                        .get(apiUrl) != null) {
                    AppController.getInstance().getRequestQueue().getCache()
                            .remove(apiUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getData(apiUrl);
            return;
        }
        getData(apiUrl);
    }

    private void updateExhibitorData(String response) {
        // Does the same as the exhibitor branch of apiCallResult: it keeps the raw reply in
        // jsonstring and passes the parsed model to handlePostsList. Invalid JSON throws
        // JsonSyntaxException to the caller.
        jsonstring = response;
        Gson gson = new Gson();
        ResExhibitorNew model = gson.fromJson(response, ResExhibitorNew.class);
        handlePostsList(model);
    }

    //hit the api
    private void getData(String url) {
        // The exhibitor tag routes the reply to the plain-list branch of apiCallResult; the two
        // false flags are passed to APIService unchanged.
        APIService.callJsonObjectRequest(getActivity(), url, "exhibitor", false, false, this);//this fragment implements the APIServiceCallback interface
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Example: with rows 20 to 29 on screen and 30 items in total, 20 + 10 = 30, so loadMore
        // becomes true. totalItemCount includes the footer view while it is attached.
        int lastItem = firstVisibleItem + visibleItemCount;

        AppLog.i("last item==>" + lastItem);

        if (lastItem == totalItemCount) {
            loadMore = true;
        } else {
            loadMore = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll direction comes from comparing the first visible row with the one stored at the
        // last state change. Moving down hides the search box, the filter icon and the stall
        // button, and moving up shows them again. An unchanged position changes nothing.
        scrollStateVar = scrollState;
        if (view.getId() == listView.getId()) {
            final int currentFirstVisibleItem = listView.getFirstVisiblePosition();
            if (currentFirstVisibleItem > mLastFirstVisibleItem) {
                mIsScrollingUp = false;
                if (searchBox.getVisibility() == View.VISIBLE) {
                    searchBox.setVisibility(View.GONE);
                }
                // The stall button is only toggled for users whose flag is non-blank and not 1,
                // the same users for whom onCreateView made it visible.
                if (StringChecker.isNotBlank(user.getExhibitorStallBook()) && !user.getExhibitorStallBook().equals("1")) {
                    if (wantToExhibit.getVisibility() == View.VISIBLE) {
                        wantToExhibit.setVisibility(View.GONE);
                    }

                }
                if (filter.getVisibility() == View.VISIBLE) {
                    filter.setVisibility(View.GONE);
                }
            } else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
                mIsScrollingUp = true;
                if (searchBox.getVisibility() == View.GONE) {
                    searchBox.setVisibility(View.VISIBLE);
                }
                if (StringChecker.isNotBlank(user.getExhibitorStallBook()) && !user.getExhibitorStallBook().equals("1")) {
                    if (wantToExhibit.getVisibility() == View.GONE) {
                        wantToExhibit.setVisibility(View.VISIBLE);
                    }

                }
                if (filter.getVisibility() == View.GONE) {
                    filter.setVisibility(View.VISIBLE);
                }
            }

            // Stored after every state change, so direction is judged between consecutive state
            // changes and not from the start of a gesture.
            mLastFirstVisibleItem = currentFirstVisibleItem;
        }
        // Every state change also checks whether a further page is due, even when the list view id
        // check above fails.
        isScrollCompleted();
    }

    private void isScrollCompleted() {
        // Acts only once scrolling has stopped. A next page is requested only when the adapter
        // holds at least StringUtils.MAX_RESULT rows, the last page was full (onScroll), the end
        // is on screen (loadMore) and no empty page or error has been seen (dataLoaded false).
        currentScrollState = scrollStateVar;

        if (this.currentScrollState == SCROLL_STATE_IDLE) {
            if (adapter.getCount() >= StringUtils.MAX_RESULT) {
                if (!dataLoaded && loadMore && onScroll) {
                    if (ll_loader.getVisibility() == View.GONE)
                        ll_loader.setVisibility(View.VISIBLE);
                    if (ConnectionProvider.isConnectingToInternet(getActivity())) {
                        // The page number rises before the URL is built. onScroll is cleared so
                        // later idle events cannot ask for the same page again before
                        // handlePostsList sets it from the reply.
                        _pageCount = _pageCount + 1;
                        if (listView.getFooterViewsCount() == 0)
                            listView.addFooterView(loading_footer_view);
                        onScroll = false;
                        // A non-blank query pages through search results with the same space
                        // rewriting as the search field; otherwise loadData pages through the
                        // sorted full list.
                        if (StringChecker.isNotBlank(searchText)) {
                            if (searchText.endsWith(" ")) {
                                searchText = searchText.replace(" ", "");
                            } else {
                                searchText = searchText.replace(" ", "+");
                            }
                            apiUrl = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER + "index.php/v1/event/exhibitors?id=" + eventID + "&user=" + user.getUserID() + "&edition=" + user.getEditionID() + "&q=" + encodeQuery(searchText) + "&page=" + _pageCount + "&max=" + StringUtils.MAX_RESULT + "&ln=" + langString + apiUrlWoutQues;
                            searchExhibitor(apiUrl);
                        } else {
                            loadData();
                        }
                    } else {
                        // Offline, no page is requested and both loaders are hidden. _pageCount
                        // stays the same, so the next idle stop at the end asks for the same page
                        // again.
                        try {
                            if (ll_loader.getVisibility() == View.VISIBLE)
                                ll_loader.setVisibility(View.GONE);
                            listView.removeFooterView(loading_footer_view);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // When no page is due, the footer is removed so its spinner row does not stay
                    // at the end of a list that is already complete.
                    if (listView.getFooterViewsCount() != 0) {
                        try {
                            listView.removeFooterView(loading_footer_view);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // A refresh reloads only when rows are already shown. With an empty list, or offline, it
        // just stops the spinner. A reload clears the search field and returns to page 1, but
        // keeps the current sortType.
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            if (exhibitorList.size() != 0) {
                _pageCount = 1;
                exhibitorList.clear();
                adapter.notifyDataSetChanged();
                searchText = "";
                searchExhibitors.setText("");
                if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                }
                // While the swipe spinner runs, the centre loader is hidden, so only one progress
                // indicator is on screen during the reload.
                if (ll_loader.getVisibility() == View.VISIBLE)
                    ll_loader.setVisibility(View.GONE);
                loadData();
            } else {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        } else {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    public void handlePostsList(ResExhibitorNew resExhibitorNew) {
        // The Runnable reads this field and not the argument, so it works on whatever reply is
        // stored in the field when it runs on the UI thread.
        exhibitorResponse = resExhibitorNew;
        // Once the fragment is detached there is no activity to post to, and the reply is dropped.
        if (getActivity() != null) {
            final Exhibitors exhibitors = this;

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A row without location is added without city and country. Other nulls,
                        // such as missing data, throw a NullPointerException. The catch at the end
                        // then ends the batch, hides the loaders and shows a message when nothing
                        // has loaded.
                        List<ResExhibitorNew.Data> exhibitorNews = exhibitorResponse.data;

                        // A page with fewer than 30 rows is taken as the last one, so onScroll
                        // goes false and scrolling stops asking for more. For example, 12 rows end
                        // paging, while 30 rows keep it on.
                        if (exhibitorNews.size() != 0) {
                            if (exhibitorNews.size() < 30) {
                                exhibitors.onScroll = false;
                            } else {
                                exhibitors.onScroll = true;
                            }
                            for (ResExhibitorNew.Data exNewModel : exhibitorNews) {

                                // Any page with rows clears dataLoaded, so paging works again
                                // after an earlier empty page or error.
                                exhibitors.dataLoaded = false;
                                ExhibitorModel exhibitorModel = new ExhibitorModel();

                                exhibitorModel.setExbId(exNewModel.id);
                                exhibitorModel.setWebsite(exNewModel.website);
                                exhibitorModel.setProducts(exNewModel.products);
                                exhibitorModel.setName(exNewModel.name);
                                if (exNewModel.location != null) {
                                    exhibitorModel.setCity(exNewModel.location.cityName);
                                    exhibitorModel.setCountry(exNewModel.location.countryName);
                                }
                                exhibitorModel.setBoothNmbr(exNewModel.boothNo);
                                // A missing company throws inside this inner try, so only the
                                // profile is skipped and not the rest of the batch.
                                try {
                                    String profile = exNewModel.company.profile;
                                    if (StringChecker.isNotBlank(profile)) {
                                        exhibitorModel.setProfile(profile);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // A blank logo is stored as an empty string, which getView treats
                                // as no logo and hides the image.
                                if (StringChecker.isNotBlank(exNewModel.logo)) {
                                    exhibitorModel.setLogo(exNewModel.logo);
                                } else {

                                    exhibitorModel.setLogo("");
                                }
                                try {
                                    // A missing status is stored as an empty string. getView then
                                    // leaves the bookmark icon as the layout draws it, and a click
                                    // on it bookmarks, because only 1 counts as already
                                    // bookmarked.
                                    if (exNewModel.connectStatus != null) {
                                        exhibitorModel.setExhibitor_status(exNewModel.connectStatus);
                                    } else {
                                        exhibitorModel.setExhibitor_status("");
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                exhibitors.exhibitorList.add(exhibitorModel);
                            }

                            // After appending, every loading indicator is cleared and the list,
                            // header and main view are shown again, in case a search, an empty
                            // state or a connection error had hidden them.
                            if (exhibitors.swipeRefreshLayout.isRefreshing()) {
                                exhibitors.swipeRefreshLayout.setRefreshing(false);
                            }
                            try {
                                exhibitors.listView.removeFooterView(exhibitors.loading_footer_view);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (exhibitors.ll_loader.getVisibility() == View.VISIBLE)
                                exhibitors.ll_loader.setVisibility(View.GONE);
                            if (exhibitors.rlMainView.getVisibility() == View.GONE) {
                                exhibitors.rlMainView.setVisibility(View.VISIBLE);
                            }
                            if (exhibitors.default_Msg.getVisibility() == View.VISIBLE) {
                                exhibitors.default_Msg.setVisibility(View.GONE);
                            }
                            if (exhibitors.listView.getVisibility() == View.GONE) {
                                exhibitors.listView.setVisibility(View.VISIBLE);
                            }
                            if (exhibitors.v_conProbelm.getVisibility() == View.VISIBLE) {
                                exhibitors.v_conProbelm.setVisibility(View.GONE);
                            }
                            if (exhibitors.headerBoxSearch.getVisibility() == View.GONE) {
                                exhibitors.headerBoxSearch.setVisibility(View.VISIBLE);
                            }
                            exhibitors.adapter.notifyDataSetChanged();
                        } else {
                            // An empty first page with search text shows "not found", for example
                            // "0 <result not found> acme+corp", with the "+" substitutions visible.
                            // With no search text, page 1 shows the base empty view. Later pages
                            // only stop paging.
                            if (exhibitors._pageCount == 1 && StringChecker.isNotBlank(exhibitors.searchText) && exhibitorNews.size() == 0) {
                                if (exhibitors.listView.getVisibility() == View.VISIBLE) {
                                    exhibitors.listView.setVisibility(View.GONE);
                                }
                                if (exhibitors.ll_loader.getVisibility() == View.VISIBLE) {
                                    exhibitors.ll_loader.setVisibility(View.GONE);
                                }
                                if (exhibitors.default_Msg.getVisibility() == View.GONE) {
                                    exhibitors.default_Msg.setVisibility(View.VISIBLE);
                                }
                                exhibitors.default_Msg.setText("0 " + exhibitors.getString(R.string.result_not_found) + " " + exhibitors.searchText);
                            } else if (exhibitors._pageCount == 1 && exhibitorNews.size() == 0) {
                                if (exhibitors.listView.getVisibility() == View.VISIBLE)
                                    exhibitors.listView.setVisibility(View.GONE);
                                if (exhibitors.headerBoxSearch.getVisibility() == View.VISIBLE)
                                    exhibitors.headerBoxSearch.setVisibility(View.GONE);
                                if (exhibitors.ll_loader.getVisibility() == View.VISIBLE)
                                    exhibitors.ll_loader.setVisibility(View.GONE);
                                exhibitors.baseFragment.showView(exhibitors.tabName);
                            } else {
                                if (exhibitors.listView.getFooterViewsCount() != 0) {
                                    try {
                                        exhibitors.listView.removeFooterView(exhibitors.loading_footer_view);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (exhibitors.ll_loader.getVisibility() == View.VISIBLE)
                                    exhibitors.ll_loader.setVisibility(View.GONE);
                                exhibitors.dataLoaded = true;
                            }
                        }
                    } catch (NullPointerException e) {
                        exhibitors.swipeRefreshLayout.setRefreshing(false);
                        exhibitors.ll_loader.setVisibility(View.GONE);
                        exhibitors.listView.removeFooterView(exhibitors.loading_footer_view);
                        exhibitors.failedLoadingPosts();
                        return;
                    }
                }
            });
        }
    }

    public void failedLoadingPosts() {
        if (getActivity() != null) {
            final Exhibitors exhibitors = this;

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only an empty list shows the message, so rows from earlier pages stay on
                    // screen when a later page fails. The text is set only when the message was
                    // hidden, so a message already on screen keeps its text.
                    if (exhibitors.adapter.getCount() == 0) {
                        exhibitors.ll_loader.setVisibility(View.GONE);
                        if (exhibitors.default_Msg.getVisibility() == View.GONE) {
                            exhibitors.default_Msg.setVisibility(View.VISIBLE);
                            exhibitors.default_Msg.setText(getString(R.string.coming_soon));
                        }
                    }
                }
            });
        }
    }

    public void retry() {
        if (ConnectionProvider.isConnectingToInternet(getActivity())) {
            // Setting the adapter again rebinds the list. Page number, sort and search text are
            // kept, so loadData fetches again the page that was current when the request failed.
            // Offline, the tap does nothing.
            listView.setAdapter(adapter);
            if (v_conProbelm.getVisibility() == View.VISIBLE)
                v_conProbelm.setVisibility(View.GONE);
            if (ll_loader.getVisibility() == View.GONE)
                ll_loader.setVisibility(View.VISIBLE);
            loadData();
        }
    }

    public void searchComplete(int count) {
        // With a positive count the results are shown and the message hidden. With zero, the
        // loader is hidden and the no-such-exhibitor message shown, while the main view stays
        // visible so the message can be seen.
        if (count > 0) {
            if (default_Msg.getVisibility() == View.VISIBLE) {
                default_Msg.setVisibility(View.GONE);
            }
            if (ll_loader.getVisibility() == View.VISIBLE) {
                ll_loader.setVisibility(View.GONE);
            }
            if (rlMainView.getVisibility() == View.GONE) {
                rlMainView.setVisibility(View.VISIBLE);
            }
            if (this.listView.getVisibility() == View.GONE) {
                listView.setVisibility(View.VISIBLE);
            }

        } else {
            if (ll_loader.getVisibility() == View.VISIBLE) {
                ll_loader.setVisibility(View.GONE);
            }
            if (default_Msg.getVisibility() == View.GONE) {
                default_Msg.setVisibility(View.VISIBLE);
            }
            default_Msg.setText(getString(R.string.no_such_exhibitor_found));
            rlMainView.setVisibility(View.VISIBLE);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 5554 with request_sent true reloads. onRefresh then rebuilds page 1, so
        // the exhibitor's new connect status appears in its row.
        if (resultCode == 5554) {
            int position = data.getExtras().getInt("position");
            boolean requestSend = data.getExtras().getBoolean("request_sent");
            if (requestSend) {
                onRefresh();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A click on the loading footer gives null from getItemAtPosition, because the footer was
        // added without data, so the null check skips it.
        ExhibitorModel model = (ExhibitorModel) parent.getItemAtPosition(position);
        if (model != null) {
            // The card model reuses fields: booth number goes into title, website into company,
            // products into summary, exhibitor id into userID and profile into eventName, so the
            // card screen has to read them under those names.
            SpeakerAndVisitorModel exhibitorModel = new SpeakerAndVisitorModel();
            exhibitorModel.setName(model.getName());
            exhibitorModel.setTitle(model.getBoothNmbr());
            exhibitorModel.setCity(model.getCity());
            exhibitorModel.setCountry(model.getCountry());
            exhibitorModel.setCompany(model.getWebsite());
            exhibitorModel.setImg_url(model.getLogo());
            exhibitorModel.setSummary(model.getProducts());
            exhibitorModel.setConnectStatus(model.getExhibitor_status());
            exhibitorModel.setUserID(model.getExbId());
            exhibitorModel.setEventName(model.getProfile());
            exhibitorModel.setConnectStatus(model.getExhibitor_status());
            Intent intent = new Intent(getContext(), VBCard.class);
            intent.putExtra("listData", exhibitorModel);
            intent.putExtra("position", position);
            intent.putExtra("activity", "exhibitor_list");
            // Started through the activity with request code 5554, so the result reaches the
            // hosting activity's onActivityResult; this fragment's override sees it only if the
            // activity passes it on.
            getActivity().startActivityForResult(intent, 5554);
        }

    }

    @Override
    public void onResume() {

        // The screen view is recorded on every resume, including a return from the card screen.
        AppController.getInstance().trackScreenView(getActivity(), "Exhibitors");

        super.onResume();
    }

    @Override
    public void apiCallResult(String status, String tag, String string) {
        // Replies are routed by the tag passed to APIService: exhibitor_search for search results
        // and search paging, exhibitor for the sorted full list from loadData. Both end in
        // handlePostsList.
        if (status.equals("success")) {
            if (tag.equals("exhibitor_search")) {
                JSONObject object = null;
                // Search replies are parsed into a JSONObject first and turned back into a string
                // for Gson. A JSON error is only logged, while a Gson syntax error also sets
                // dataLoaded to stop paging.
                try {
                    object = new JSONObject(string);
                    try {
                        Gson gson = new Gson();
                        ResExhibitorNew model = gson.fromJson(object.toString(), ResExhibitorNew.class);
                        handlePostsList(model);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        dataLoaded = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (tag.equals("exhibitor")) {
                // The plain-list branch keeps the raw reply in jsonstring. A Gson syntax error
                // here is not caught in this method.
                jsonstring = string;
                Gson gson = new Gson();
                ResExhibitorNew model = gson.fromJson(string, ResExhibitorNew.class);
                handlePostsList(model);
            }

        } else if (status.equals("error")) {
            // Any error stops paging by setting dataLoaded and hides the loader. Only the exact
            // message "No Internet connection." swaps the main view and list for the
            // connection-problem view, whose tap calls retry; other errors keep what is shown.
            dataLoaded = true;
            if (ll_loader.getVisibility() == View.VISIBLE)
                ll_loader.setVisibility(View.GONE);
            if (string.equals("No Internet connection.")) {
                if (ll_loader.getVisibility() == View.VISIBLE)
                    ll_loader.setVisibility(View.GONE);
                if (rlMainView.getVisibility() == View.VISIBLE) {
                    rlMainView.setVisibility(View.GONE);
                }
                if (listView.getVisibility() == View.VISIBLE) {
                    listView.setVisibility(View.GONE);
                }
                if (v_conProbelm.getVisibility() == View.GONE) {
                    v_conProbelm.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Does the same as the search branch of apiCallResult without the JSONObject step; a syntax
     * error is logged and stops paging.
     */
    private void updateSearchExhibitor(JSONObject object) {
        try {
            Gson gson = new Gson();
            ResExhibitorNew model = gson.fromJson(object.toString(), ResExhibitorNew.class);
            handlePostsList(model);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            dataLoaded = true;
        }
    }

    /**
     * Does the same as the error branch of apiCallResult: paging stops, and only the no-connection
     * message switches to the connection-problem view.
     */
    private void updateSearchError(String msg) {
        dataLoaded = true;
        if (ll_loader.getVisibility() == View.VISIBLE) {
            ll_loader.setVisibility(View.GONE);
        }
        if (msg.equals("No Internet connection.")) {
            if (ll_loader.getVisibility() == View.VISIBLE) {
                ll_loader.setVisibility(View.GONE);
            }
            if (rlMainView.getVisibility() == View.VISIBLE) {
                rlMainView.setVisibility(View.GONE);
            }
            if (listView.getVisibility() == View.VISIBLE) {
                listView.setVisibility(View.GONE);
            }
            if (v_conProbelm.getVisibility() == View.GONE) {
                v_conProbelm.setVisibility(View.VISIBLE);
            }
        }
    }

    //search exhibitor
    private void searchExhibitor(String url) {
        // The exhibitor_search tag routes the reply to the search branch of apiCallResult.
        APIService.callJsonObjectRequest(getActivity(), url, "exhibitor_search", false, false, this);
    }

    /**
     * URLEncoder turns a plus sign into %2B, and the replace turns it back, so the plus signs
     * added for spaces reach the server as plus signs. Example: "acme+corp" encodes to
     * "acme%2Bcorp" and is returned as "acme+corp". A plus typed by the user comes through the
     * same way. UTF-8 is always supported on the Java platform, so the catch only returns the raw
     * text.
     */
    private static String encodeQuery(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8").replace("%2B", "+");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    //Custom List adapter to handle the list view
    class ExhibitorListAdapter extends ArrayAdapter<ExhibitorModel> implements Filterable {

        private Fragment fragment;

        private LayoutInflater layoutInflater;
        private List<ExhibitorModel> exhibitorList;
        private int mresourceID;
        private ExhibitorsSearchApi eSearchApi = new ExhibitorsSearchApi();
        private Context mcontext;
        private List<ExhibitorModel> dublicateList = new ArrayList<>();
        private String from;
        Holder viewHolder = null;
        private PublisherAdRequest publisherAdRequest;

        /**
         * The base constructor is called without the list, so ArrayAdapter holds no items of its
         * own, and getItem and getCount below read the shared exhibitorList instead. The ad
         * request is built once and reused for every ad row.
         */
        public ExhibitorListAdapter(Context context, int resourceID, List<ExhibitorModel> objects, Exhibitors fragment) {
            super(context, resourceID);
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.fragment = fragment;
            this.exhibitorList = objects;
            dublicateList.addAll(exhibitorList);
            mresourceID = resourceID;
            mcontext = context;
            publisherAdRequest = new PublisherAdRequest.Builder().build();
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A new row is inflated on every call and the view passed in is not reused, so each
            // row starts from the layout defaults; the visibility changes below only have to undo
            // those defaults. Ad rule example: with the basic subscription only position 2 shows
            // and loads an ad, and every other position, or any other subscription, hides it.
            View inflatedView = layoutInflater.inflate(mresourceID, parent, false);
            viewHolder = new Holder();
            viewHolder.titleView = (TextView) inflatedView.findViewById(R.id.title);
            viewHolder.contentView = (TextView) inflatedView.findViewById(R.id.content);
            viewHolder.logoView = (ImageView) inflatedView.findViewById(R.id.exhibitor_logo);
            viewHolder.inviteButton = (ImageView) inflatedView.findViewById(R.id.exhibitor_invite);
            viewHolder.boothView = (TextView) inflatedView.findViewById(R.id.boothnmbr);
            viewHolder.connectButton = (ImageView) inflatedView.findViewById(R.id.connect_btn);
            viewHolder.productsView = (TextView) inflatedView.findViewById(R.id.products);
            viewHolder.productsLayout = (LinearLayout) inflatedView.findViewById(R.id.products_ll);
            viewHolder.showMoreView = (TextView) inflatedView.findViewById(R.id.show);
            viewHolder.fullRowLayout = (LinearLayout) inflatedView.findViewById(R.id.full_row);
            viewHolder.adView = (PublisherAdView) inflatedView.findViewById(R.id.publisherAdView);
            if (user.getOdashSubscription().equals("basic")) {
                if (position == 2) {
                    viewHolder.adView.setVisibility(View.VISIBLE);
                    viewHolder.adView.loadAd(publisherAdRequest);
                } else {
                    viewHolder.adView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.adView.setVisibility(View.GONE);
            }

            viewHolder.inviteButton.setVisibility(View.VISIBLE);
            inflatedView.setTag(viewHolder);

            if (viewHolder.fullRowLayout.getVisibility() == View.GONE) {
                viewHolder.fullRowLayout.setVisibility(View.VISIBLE);
            }
            final ExhibitorModel model = getItem(position);

            if (viewHolder.contentView.getVisibility() == View.GONE) {
                viewHolder.contentView.setVisibility(View.VISIBLE);
            }
            if (viewHolder.productsLayout.getVisibility() == View.VISIBLE) {
                viewHolder.productsLayout.setVisibility(View.GONE);
            }

            // Picasso loads the logo into the image view. A blank logo hides the view so the row
            // does not keep an empty image slot.
            if (StringChecker.isNotBlank(model.getLogo())) {
                Picasso.get()
                        .load(model.getLogo())
                        .into(viewHolder.logoView);
            } else {
                if (viewHolder.logoView.getVisibility() == View.VISIBLE) {
                    viewHolder.logoView.setVisibility(View.GONE);
                }
            }
            viewHolder.titleView.setText(model.getName());
            //Products handling
            if (StringChecker.isNotBlank(model.getProducts())) {
                viewHolder.productsView.setText(model.getProducts());
                viewHolder.productsView.setMaxLines(model.isShowMore() ? Integer.MAX_VALUE : 1);
            } else {
                viewHolder.productsView.setText("");
                viewHolder.productsView.setVisibility(View.GONE);
                viewHolder.showMoreView.setVisibility(View.GONE);
            }

            //country and city making string
            if (StringChecker.isNotBlank(model.getCity()) && StringChecker.isNotBlank(model.getCountry())) {
                String address = model.getCity() + ", " + model.getCountry();
                viewHolder.contentView.setText(address);
            } else {
                if (StringChecker.isNotBlank(model.getCountry())) {
                    viewHolder.contentView.setText(model.getCountry());
                } else {
                    if (StringChecker.isNotBlank(model.getCity())) {
                        viewHolder.contentView.setText(model.getCity());
                    } else {

                        viewHolder.contentView.setVisibility(View.GONE);
                    }
                }
            }

            // A booth number gives the booth label followed by "# 12" for booth 12; a null number
            // leaves only the label and "#". An empty string still takes the first branch.
            if (model.getBoothNmbr() != null) {
                viewHolder.boothView.setText(Exhibitors.this.getString(R.string.booth) + "# " + model.getBoothNmbr());
            } else {
                viewHolder.boothView.setText(Exhibitors.this.getString(R.string.booth) + "#");
            }
            // Status 1 shows the bookmarked icon and any other non-blank status the unbookmarked
            // icon. A blank status leaves the icon from the layout.
            if (StringChecker.isNotBlank(model.getExhibitor_status())) {
                if (model.getExhibitor_status().equals("1")) {
                    viewHolder.connectButton.setImageResource(R.drawable.bookmarked);
                } else {
                    viewHolder.connectButton.setImageResource(R.drawable.unbookmark);
                }
            }

            // Named reference to the adapter for the click listeners; getOuter on it reaches the
            // fragment's user and dialogs.
            final ExhibitorListAdapter listAdapter = this;

            viewHolder.inviteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The invite button opens the meeting dialog for this row's exhibitor, unless
                    // the user ID equals the fixed value, which gets the login alert.
                    if (!listAdapter.getOuter().user.getUserID().equals("123456789")) {
                        listAdapter.getOuter().scheduleExhibitorMeeting(model);
                    } else {
                        AlertDialogController.AlertDialogController(getContext(), "login");
                    }
                }
            });

            viewHolder.connectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!listAdapter.getOuter().user.getUserID().equals("123456789")) {
                        if (ConnectionProvider.isConnectingToInternet(listAdapter.getContext())) {
                            // Status 1 means already bookmarked, so the click asks to confirm the
                            // removal; any other value bookmarks right away. handlePostsList
                            // stores an empty string for a missing status, so the status is not
                            // null here.
                            if (model.getExhibitor_status().equals("1")) {
                                listAdapter.getOuter().showDialogforUnbookmark(model, "unBookmark");
                            } else {

                                listAdapter.makeConnectionAuth(model, "bookmark", "connection");
                            }
                        } else {
                            Toast.makeText(listAdapter.getContext(), "Please enable your Internet connection to connect", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        AlertDialogController.AlertDialogController(getContext(), "login");
                    }
                }
            });

            //handling show more of products
            final Holder holder = viewHolder;
            viewHolder.showMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling changes the line limit at once and stores the choice on the model.
                    // notifyDataSetChanged then rebuilds the rows, and getView applies the same
                    // limit from the model.
                    if (!model.isShowMore()) {
                        holder.productsView.setMaxLines(Integer.MAX_VALUE);
                        model.setShowMore(true);
                    } else {
                        holder.productsView.setMaxLines(1);
                        model.setShowMore(false);
                    }
                    notifyDataSetChanged();
                }
            });
            return inflatedView;
        }

        /**
         * Filled from the error reply's invalidData entries. With several entries, the last one's
         * what and why are kept, and the values stay in place for later replies.
         */
        String invalidField, invalidReason;

        /**
         * Sends one connect request as a Volley POST. The URL carries screen, user, receiver,
         * event and action as query parameters, and the form body carries the user token, source,
         * exhibitor, action and a status. A request of meetingSchedule always sends status 1 plus
         * the chosen date and slot; otherwise type bookmark sends 1 and unbookmark sends 0. A
         * progress dialog covers the call and is dismissed on any reply with status 1 or 0, and on
         * any error.
         */
        public void makeConnectionAuth(final ExhibitorModel exModel, final String type, final String request) {
            User user = AppController.getInstance().getUser_2();
            String param1 = AppController.getInstance().withoutQuestion("abc");
            String extraParam1 = "?Screen=Exhibitor_list&User=" + user.getUserID() + "&ReceiverID=" +
                    exModel.getExbId() + "&EventId=" + user.getEvent_id() + "&action=exhibitorconnect" + param1;
            String param2 = "https://api.eventapp.example/index.php/v2/auth/";
            String mainUrl = param2 + extraParam1;
            AppController.getInstance().getPackageVersion("abc");
            final ProgressDialog progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage(getString(R.string.please_wait_text));
            progressDialog.show();
            // The source value joins a string resource with the app id from AppController.
            String source = getContext().getString(R.string.api_user) + AppController.getInstance().getAppID();
            Map<String, String> params = new HashMap<>();
            params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
            params.put("meinfo", "YOUR_MEINFO_KEY");
            params.put("source", source);
            params.put("euser", "1");
            params.put("exhibitor", exModel.getExbId());
            params.put("action", "exhibitorconnect");

            if (request.equals("meetingSchedule")) {
                params.put("status", "1");
                params.put("status", "1");
                try {
                    // The slot is looked up by index in the current list. An index outside the
                    // list throws inside the try, and the meeting fields are left out of the
                    // request.
                    if (selectedTimeIndex < timeSlotExhibitor.size()) {
                        // Slot example: "09:15 AM - 09:30 AM" split on the hyphen gives "09:15 AM
                        // " and " 09:30 AM". meeting becomes the selected date text, a space and
                        // "09:15 AM ", and time becomes " 09:30", because only " AM" and " PM" are
                        // removed from the end part.
                        String timeSelected = timeSlotExhibitor.get(selectedTimeIndex);
                        String arrTime[] = timeSelected.split("-");
                        String time = arrTime[1].replace(" AM", "").replace(" PM", "");
                        params.put("meeting", selectedDateText + " " + arrTime[0]);
                        params.put("time", time);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                if (type.equals("bookmark")) {
                    params.put("status", "1");
                } else if (type.equals("unbookmark")) {
                    params.put("status", "0");
                }
            }

            CustomRequest volleyNetworkRequest = new CustomRequest(Request.Method.POST, mainUrl, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    AppLog.d("in on responce ==>" + response);
                    if (response != null) {
                        String status = response.optString("status");
                        // On status 1 the model's status is changed locally (1 after a meeting
                        // request or bookmark, 0 after an unbookmark) and the adapter is redrawn,
                        // so the icon updates without reloading the list.
                        if (status.equals("1")) {
                            progressDialog.dismiss();
                            if (request.equals("meetingSchedule")) {
                                exModel.setExhibitor_status("1");
                                Toast.makeText(getContext(), "Meeting request successfully sent", Toast.LENGTH_SHORT).show();
                            } else {
                                if (type.equals("bookmark")) {
                                    exModel.setExhibitor_status("1");
                                    Toast.makeText(getContext(), getString(R.string.successfully_bookmarked), Toast.LENGTH_SHORT).show();
                                } else if (type.equals("unbookmark")) {
                                    exModel.setExhibitor_status("0");
                                    Toast.makeText(getContext(), getString(R.string.successfully_unbookmarked), Toast.LENGTH_SHORT).show();
                                }
                            }

                            notifyDataSetChanged();
                        } else if (status.equals("0")) {
                            progressDialog.dismiss();

                            try {
                                JSONObject errorObject = response.getJSONObject("error");
                                JSONArray invalidData = errorObject.getJSONArray("invalidData");
                                for (int i = 0; i < invalidData.length(); i++) {
                                    JSONObject jsonObject = invalidData.getJSONObject(i);
                                    invalidField = jsonObject.getString("what");
                                    invalidReason = jsonObject.getString("why");
                                }

                                // If invalidData is empty and no earlier error set invalidField,
                                // it is still null and equals throws a NullPointerException, which
                                // this catch does not handle.
                                if (invalidField.equals("city") || invalidField.equals("country")) {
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
                                } else if (invalidField.equals("exceed-limit")) {
                                    new AlertDialog.Builder(getContext(),R.style.AppCompatAlertDialogStyle)
                                            .setTitle("Limit exceed!!")
                                            .setMessage("You have exhausted your daily limit")
                                            .show();
                                } else if (invalidField.equals("phone")) {
                                    new AlertDialog.Builder(mcontext,R.style.AppCompatAlertDialogStyle)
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

            AppController.getInstance().addToRequestQueue(volleyNetworkRequest);

        }

        @Override
        public ExhibitorModel getItem(int position) {
            // Reads from the shared list, since the base ArrayAdapter was given no items.
            return exhibitorList.get(position);
        }

        @Override
        public int getCount() {
            // Counts the shared list, so clearing exhibitorList empties the adapter even before
            // notifyDataSetChanged is called.
            return exhibitorList.size();
        }

        class Holder {
            /**
             * View references for one row, filled on each getView call and stored as the row's
             * tag.
             */
            TextView titleView, contentView, boothView, productsView, showMoreView;
            ImageView connectButton, logoView, inviteButton;
            LinearLayout productsLayout;
            LinearLayout fullRowLayout;
            PublisherAdView adView;
        }

        /**
         * Gives the anonymous listeners the fragment, to reach its user, dialogs and meeting flow.
         */
        final Exhibitors getOuter() {
            return Exhibitors.this;
        }
    }

    private void showDialogforUnbookmark(final ExhibitorModel exhibitorModel, final String action) {
        // The confirmation cannot be dismissed by tapping outside. OK sends an unbookmark through
        // makeConnectionAuth with request connection, so the body carries status 0.
        new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
                .setTitle(getString(R.string.unfollow_exhibitor) + " " + exhibitorModel.getName() + "?")
                .setCancelable(false)
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        adapter.makeConnectionAuth(exhibitorModel, "unbookmark", "connection");
                    }
                })
                .show();
    }

    private void scheduleExhibitorMeeting(ExhibitorModel model) {
        showScheduleMeetingDialog(model);
    }

    @Override
    public void onDateSelected(DateTime date) {
        // Keeps the picked date both as text in the year, short-month, day pattern sent with a
        // meeting request and as a DateTime for the range check on the schedule button. The picker
        // listener is set only after showScheduleMeetingDialog has parsed both event dates, so
        // jodaTEndDate is set when the dialog calls this.
        long selectedDateTime = date.getMillis();
        long eventEndDateTime = jodaTEndDate.getMillis();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyy-MMM-dd");
        selectedDateText = dateFormat.format(date.toDate());
        selectedDate = date;
    }

    /**
     * Fills the slot list for one part of the day with twelve 15-minute slots: 1 covers 09:00 to
     * 12:00, 2 covers 12:00 to 15:00, and 3 covers 15:00 to 18:00. It appends without clearing, so
     * callers clear the list first. No slot of the new list is selected.
     */
    private void createDynamicTimeList(int position) {
        selectedTimeIndex = -1;
        switch (position) {

            case 1:
                timeSlotExhibitor.add("09:00 AM - 09:15 AM");
                timeSlotExhibitor.add("09:15 AM - 09:30 AM");
                timeSlotExhibitor.add("09:30 AM - 09:45 AM");
                timeSlotExhibitor.add("09:45 AM - 10:00 AM");
                timeSlotExhibitor.add("10:00 AM - 10:15 AM");
                timeSlotExhibitor.add("10:15 AM - 10:30 AM");
                timeSlotExhibitor.add("10:30 AM - 10:45 AM");
                timeSlotExhibitor.add("10:45 AM - 11:00 AM");
                timeSlotExhibitor.add("11:00 AM - 11:15 AM");
                timeSlotExhibitor.add("11:15 AM - 11:30 AM");
                timeSlotExhibitor.add("11:30 AM - 11:45 AM");
                timeSlotExhibitor.add("11:45 AM - 12:00 PM");
                break;

            case 2:
                timeSlotExhibitor.add("12:00 PM - 12:15 PM");
                timeSlotExhibitor.add("12:15 PM - 12:30 PM");
                timeSlotExhibitor.add("12:30 PM - 12:45 PM");
                timeSlotExhibitor.add("12:45 PM - 01:00 PM");
                timeSlotExhibitor.add("01:00 PM - 01:15 PM");
                timeSlotExhibitor.add("01:15 PM - 01:30 PM");
                timeSlotExhibitor.add("01:30 PM - 01:45 PM");
                timeSlotExhibitor.add("01:45 PM - 02:00 PM");
                timeSlotExhibitor.add("02:00 PM - 02:15 PM");
                timeSlotExhibitor.add("02:15 PM - 02:30 PM");
                timeSlotExhibitor.add("02:30 PM - 02:45 PM");
                timeSlotExhibitor.add("02:45 PM - 03:00 PM");
                break;

            case 3:
                timeSlotExhibitor.add("03:00 PM - 03:15 PM");
                timeSlotExhibitor.add("03:15 PM - 03:30 PM");
                timeSlotExhibitor.add("03:30 PM - 03:45 PM");
                timeSlotExhibitor.add("03:45 PM - 04:00 PM");
                timeSlotExhibitor.add("04:00 PM - 04:15 PM");
                timeSlotExhibitor.add("04:15 PM - 04:30 PM");
                timeSlotExhibitor.add("04:30 PM - 04:45 PM");
                timeSlotExhibitor.add("04:45 PM - 05:00 PM");
                timeSlotExhibitor.add("05:00 PM - 05:15 PM");
                timeSlotExhibitor.add("05:15 PM - 05:30 PM");
                timeSlotExhibitor.add("05:30 PM - 05:45 PM");
                timeSlotExhibitor.add("05:45 PM - 06:00 PM");
                break;
        }
    }

    //show the dialog to schedule meeting
    private void showScheduleMeetingDialog(final ExhibitorModel exhibitorModel) {
        // Each dialog starts with no slots and no slot chosen; slots appear only after one of the
        // three part-of-day buttons is pressed. selectedDateText is not reset and keeps the date
        // from any earlier dialog.
        timeSlotExhibitor.clear();
        selectedTimeIndex = -1;
        try {
            DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MMM-dd");
            // Event dates are parsed with the pattern yyyy-MMM-dd. A failed parse is only logged
            // and leaves the field as it was, so the early return below happens only when no
            // earlier call has set it.
            jodaStartDate = formatter.parseDateTime(eventModel.getFullStartDate());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MMM-dd");
            jodaTEndDate = formatter.parseDateTime(eventModel.getFullEndDate());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jodaStartDate == null || jodaTEndDate == null) {
            return;
        }
        // The slot adapter is built on timeSlotExhibitor; the part-of-day buttons refill that list
        // and then notify this adapter.
        timeScheduleAdapter = new VenueListAdapter(timeSlotExhibitor, R.layout.time_slot_horizontal);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext(),R.style.AppCompatAlertDialogStyle);

        builder.setCancelable(false);
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View scheduleDialog = layoutInflater.inflate(R.layout.schedule_meeting_exhibitor, null);
        final TextView titleText = (TextView) scheduleDialog.findViewById(R.id.title_main);
        final TextView morningMain = (TextView) scheduleDialog.findViewById(R.id.morning_text);
        final TextView afternoonMain = (TextView) scheduleDialog.findViewById(R.id.morning_text_1);
        final TextView eveningMain = (TextView) scheduleDialog.findViewById(R.id.morning_text_2);
        final Exhibitors exhibitors = this;
        // Each part-of-day button clears the slots, fills twelve new ones for its range through
        // createDynamicTimeList, marks only itself as selected, and redraws the slot list.
        // Switching parts also resets selectedTimeIndex, so a slot must be chosen again.
        morningMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exhibitors.timeSlotExhibitor.clear();
                exhibitors.createDynamicTimeList(1);
                morningMain.setSelected(true);
                afternoonMain.setSelected(false);
                eveningMain.setSelected(false);
                exhibitors.timeScheduleAdapter.notifyDataSetChanged();
            }
        });
        afternoonMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exhibitors.timeSlotExhibitor.clear();
                exhibitors.createDynamicTimeList(2);
                morningMain.setSelected(false);
                afternoonMain.setSelected(true);
                eveningMain.setSelected(false);
                exhibitors.timeScheduleAdapter.notifyDataSetChanged();
            }
        });
        eveningMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSlotExhibitor.clear();
                createDynamicTimeList(3);
                morningMain.setSelected(false);
                afternoonMain.setSelected(false);
                eveningMain.setSelected(true);
                timeScheduleAdapter.notifyDataSetChanged();
            }
        });
        picker = (HorizontalPicker) scheduleDialog.findViewById(R.id.datePicker);
        final TextView scheduleButton = (TextView) scheduleDialog.findViewById(R.id.schedule_meeting);

        // Find the RecyclerView
        RecyclerView timeSlotList = (RecyclerView) scheduleDialog.findViewById(R.id.schedule_list);

        // A one-row grid laid out horizontally, so the slots scroll sideways in a single line.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false);
        // use a horizontal grid layout manager
        timeSlotList.setLayoutManager(layoutManager);

        // use the adapter to display the time slots on the RecyclerView
        timeSlotList.setAdapter(timeScheduleAdapter);
        titleText.setText(getString(R.string.schedule_meeting));

        // Day count example: an end date 10 days after the start gives 864000000 ms / 86400000 =
        // 10, which is more than 8, so the picker is built without its today button. An event 3
        // days long shows it.
        long diffrenceInMillsec = jodaTEndDate.getMillis() - jodaStartDate.getMillis();
        int days = (int) (diffrenceInMillsec / 86400000);
        DateTime dateTiem = new DateTime();
        jodaStartDate.getMillis();
        dateTiem.getMillis();
        if (days > 8) {
            picker.setListener(this)
                    .showTodayButton(false)
                    .init();
        } else {
            picker.setListener(this)
                    .showTodayButton(true)
                    .init();
        }
        picker.setGravity(Gravity.CENTER_HORIZONTAL);
        // The picker opens on the event's start date.
        picker.setDate(jodaStartDate);
        picker.setSelected(true);
        builder.setView(scheduleDialog);
        final android.app.AlertDialog alertDialogSchedule = builder.create();
        alertDialogSchedule.show();
        ImageView close = (ImageView) scheduleDialog.findViewById(R.id.close_dialog);
        // Tapping a slot stores its text and position; makeConnectionAuth later reads the slot
        // again by that position from timeSlotExhibitor.
        timeSlotList.addOnItemTouchListener(new ChatActivity.RecyclerTouchListener(getContext(), timeSlotList, new ChatActivity.ClickListner() {
            @Override
            public void onClick(View view, int position) {
                selectedTimeSlot = timeSlotExhibitor.get(position);
                selectedTimeIndex = position;
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogSchedule.cancel();

            }
        });
        // With no picked date the tap does nothing. A date before the event start or after the
        // event end shows a toast instead of sending. With a valid date, a slot must also be
        // chosen before the dialog closes and the meeting request is sent.
        scheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringChecker.isNotBlank(selectedDateText)) {
                    long selctedDateTime = selectedDate.getMillis();
                    long eventStartDateTime = jodaStartDate.getMillis();
                    long eventEndDateTime = jodaTEndDate.getMillis();
                    if (selctedDateTime < eventStartDateTime || selctedDateTime > eventEndDateTime) {
                        // Equal start and end dates mean a one-day event, so the toast names the
                        // single day instead of a range.
                        if (jodaStartDate.getMillis() == jodaTEndDate.getMillis()) {
                            Toast.makeText(getContext(), getString(R.string.schedue_meeting_exhiitor) + " " + jodaStartDate.getDayOfMonth() + " " + eventModel.getEventStartMonth(), Toast.LENGTH_SHORT).show();
                        } else {
                            String text = getString(R.string.select_date_between_event_date) + " " + jodaStartDate.getDayOfMonth() + " " + eventModel.getEventStartMonth() + " to " + jodaTEndDate.getDayOfMonth() + " " + eventModel.getEventEndMonth();
                            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (selectedTimeIndex == -1) {
                            Toast.makeText(getActivity(), "Please select time for the meeting.", Toast.LENGTH_SHORT).show();
                        } else {
                            alertDialogSchedule.cancel();
                            // The type is empty because a meetingSchedule request ignores it and
                            // always sends status 1.
                            adapter.makeConnectionAuth(exhibitorModel, "", "meetingSchedule");
                        }

                    }
                }
            }
        });

    }

    /**
     * Posts the stall request with the user, event, action and token in the URL and the visitor
     * id, event, message, area and fixed flags in the form body. The progress dialog is dismissed
     * on any reply or error.
     */
    private void sendStallBooking(String visitorId, String area, String desc) {
        String eventID = user.getEvent_id();
        String extraParam = "?Screen=Event_Detail&user_id=" + user.getUserID() + "&event_id=" + eventID + "&action=" + "sendStallbooking" + "&c_token=" + user.getEncodeKey();
        String url = "https://api.eventapp.example/index.php/v2/sendStallMail" + extraParam;
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setMessage("Please Wait.....");
        pd.show();
        pd.setCancelable(false);
        Map<String, String> params = new HashMap<>();

        params.put("visitor_id", visitorId);
        params.put("event_id", eventID);
        params.put("euser", "1");
        params.put("message", desc);
        params.put("requiredArea", area);
        params.put("responseFlag", "2");
        params.put("source", "stall_attend");
        final String finalEventId = eventID;

        final Exhibitors exhibitors = this;
        CustomRequest volleyRequest = new CustomRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        pd.dismiss();
                        AppLog.d("in on responce ==>" + response + finalEventId);
                        if (response != null) {
                            // This endpoint reports success in a success field: true shows a
                            // toast, and 0 means the reply carries error entries.
                            String status = response.optString("success");
                            if (status.equals("true")) {
                                Toast.makeText(exhibitors.getContext(), "Successfully sent", Toast.LENGTH_SHORT).show();
                            } else if (status.equals("0")) {
                                try {
                                    JSONObject json = response.getJSONObject("error");
                                    JSONArray invalidData = json.getJSONArray("invalidData");
                                    // Each error entry with both what and why set is handled in
                                    // turn. City or country opens the profile screen, exceed-limit
                                    // shows a dialog with the server's text, and any other field
                                    // shows a failure toast, so several entries can each act.
                                    for (int i = 0; i < invalidData.length(); i++) {
                                        JSONObject errorObject = invalidData.getJSONObject(i);
                                        String what = errorObject.optString("what");

                                        String why = errorObject.optString("why");
                                        if (StringChecker.isNotBlank(what) && StringChecker.isNotBlank(why)) {
                                            if (what.equals("city") || what.equals("country")) {
                                                if (exhibitors.ll_loader.getVisibility() == View.VISIBLE) {
                                                    exhibitors.ll_loader.setVisibility(View.GONE);
                                                }
                                                Intent intent = new Intent(exhibitors.getActivity(), CompleteProfile.class);
                                                exhibitors.startActivity(intent);
                                                Toast.makeText(exhibitors.getContext(), "Please complete your profile!! \nTo attend this event you need to complete your profile", Toast.LENGTH_SHORT).show();
                                            } else if (what.equals("exceed-limit")) {
                                                new AlertDialog.Builder(exhibitors.getActivity(), R.style.AppCompatAlertDialogStyle).setTitle(what).setMessage(why).show();
                                            }else{
                                                Toast.makeText(exhibitors.getContext(), "Failed to send", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(exhibitors.getContext(), "Failed to send", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();

            }

        });
        AppController.getInstance().addToRequestQueue(volleyRequest);
    }

    public void showCoachMarks() {
        // For the saved ExhibitorTab entry whose show flag is set, a guide pointing at the filter
        // icon is shown once, and the flag is cleared and saved so it does not show again. The
        // save runs for the matching entry even when its flag was already off. Errors are only
        // logged.
        CoachMarksSaveddData dataSaved = new CoachMarksSaveddData();
        ArrayList<CoachMarkScreenData> data = dataSaved.getCoachMarkScreenData(getContext());
        if (data != null) {
            try {
                for (int i = 0; i < data.size(); i++) {
                    if (StringChecker.isNotBlank(data.get(i).getScreenName())) {
                        if ("ExhibitorTab".equals(data.get(i).getScreenName())) {
                            try {
                                if (data.get(i).isShowCoachMark()) {
                                    final Exhibitors exhibitors = this;
                                    builder = new GuideView
                                            .Builder(getContext())
                                            .setTitle(getString(R.string.exhbitor_coachmarks_title))
                                            .setContentText(getString(R.string.exhibitor_coachmarks_desc))
                                            .setTargetView(filter)
                                            .setDismissType(DismissType.outside)
                                            .setGuideListener(new GuideListener() {
                                                @Override
                                                public void onDismiss(View view) {
                                                    // When the dismissed view is not the filter icon,
                                                    // the guide is built and shown again.
                                                    if (view.getId() != exhibitors.filter.getId()) {
                                                        exhibitors.mGuideView = exhibitors.builder.build();
                                                        mGuideView.show();
                                                    }
                                                }
                                            });
                                    mGuideView = builder.build();
                                    mGuideView.show();
                                    data.get(i).setShowCoachMark(false);
                                }
                                dataSaved.saveCoachMarkData(data, getContext());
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
    }

    // sort the name and booth
    private void filterData(boolean isChecked, String whichSort) {
        // The sort key comes only from whichSort: nameSort gives name_asc, boothSort gives
        // boothNo_asc and any other value gives an empty key; isChecked does not affect it. The
        // rows are then cleared, the search is cleared and page 1 is loaded with the swipe spinner
        // as the only loader.
        switch (whichSort) {
            case "nameSort":
                sortType = "name_asc";
                break;
            case "boothSort":
                sortType = "boothNo_asc";
                break;
            default:
                sortType = "";
        }
        _pageCount = 1;
        exhibitorList.clear();
        adapter.notifyDataSetChanged();
        searchText = "";
        searchExhibitors.setText("");
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
        if (ll_loader.getVisibility() == View.VISIBLE)
            ll_loader.setVisibility(View.GONE);
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    //want to book stall dialog
    private void stallBookDialog() {
        // Builds the stall request dialog with an area spinner and a message box and greets the
        // user by name. The dialog stays open until the submit passes both checks.
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View stallBook = layoutInflater.inflate(R.layout.stall_booking, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),R.style.AppCompatAlertDialogStyle);
        builder.setView(stallBook);
        final AlertDialog dialog = builder.create();
        dialog.show();
        final AppCompatSpinner spinner = (AppCompatSpinner) stallBook.findViewById(R.id.space_spinner);
        final TextInputEditText editText = (TextInputEditText) stallBook.findViewById(R.id.comment_box);
        Button button = (Button) stallBook.findViewById(R.id.submit_request);
        TextView subTitle = (TextView) stallBook.findViewById(R.id.subtitle);
        subTitle.setText(user.getUserName() + ", " + getString(R.string.littleInfo));
        final Exhibitors exhibitors = this;
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                exhibitors.selectedAreaIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String description = editText.getText().toString();
                // Spinner position 0 counts as no area and puts an error on the shown item. A
                // blank message puts an error on the text box. Only when both are filled does the
                // request go out and the dialog close.
                if (exhibitors.selectedAreaIndex == 0) {
                    ((TextView) spinner.getSelectedView()).setError("Please select Area....");
                } else if (StringChecker.isBlank(description)) {
                    editText.setError("Enter your message");
                } else {
                    exhibitors.requestForBooth(spinner.getSelectedItem().toString(), editText.getText().toString());
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * The chosen area and message are put into one answers JSON under two fixed keys and sent by
     * submitAnswers, and the booking itself goes through sendStallBooking.
     */
    private void requestForBooth(String spinnerString, String description) {
        String visitorId = user.getVisitor_id();
        JSONObject json = new JSONObject();
        // With a known visitor id, the answers are queued first and then the booking. Without one,
        // the attend request is queued first, its reply sends the booking with the returned id,
        // and the answers are queued right after it.
        if (StringChecker.isNotBlank(visitorId)) {
            try {
                json.put("491", spinnerString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                json.put("148", description);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            submitAnswers(json);
            sendStallBooking(visitorId, spinnerString, description);
        } else {

            try {
                json.put("491", spinnerString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                json.put("148", description);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getVisitorId(spinnerString, description);
            submitAnswers(json);
        }

    }

    /**
     * Queues an "attend" request, and a status of "1" stores visitor_id in fetchedVisitorId and
     * sends the stall booking with it. The method returns that field as it stands when the request
     * is queued, and the response updates it later.
     */
    private String getVisitorId(final String area, final String desc) {
        String parameter = "https://api.eventapp.example/index.php/v2/auth/";
        Map<String, String> position = new HashMap<>();
        position.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        position.put("action", "attend");
        position.put("source", "stall");
        position.put("euser", "1");
        position.put("event_id", user.getEvent_id());

        CustomRequest volleyNetworkRequest = new CustomRequest(Request.Method.POST, parameter, position, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Any other status leaves fetchedVisitorId unchanged, sends no booking and shows
                // no message.
                if (response.optString("status").equals("1")) {
                    fetchedVisitorId = response.optString("visitor_id");
                    sendStallBooking(fetchedVisitorId, area, desc);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getContext(), "Failed to send", Toast.LENGTH_SHORT).show();
            }
        });

        AppController.getInstance().addToRequestQueue(volleyNetworkRequest);
        return fetchedVisitorId;
    }

    //submit visitors answers
    private void submitAnswers(JSONObject options) {
        // Posts the user, the event and the answers JSON as a string form field; the reply is read
        // for a status code but does not change the screen.
        final ProgressDialog pd = new ProgressDialog(getContext());
        pd.setTitle(getString(R.string.submitting_answer));
        pd.setMessage(getString(R.string.please_wait_text));
        pd.setCancelable(false);
        String param1 = "https://api.eventapp.example/index.php/v1//user/visitorAnswer";
        Map<String, String> params = new HashMap<>();
        params.put("user", user.getUserID());
        params.put("event", user.getEvent_id());
        params.put("answers", options.toString());
        final Exhibitors exhibitors = this;
        CustomRequest volleyRequest = new CustomRequest(Request.Method.POST, param1, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject object = response.optJSONObject("data");
                        if (object != null) {
                            JSONObject statusObject = object.optJSONObject("status");
                            if (statusObject != null) {
                                statusObject.optInt("code");
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }

        });
        AppController.getInstance().addToRequestQueue(volleyRequest);

    }
}
