/*
 * Lists the signed-in user's connections or, when the "notesEnable" argument is "notes", the
 * connections that carry private notes. loadRequest builds a paged URL from pageCount and type,
 * APIService fetches it and hands the JSON back through apiCallResult, and updateData parses it
 * with Gson and appends rows to ConnectionModelArrayList, the list the adapter was built with. The
 * scroll listener and hasMorePages drive paging, while pull-to-refresh and "new_message"
 * broadcasts restart from page one. The export menu copies the last parsed response into a SQLite
 * database and then exports that database to an .xls file.
 */
package com.activity.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.activity.ChatActivity;
import com.activity.MainActivity;
import com.adapter.MyConnectionAdapterWithRV;
import com.ajts.androidmads.library.SQLiteToExcel;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.database.ConnectionListDBHandler;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.model.AppReviewModel;
import com.model.Connection_Model;
import com.model.ExportConntectionModel;
import com.model.ResMyConnection;
import com.model.ResMyConnection.Data.PrivateNotes;
import com.model.User;
import com.network.ConnectionProvider;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.AppReviewSavedData;
import com.utils.PermissionHandler;
import com.utils.StringChecker;

import java.io.File;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.joda.time.DateTime;

/**
 * Serves as its own swipe-refresh listener and as the callback given to APIService, so both
 * pull-to-refresh and network results come back into this instance.
 */
public class MyConnections extends Fragment implements SwipeRefreshLayout.OnRefreshListener, APIServiceCallback {
    private View view;
    private RecyclerView listByRecycler;
    private String url;
    private CoordinatorLayout coordinatorLayout;
    private String directory_path;
    private View loading_footer_view;
    private EditText searchConnection;
    private RelativeLayout searchBox, defalutMsg;
    private android.content.Context mcontext;
    private Toolbar toolbar;
    private String header;
    private String apiUrlWithQes;
    private String apiUrlWoutQues;
    private ImageView clearButton;
    private SQLiteToExcel sqliteToExcel;
    MyConnectionAdapterWithRV recyclerViewAdapter;
    private Connection_Model model;
    /**
     * The same list object is passed to the adapter constructor; rows are appended or cleared here
     * and the adapter is then told to redraw with notifyDataSetChanged.
     */
    private ArrayList<Connection_Model> ConnectionModelArrayList;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * One-based page number placed in the request URL; onRefresh resets it to 1 and the scroll
     * listener increments it.
     */
    private int pageCount = 1;
    /**
     * Set true only when a connections page returned 30 or more entries; the scroll listener
     * clears it before asking for the next page, so one flag allows only one extra load.
     */
    boolean hasMorePages = false;
    private View vNetworkError;
    private LinearLayout llProgressBar;
    /**
     * Refreshed from the layout manager on each downward scroll and compared to detect that the
     * last row is on screen.
     */
    private int visibleItemCount, totalVisibleCount, pastVisibleCount;
    private Gson gson;
    /**
     * Replaced by each successful parse, so an export built from it covers the most recently
     * loaded response.
     */
    private ResMyConnection myConnection;
    private SharedPreferences mDefaultprefs;
    /**
     * Either "my_connection" or "notes"; it chooses the URL, the parsing branch in updateData and
     * the mode passed to the adapter.
     */
    private String type = "my_connection";
    private MenuItem exportContact;
    private Date convertDate, cDate;
    private ExportConntectionModel exportConntectionModel;
    /**
     * Tag whose pending requests are cancelled in onStop.
     */
    private final String connection_req = "connection_req";
    private User user;
    private String jsonString = "";
    private NetworkResponse networkResponse = null;
    /**
     * Becomes true once any connections page has more than 10 entries, and nothing shown resets
     * it, so every later successful update runs the review-slider check.
     */
    private boolean showConnectionDialog = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the fragment keeps this root and later looks up the support-row
        // views from it.
        view = inflater.inflate(R.layout.swipe_tab, null);

        //init
        apiUrlWithQes = AppController.getInstance().withQuestion("abc");
        apiUrlWoutQues = AppController.getInstance().withoutQuestion("abc");

        header = AppController.getInstance().UserAgent("abc");

        // Used below to store the "connection_last_seen" time.
        mDefaultprefs = getActivity().getSharedPreferences("defualt preferece", Context.MODE_PRIVATE);

        mcontext = getContext();

        loading_footer_view = View.inflate(getContext(), R.layout.view_footerloading, null);

        searchConnection = (EditText) view.findViewById(R.id.search_friend);

        clearButton = (ImageView) view.findViewById(R.id.clearable_button);

        searchBox = (RelativeLayout) view.findViewById(R.id.search_box);
        searchBox.setVisibility(View.VISIBLE);

        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        // Export folder: a directory named after the app at the root of external storage, ending
        // in a slash so file names can be appended.
        directory_path = Environment.getExternalStorageDirectory().getPath() + "/" + getString(R.string.app_name) + "/";

        listByRecycler = (RecyclerView) view.findViewById(R.id.list_by_recycler);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        vNetworkError = view.findViewById(R.id.con_problem_view);

        defalutMsg = view.findViewById(R.id.default_connection_msg);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setVisibility(View.VISIBLE);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);
        swipeRefreshLayout.setOnRefreshListener(this);

        layoutManager = new LinearLayoutManager(getContext());
        listByRecycler.setLayoutManager(layoutManager);

        setHasOptionsMenu(true);

        // A recreated view always starts again from the first page.
        pageCount = 1;

        gson = new Gson();
        myConnection = new ResMyConnection();

        llProgressBar = (LinearLayout) view.findViewById(R.id.loading_bar);

        user = AppController.getInstance().getUser_2();

        ConnectionModelArrayList = new ArrayList<>();

        // If there are no arguments, getArguments() returns null and the call throws before
        // assigning, so type keeps "my_connection"; if the key is missing, type becomes null and
        // type.equals throws. Both cases land in the catch and leave the toolbar untouched.
        try {
            type = getArguments().getString("notesEnable");
            // Notes mode hides the toolbar but still installs it as the support action bar.
            if (type.equals("notes")) {
                toolbar.setVisibility(View.GONE);
                toolbar.setTitle("My Notes");
                ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

            } else {
                toolbar.setTitle("My Connections");
                toolbar.setVisibility(View.VISIBLE);
                ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Covers a null or blank argument value, so the code below always sees one of the two
        // modes.
        if (StringChecker.isBlank(type))
            type = "my_connection";

        // The adapter receives the mode and the shared list before any data has arrived, so it
        // starts empty.
        recyclerViewAdapter = new MyConnectionAdapterWithRV(getActivity(), type, ConnectionModelArrayList);
        listByRecycler.setAdapter(recyclerViewAdapter);


        // Acts only when there is text; clearing the field also fires the text watcher, and
        // filter("") puts the full list back.
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (StringChecker.isNotBlank(searchConnection.getText())) {
                    searchConnection.setText("");
                    filter("");
                }
            }
        });

        // Filters on every keystroke, so the visible rows always match the current query.
        searchConnection.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query is lowercased with the default locale, the same rules used for names.
                String text = s.toString().toLowerCase(Locale.getDefault());
                filter(text);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The first page is requested as soon as the view is built.
        loadRequest();

        // Tapping the error view hides it and requests the current page again, using the same
        // pageCount.
        vNetworkError.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (vNetworkError.getVisibility() == View.VISIBLE) {
                    vNetworkError.setVisibility(View.GONE);
                }
                loadRequest();
            }
        });

        // Stores the current time plus 6000 ms; for example, a clock reading of 1,000,000 ms
        // stores 1,006,000.
        long sec = System.currentTimeMillis();
        sec = 6000L + sec;

        SharedPreferences.Editor editor = mDefaultprefs.edit();
        editor.putLong("connection_last_seen", sec);
        editor.commit();

        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException on tap.
        defalutMsg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Visitors.class);
                intent.putExtra("tab_name", ((MainActivity) getActivity()).visitorTabName);
                startActivity(intent);
            }
        });

        // Paging trigger: when the list reaches its end and another page is expected, it shows the
        // progress bar and loads the next page.
        listByRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can start a load, so scrolling back up never fetches.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalVisibleCount = layoutManager.getItemCount();
                    pastVisibleCount = layoutManager.findFirstVisibleItemPosition();

                    if (hasMorePages) {
                        // The end is reached when first visible position plus visible children
                        // equals the item count; for example, with 30 items, first visible 24 and
                        // 6 children on screen, 24 + 6 = 30 and page 2 is requested.
                        if ((totalVisibleCount == visibleItemCount + pastVisibleCount)) {
                            pageCount++;
                            // Cleared before the request so further scroll events do not start
                            // duplicate loads; updateData sets it again if the new page is full.
                            hasMorePages = false;

                            if (llProgressBar.getVisibility() == View.GONE)
                                llProgressBar.setVisibility(View.VISIBLE);

                            loadRequest();
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        return view;
    }

    /**
     * Builds the URL from user id, app id, pageCount and the apiUrlWoutQues suffix; notes mode
     * adds isPrivate=1, and both ask for up to 1000 results per page.
     */
    private void loadRequest() {
        if (StringChecker.isNotBlank(type) && type.equals("notes"))
            url = "https://api.eventhub.example/index.php/v2/get?" + "type=user&id=" + user.getUserID() + "&connect=friends&isPrivate=" + 1 + "&max_result=" + 1000 + "&appId=" + AppController.getInstance().getAppID() + "&page=" + pageCount + apiUrlWoutQues;
        else
            url = "https://api.eventhub.example/index.php/v2/get?" + "type=user&id=" + user.getUserID() + "&connect=friends&max_result=" + 1000 + "&appId=" + AppController.getInstance().getAppID() + "&page=" + pageCount + apiUrlWoutQues;

        // When online, any cached Volley entry for this exact URL is removed first so the response
        // comes from the network; offline, the request is sent with the cache left as it is.
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            Cache.Entry entry = null;
            try {
                entry = AppController.getInstance().getRequestQueue().getCache().get(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (entry != null)
                AppController.getInstance().getRequestQueue().getCache().remove(url);
            getData(url);
        } else
            getData(url);
    }

    /**
     * Online, it hides the error view, shows the progress bar and reloads the current page;
     * offline, it only hides the progress bar.
     */
    public void retry() {
        if (ConnectionProvider.isConnectingToInternet(getActivity())) {
            if (vNetworkError.getVisibility() == View.VISIBLE)
                vNetworkError.setVisibility(View.GONE);
            if (llProgressBar.getVisibility() == View.GONE)
                llProgressBar.setVisibility(View.VISIBLE);
            loadRequest();
        } else if (llProgressBar.getVisibility() == View.VISIBLE)
            llProgressBar.setVisibility(View.GONE);
    }

    /**
     * Runs through runOnUiThread so it may be called from any thread, but getActivity() must be
     * non-null, meaning the fragment has to be attached.
     */
    public void showConnectionProblemView() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (llProgressBar.getVisibility() == View.VISIBLE)
                    llProgressBar.setVisibility(View.GONE);
                if (vNetworkError.getVisibility() == View.GONE)
                    vNetworkError.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Pending requests tagged connection_req are cancelled before the fragment stops, so their
     * results are never handed back.
     */
    @Override
    public void onStop() {
        AppController.getInstance().cancelPendingRequests(connection_req);
        super.onStop();
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" server time, read in the Asia/Kolkata zone, into "HH:mm" if it
     * falls on today's date, otherwise into the day number plus the month name.
     */
    private String getDateorTime(String date) {
        String dateTimeText = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
        TimeZone tz = TimeZone.getTimeZone("Asia/Kolkata");
        sdf.setTimeZone(tz);

        try {
            // On a parse failure convertDate keeps its previous value, or stays null on the first
            // call, so the format call below throws; every caller wraps this method in a try or
            // lets the exception propagate.
            convertDate = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Both the parsed date and today are formatted with the device's default time zone before
        // they are compared.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String conertDateText = df.format(convertDate);

        cDate = Calendar.getInstance().getTime();

        String CurrentDateText = new SimpleDateFormat("yyyy-MM-dd").format(cDate);
        // A different calendar day produces a label such as "07" followed by the month name.
        if (CurrentDateText != conertDateText && !CurrentDateText.equals(conertDateText)) {
            SimpleDateFormat monthDateFormat = new SimpleDateFormat("MM");
            int monthCount = Integer.parseInt(monthDateFormat.format(convertDate));

            DateFormatSymbols dfs = new DateFormatSymbols();
            String[] months = dfs.getMonths();

            // DateFormatSymbols months are zero-based, so month "03" gives monthCount 3 and
            // months[2], the third month name in the default locale.
            String monthText = months[monthCount - 1];

            SimpleDateFormat sdf1 = new SimpleDateFormat("dd");
            String dayText = sdf1.format(convertDate);
            dateTimeText = dayText + " " + monthText;
        } else {
            // Same day: only hour and minute are shown.
            SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm");
            dateTimeText = sdf3.format(convertDate);
        }

        return dateTimeText;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        setUserVisibleHint(true);
    }

    /**
     * The receiver is registered here and unregistered in onPause, so broadcasts are handled only
     * while the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        getContext().registerReceiver(mMessageRecver, new IntentFilter("new_message"));
        AppController.getInstance().trackScreenView(getActivity(), "My Connection");
    }

    /**
     * Online, it discards all rows, returns to page 1 and hides the list until updateData shows it
     * again; offline, it only stops the spinner and keeps the current rows.
     */
    @Override
    public void onRefresh() {
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            if (llProgressBar.getVisibility() == View.VISIBLE)
                llProgressBar.setVisibility(View.GONE);
            // Must be reset before loadRequest builds the URL, or the reload would ask for a later
            // page.
            pageCount = 1;
            ConnectionModelArrayList.clear();
            recyclerViewAdapter.notifyDataSetChanged();

            if (listByRecycler.getVisibility() == View.VISIBLE)
                listByRecycler.setVisibility(View.GONE);

            loadRequest();
        } else {
            // Offline, no request is made, so the spinner has to be stopped here or it would keep
            // spinning.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Parses one page and appends its rows; success with status "true" ends by hiding the loaders,
     * showing the list and redrawing, and any other status leaves the views as they are.
     */
    private void updateData(String jsonString) {
        // Unparseable JSON returns at once, leaving the list, progress bar and spinner in their
        // current state.
        try {

            this.jsonString = jsonString;
            myConnection = gson.fromJson(this.jsonString, ResMyConnection.class);
        } catch (Exception e) {
            return;
        }
        String status = null;

        // A missing data object leaves status null, so status.equals below throws and the outer
        // catch shows the error view.
        try {
            status = myConnection.data.status;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (status.equals("true")) {

                // Notes mode adds every entry and does not change hasMorePages, so the scroll
                // listener never loads more in this mode.
                if (type.equals("notes")) {
                    List<PrivateNotes> privateNotesList = myConnection.data.privateNotesUser;

                    if (privateNotesList.size() > 0) {
                        for (PrivateNotes privateNotes : privateNotesList) {

                            model = new Connection_Model();
                            model.setName(privateNotes.name);
                            model.setConnectionId(privateNotes.connectionId);
                            model.setNote(true);
                            model.setNotesCount(privateNotes.notes.size());
                            // Each notes entry must have at least one note; an empty list throws
                            // here, the outer catch shows the error view, and entries already
                            // added stay in the list.
                            model.setMessage(privateNotes.notes.get(0));
                            model.setImg_url(privateNotes.profilePicture);
                            model.setTitle(privateNotes.title);
                            model.setSender_ID(privateNotes.id);

                            ConnectionModelArrayList.add(model);
                        }
                    }
                } else {
                    List<ResMyConnection.Data.Connection.Friends.Detail> lProductIndices = myConnection.data.connections.friends.detail;

                    // Once any page has more than 10 entries, the review-slider check at the end
                    // of this method is switched on.
                    if (lProductIndices.size() > 10)
                        showConnectionDialog = true;

                    // A short page is taken as the last one: 29 entries set hasMorePages false,
                    // while 30 set it true, so reaching the bottom requests the next page.
                    if (lProductIndices.size() < 30) {
                        hasMorePages = false;

                        if (llProgressBar.getVisibility() == View.VISIBLE)
                            llProgressBar.setVisibility(View.GONE);
                    } else {
                        hasMorePages = true;
                    }
                    // Each field is copied inside its own try, so one bad field leaves that value
                    // unset instead of dropping the row.
                    if (lProductIndices.size() != 0) {
                        for (ResMyConnection.Data.Connection.Friends.Detail con : lProductIndices) {
                            model = new Connection_Model();

                            try {
                                if (StringChecker.isNotBlank(con.name))
                                    model.setName(con.name);
                                else
                                    model.setName("Individual");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                model.setSender_ID(con.id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                model.setConnectionId(con.connect_id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                model.setMessage(con.last_message);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                model.setImg_url(con.profile_picture);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                model.setMsgCount(con.unseen_message);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                model.setTitle(con.title);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A missing or unparseable date is caught below, and the row is added
                            // without a date label.
                            String last_message_date = null;
                            try {
                                last_message_date = con.last_message_date;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                String dateorTime = getDateorTime(last_message_date);
                                model.setDate(dateorTime);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            int isOrganiser = 0;
                            try {
                                isOrganiser = con.isOrganiser;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // An organiser entry is not added to the list; it fills the separate
                            // support row instead, and with several organisers the last one
                            // processed overwrites the views and the click handler.
                            if (isOrganiser == 1) {
                                model.setOrganiser(true);
                                // A local final copy is needed because model is a field that the
                                // loop keeps reassigning; capturing it directly would make the
                                // click open whichever row was built last.
                                final Connection_Model model1 = model;
                                View support_view = view.findViewById(R.id.support_view);
                                if (support_view.getVisibility() == View.GONE)
                                    support_view.setVisibility(View.VISIBLE);

                                TextView name = (TextView) view.findViewById(R.id.name);
                                TextView message = (TextView) view.findViewById(R.id.message);
                                ImageView pro_pic = (ImageView) view.findViewById(R.id.profile_pic);
                                TextView msg_date = (TextView) view.findViewById(R.id.support_msg_date);

                                final RelativeLayout badgeCount = (RelativeLayout) view.findViewById(R.id.support_badgeCount);
                                TextView badgeText = (TextView) view.findViewById(R.id.badgeCountText);

                                msg_date.setVisibility(View.GONE);

                                // The badge is shown for any unread count other than "0"; a null
                                // count throws here and the outer catch shows the error view.
                                if (!model1.getMsgCount().equals("0") && model1.getMsgCount() != "0") {

                                    if (badgeCount.getVisibility() == View.GONE)
                                        badgeCount.setVisibility(View.VISIBLE);

                                    badgeText.setText(model1.getMsgCount());
                                } else if (badgeCount.getVisibility() == View.VISIBLE)
                                    badgeCount.setVisibility(View.GONE);

                                name.setText(getString(R.string.support_help));
                                message.setText(getString(R.string.message_chat));
                                Picasso.get().load(R.drawable.support).transform(new CropCircleTransformation()).into(pro_pic);

                                // A click zeroes the unread count on this entry, hides its badge
                                // and opens ChatActivity with the entry as an extra.
                                support_view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        model1.setMsgCount("0");
                                        Intent intent = new Intent(getContext(), ChatActivity.class);
                                        intent.putExtra("Connection_Pending_model", model1);
                                        badgeCount.setVisibility(View.GONE);
                                        startActivity(intent);
                                        recyclerViewAdapter.notifyDataSetChanged();
                                    }
                                });

                            } else
                                ConnectionModelArrayList.add(model);
                        }
                    }
                }

                // Runs for both modes once status is "true": it hides the footer loader, stops the
                // spinner and shows the list that onRefresh hid.
                if (llProgressBar.getVisibility() == View.VISIBLE)
                    llProgressBar.setVisibility(View.GONE);
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                listByRecycler.setVisibility(View.VISIBLE);

                recyclerViewAdapter.notifyDataSetChanged();

                // These are the method's last steps, so the early returns below skip nothing else.
                if (showConnectionDialog) {

                    AppReviewSavedData appReviewSavedData = new AppReviewSavedData();
                    // A detached fragment has no context, and the review data cannot be read.
                    if (getContext() == null) {
                        return;
                    }
                    List<AppReviewModel> appReviewModelList = appReviewSavedData.getAppReviewScreen(getContext());
                    if (appReviewModelList == null) {
                        return;
                    }

                    // Each saved entry named "connection" with isShow set asks MainActivity to
                    // show the slider, so duplicate entries ask more than once.
                    for (int i = 0; i < appReviewModelList.size(); i++) {
                        if ("connection".equals(appReviewModelList.get(i).getReviewName()) && appReviewModelList.get(i).isShow() == true) {
                            ((MainActivity) getActivity()).showAppSliderForConnection("connection");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // an unexpected response stops the update and shows the error view
            swipeRefreshLayout.setRefreshing(false);
            listByRecycler.setVisibility(View.VISIBLE);
            showConnectionProblemView();
        }
    }

    /**
     * "my_connection" is the calledFrom value apiCallResult checks, so the two strings must stay
     * equal.
     */
    private void getData(String url) {
        APIService.callJsonObjectRequest(getActivity(), url, "my_connection", true, false, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the context captured in onCreateView and pairs with the registration in onResume.
        mcontext.unregisterReceiver(mMessageRecver);
    }

    /**
     * Updates every row whose connection id matches: unread count plus one, new last message and a
     * fresh date label; for example, a count of "2" becomes "3".
     */
    private void searchByConnectionId(String cID, String newdata, String date) {
        for (int i = 0; i < ConnectionModelArrayList.size(); i++) {

            if (cID.equals(ConnectionModelArrayList.get(i).getConnectionId())) {

                // The stored count must be an integer string, or parseInt throws
                // NumberFormatException.
                int msgcount = Integer.parseInt(ConnectionModelArrayList.get(i).getMsgCount());
                msgcount = msgcount + 1;
                String localCount = String.valueOf(msgcount);

                String dateorTime = getDateorTime(date);
                ConnectionModelArrayList.get(i).setDate(dateorTime);
                ConnectionModelArrayList.get(i).setMsgCount(localCount);
                ConnectionModelArrayList.get(i).setMessage(newdata);
                recyclerViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Gives the adapter either the full list or a new list of matches; ConnectionModelArrayList
     * itself is never changed here.
     */
    private void filter(String qry) {
        // An empty query hands the adapter the full list rather than an empty match list.
        if (qry.length() == 0) {
            recyclerViewAdapter.filterList(ConnectionModelArrayList);
            return;
        }
        ArrayList<Connection_Model> list = new ArrayList<>();
        for (Connection_Model coloumn : ConnectionModelArrayList) {
            String name = coloumn.getName();
            String temp = name.toLowerCase(Locale.getDefault());
            // Case-insensitive substring match on the name, lowercased with the same locale as the
            // query; the query "an" matches "Anna" and "Dan". A row with a null name throws.
            if (temp.contains(qry))
                list.add(coloumn);
        }
        recyclerViewAdapter.filterList(list);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result from request 6001 with result code 1 reloads everything from page 1.
        if (requestCode == 6001) {
            if (resultCode == 1)
                onRefresh();
        }
    }

    /**
     * The export item is hidden each time the menu is prepared; its click listener is still
     * attached.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        exportContact = menu.findItem(R.id.export_contact_chat);
        exportContact.setVisible(false);
        exportContact.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem arg0) {
                // Permission check code 5: when granted, it builds the export database now;
                // otherwise it asks, and onRequestPermissionsResult handles code 5.
                if (PermissionHandler.checkPermission(getActivity(), 5)) {
                    createDBForNotes();
                } else
                    PermissionHandler.askForPermission(5, getActivity());
                // Returning false lets the click continue through the normal menu handling.
                return false;
            }
        });
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Fills a fresh SQLite database with note rows and then connection rows from the last parsed
     * response, and then hands over to downloadAsExcelFile.
     */
    private void createDBForNotes() {
        if (myConnection != null) {
            if (llProgressBar.getVisibility() == View.GONE)
                llProgressBar.setVisibility(View.VISIBLE);

            ConnectionListDBHandler connectionListDBHandler = new ConnectionListDBHandler(getActivity());

            // Removing the old database file keeps rows from an earlier export out of the new one.
            if (getContext().getDatabasePath("connectionListDBHandler.db").exists())
                getContext().deleteDatabase("connectionListDBHandler.db");

            String status = null;
            try {
                status = myConnection.data.status;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (status.equals("true")) {
                List<PrivateNotes> privateNotesList = myConnection.data.privateNotesUser;

                // Notes are stored as the string form of the whole notes list.
                if (privateNotesList.size() > 0) {
                    for (PrivateNotes privateNotes : privateNotesList) {

                        exportConntectionModel = new ExportConntectionModel();

                        exportConntectionModel.setId(privateNotes.id);
                        exportConntectionModel.setName(privateNotes.name);
                        exportConntectionModel.setEmail(privateNotes.emailId);
                        exportConntectionModel.setPhone(privateNotes.phone);
                        exportConntectionModel.setTitle(privateNotes.title);
                        exportConntectionModel.setCompany(privateNotes.company);
                        exportConntectionModel.setDesignation(privateNotes.designation);
                        exportConntectionModel.setCityName(privateNotes.cityName);
                        exportConntectionModel.setCountryName(privateNotes.countryName);
                        // The notes list is written as its toString() text, so every note for a
                        // contact ends up in one cell.
                        exportConntectionModel.setNote(privateNotes.notes.toString());

                        connectionListDBHandler.addConnections(exportConntectionModel);
                    }
                }
            }

            // Connection rows are added whatever the status was, with "-" written as their note
            // and source.
            List<ResMyConnection.Data.Connection.Friends.Detail> lProductIndices = myConnection.data.connections.friends.detail;
            if (lProductIndices.size() != 0) {
                for (ResMyConnection.Data.Connection.Friends.Detail con : lProductIndices) {

                    exportConntectionModel = new ExportConntectionModel();

                    try {
                        if (StringChecker.isNotBlank(con.name))
                            exportConntectionModel.setName(con.name);
                        else
                            exportConntectionModel.setName("Individual");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        exportConntectionModel.setId(con.id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        exportConntectionModel.setNote("-");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        exportConntectionModel.setTitle(con.title);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        exportConntectionModel.setCountryName(con.country);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        exportConntectionModel.setCityName(con.city);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // On the "basic" subscription the phone and email cells get the text "Go to
                    // Premium"; any other value copies the real contact details.
                    if (!user.getOdashSubscription().equals("basic")) {
                        try {
                            exportConntectionModel.setPhone(con.phone);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            exportConntectionModel.setEmail(con.email);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        exportConntectionModel.setPhone("Go to Premium");
                        exportConntectionModel.setEmail("Go to Premium");
                    }

                    try {
                        exportConntectionModel.setDesignation(con.designation);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        exportConntectionModel.setCompany(con.company);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        exportConntectionModel.setSource("-");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    connectionListDBHandler.addConnections(exportConntectionModel);
                }
            }
        }
        // Runs even when myConnection is null, in which case the export reads whatever the
        // database already holds.
        downloadAsExcelFile();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 5 runs the build and export again whatever the grant result was.
        switch (requestCode) {
            case 5:
                createDBForNotes();
                break;
        }
    }

    /**
     * Needs permission code 1; it reads every stored row back, and when there are any it exports
     * all tables of the database into the app folder as an .xls file.
     */
    private void downloadAsExcelFile() {

        if (PermissionHandler.checkPermission(getActivity(), 1)) {
            ConnectionListDBHandler connectionListDBHandler = new ConnectionListDBHandler(getActivity());
            List<ExportConntectionModel> allData = connectionListDBHandler.getAllContacts();
            // No stored rows means no file is written; only a snackbar is shown.
            if (allData.size() > 0) {
                File folder = new File(directory_path);

                //Create Folder in SD card
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                sqliteToExcel = new SQLiteToExcel(getContext(), "connectionListDBHandler.db", directory_path);

                DateTime dt = new DateTime();

                // String.valueOf on the char array joins the three digits, giving a name such as
                // "MyConnection407.xls".
                final String fileName = "MyConnection" + String.valueOf(generateExtensionPart(3)) + ".xls";

                sqliteToExcel.exportAllTables(fileName, new SQLiteToExcel.ExportListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted(String filePath) {
                        if (llProgressBar.getVisibility() == View.VISIBLE)
                            llProgressBar.setVisibility(View.GONE);
                        Snackbar.make(coordinatorLayout, "Successfully saved at " + getString(R.string.app_name) + " Folder", Snackbar.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Exception e) {
                        if (llProgressBar.getVisibility() == View.VISIBLE)
                            llProgressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "Failed" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Snackbar.make(coordinatorLayout, "No notes found with your connections" + directory_path, Snackbar.LENGTH_SHORT).show();
            }
        } else {
            // Code 1 has no case in onRequestPermissionsResult, so after granting, the user has to
            // start the export again.
            PermissionHandler.askForPermission(1, getActivity());
        }
        if (llProgressBar.getVisibility() == View.VISIBLE)
            llProgressBar.setVisibility(View.GONE);
    }

    /**
     * Returns n characters, each drawn from the ten digits; n = 3 gives a value such as "407".
     */
    private char[] generateExtensionPart(int n) {
        String ALPHA_CAPS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String ALPHA = "abcdefghijklmnopqrstuvwxyz";
        String NUM = "0123456789";
        String source = ALPHA_CAPS + ALPHA + NUM;
        Random random = new Random();
        char[] result = new char[n];
        // only digits are used for the extension
        for (int index = 0; index < n; index++) {
            result[index] = NUM.charAt(random.nextInt(NUM.length()));
        }
        return result;
    }

    /**
     * Any "new_message" broadcast discards the loaded rows and reloads from page 1.
     */
    private BroadcastReceiver mMessageRecver = new BroadcastReceiver() {

        public void onReceive(android.content.Context context, Intent intent) {
            MyConnections.this.onRefresh();
        }
    };

    /**
     * Only a "success" status for "my_connection" reaches updateData; other statuses are ignored
     * here, so they neither show the error view nor stop the spinner.
     */
    @Override
    public void apiCallResult(String status, String calledFrom, String result) {
        if (status.equals("success")) {
            if (calledFrom.equals("my_connection"))
                updateData(result);
        }
    }
}
