/*
 * Shows the user's connections as a paged, searchable list and exports the loaded ones to a
 * spreadsheet. loadRequest builds the URL for pageCount and hands it to getData, and the reply
 * comes back through apiCallResult. That method parses it into myConnection, appends rows to
 * ConnectionModelArrayList (shown) and loadedDetails (exported), and sets hasMorePages when a page
 * holds 30 or more rows. Scrolling to the end then loads the next page, while pull-to-refresh and
 * "new_message" broadcasts go through onRefresh, which resets to page 1 and clears both lists
 * first. Organiser rows fill a separate support view instead of the list.
 */
package com.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.Fragment.Visitors;
import com.adapter.MyConnectionAdapterWithRV;
import com.ajts.androidmads.library.SQLiteToExcel;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.baseActivity.BaseActivity;
import com.database.ConnectionListDBHandler;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.model.Connection_Model;
import com.model.ExportConntectionModel;
import com.model.ResMyConnection;
import com.model.User;
import com.network.ConnectionProvider;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.APIService;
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

/* PLEASE NOTE THAT :
*
*
         call #loadRequest() when you want to call My Connection Api from anywhere from this class
* */


public class MyConnectionList extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, APIServiceCallback {
    /**
     * Its spinner is stopped by apiCallResult after a successful reply, or right away by onRefresh
     * when there is no connection.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private Context mcontext;
    private String apiUrlWithQes, apiUrlWoutQues, url;
    private SQLiteToExcel sqliteToExcel;
    /**
     * The page number sent in the request URL starts at 1. onRefresh resets it to 1, and the
     * scroll listener increments it just before asking for the next page, so loadRequest always
     * requests the page held here.
     */
    private int pageCount = 1;
    /**
     * Rows currently shown, in load order across pages. filter() builds subsets from this list,
     * searchByConnectionId updates entries in place, and organiser rows are never added to it.
     */
    private ArrayList<Connection_Model> ConnectionModelArrayList;
    /**
     * Package-visible so SupportOnClickListener can ask it to redraw after a tap on the support
     * view.
     */
    MyConnectionAdapterWithRV recyclerViewAdapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView listByRecycler;
    /**
     * Read from the layout manager on each downward scroll to tell whether the last item is on
     * screen.
     */
    private int pastVisibleCount, totalVisibleCount, visibleItemCount;
    /**
     * Set by apiCallResult from the size of the page just received. It is cleared before a
     * next-page request starts, so further scroll events cannot start a second request until the
     * reply arrives and sets it again.
     */
    private boolean hasMorePages = false;
    private ImageView clearButton;
    private EditText searchConnection;
    private RelativeLayout searchBox, defalutMsg;
    /**
     * Selects how apiCallResult reads the reply: "notes" reads private notes, and any other value
     * reads friend details. Here it stays "my_connection" and is also handed to the adapter.
     */
    private String type = "my_connection", header;
    /**
     * Holds only the latest parsed reply. Export reads its status and private notes from here, so
     * those come from the last page loaded.
     */
    private ResMyConnection myConnection;
    /**
     * Raw friend details from every page received since the last refresh, kept for the spreadsheet
     * export. Unlike the shown list, it also holds organiser rows.
     */
    private ArrayList<ResMyConnection.Data.Connection.Friends.Detail> loadedDetails = new ArrayList<>();
    private View loading_footer_view;
    private Gson gson;
    private User user;
    private LinearLayout llProgressBar;
    private View vNetworkError;
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private MenuItem exportContact;
    private Connection_Model model;
    private ExportConntectionModel exportConntectionModel;
    /**
     * convertDate keeps the last date getDateorTime parsed. If a later parse fails, that earlier
     * value is what gets formatted.
     */
    private Date cDate, convertDate;
    private SharedPreferences mDefaultprefs;
    /**
     * Folder named after the app under the external storage root, ending in "/". The spreadsheet
     * is written here.
     */
    private String directory_path, jsonString = "";
    /**
     * Tag whose pending requests are cancelled in onStop.
     */
    private static final String connection_req = "connection_req";
    private NetworkResponse networkResponse = null;
    /**
     * Any "new_message" broadcast reloads the list from page 1 through onRefresh. It is registered
     * in onResume and unregistered in onPause, so it only acts while the screen is in the
     * foreground.
     */
    private BroadcastReceiver mMessageRecver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.swipe_tab);
        // apiUrlWoutQues is appended to every request URL that loadRequest builds.
        apiUrlWithQes = AppController.getInstance().withQuestion("abc");
        apiUrlWoutQues = AppController.getInstance().withoutQuestion("abc");
        header = AppController.getInstance().UserAgent("abc");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("My Connections");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Private preferences file that receives connection_last_seen further down in onCreate.
        mDefaultprefs = getSharedPreferences("defualt preferece", MODE_PRIVATE);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        loading_footer_view = View.inflate(this, R.layout.view_footerloading, null);
        searchConnection = (EditText) findViewById(R.id.search_friend);
        clearButton = (ImageView) findViewById(R.id.clearable_button);
        searchBox = (RelativeLayout) findViewById(R.id.search_box);
        searchBox.setVisibility(View.VISIBLE);
        listByRecycler = (RecyclerView) findViewById(R.id.list_by_recycler);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle("My Connections");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        directory_path = Environment.getExternalStorageDirectory().getPath() + "/" + getString(R.string.app_name) + "/";
        vNetworkError = findViewById(R.id.con_problem_view);
        defalutMsg = findViewById(R.id.default_connection_msg);
        swipeRefreshLayout = findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);
        swipeRefreshLayout.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(this);
        listByRecycler.setLayoutManager(layoutManager);
        // Page 1 is the starting page, and the first loadRequest below reads this value.
        pageCount = 1;
        gson = new Gson();
        myConnection = new ResMyConnection();
        llProgressBar = findViewById(R.id.loading_bar);
        user = AppController.getInstance().getUser_2();
        ConnectionModelArrayList = new ArrayList<>();
        // The adapter is built over ConnectionModelArrayList. Every later change to that list is
        // followed by notifyDataSetChanged so the screen follows the data.
        recyclerViewAdapter = new MyConnectionAdapterWithRV(this, type, ConnectionModelArrayList);
        listByRecycler.setAdapter(recyclerViewAdapter);


        // Acts only when the field holds text. setText("") also fires the text watcher with an
        // empty query, and filter("") shows the full list.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringChecker.isNotBlank(searchConnection.getText())) {
                    searchConnection.setText("");
                    filter("");
                }
            }
        });

        searchConnection.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query is lowercased with the default locale, as names are in filter(), and
                // matching is a substring test on the result.
                filter(s.toString().toLowerCase(Locale.getDefault()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The first page is requested as soon as the views are ready. Its reply arrives later
        // through apiCallResult, which makes the list visible and fills it.
        loadRequest();

        // A tap hides the network error view and asks again for the current pageCount, without
        // clearing rows already loaded.
        vNetworkError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vNetworkError.getVisibility() == View.VISIBLE) {
                    vNetworkError.setVisibility(View.GONE);
                }
                loadRequest();
            }
        });


        // last seen time is stored 6 seconds ahead of now
        long time_now = System.currentTimeMillis() + 6000;
        // commit writes synchronously, so the stored value is already saved when onCreate
        // continues.
        SharedPreferences.Editor editor = mDefaultprefs.edit();
        editor.putLong("connection_last_seen", time_now);
        editor.commit();


        // Tapping the empty-list message opens the Visitors screen.
        defalutMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyConnectionList.this, Visitors.class);
                startActivity(intent);
            }
        });


        listByRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger a next-page load.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalVisibleCount = layoutManager.getItemCount();
                    pastVisibleCount = layoutManager.findFirstVisibleItemPosition();

                    if (hasMorePages) {
                        // The last item is on screen when the first visible position plus the
                        // visible child count equals the item count. For example, with 30 items,
                        // first visible position 24 and 6 children on screen, 24 + 6 = 30, so page
                        // 2 is requested.
                        if ((totalVisibleCount == visibleItemCount + pastVisibleCount)) {
                            // Cleared before the request so later scroll events in the same
                            // gesture do not start duplicates.
                            hasMorePages = false;
                            pageCount++;
                            // The bar marks the next-page load, and apiCallResult hides it when
                            // the page arrives.
                            if (llProgressBar.getVisibility() == View.GONE) {
                                llProgressBar.setVisibility(View.VISIBLE);
                            }
                            loadRequest();
                        }
                    }
                }
            }
        });

    }

    /**
     * Builds the URL for pageCount and requests it through getData. When online, any cached
     * response stored under that exact URL is removed first, so the server is asked again instead
     * of the cached page being reused. Offline, the request is made without touching the cache.
     */
    private void loadRequest() {
        // Only the page value changes between requests, so each page is cached under its own key
        // and its own entry is evicted below.
        url = "https://api.eventapp.example/index.php/v2/get?type=user&id=" + user.getUserID()
                + "&connect=friends&isPrivate=1&max_result=2000&appId=" + AppController.getInstance().getAppID() + "&page=" + pageCount+apiUrlWoutQues;

        if (ConnectionProvider.isConnectingToInternet(this)) {
            // If getting the cache fails, cache stays null. The get below then throws, the catch
            // leaves entry null, and nothing is removed.
            Cache cache = null;
            try {
                cache = AppController.getInstance().getRequestQueue().getCache();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Cache.Entry entry = null;
            try {
                entry = cache.get(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (entry != null) {
                cache.remove(url);
            }
            getData(url);
        } else {
            getData(url);
        }

    }

    //Connections are not Visible, Member tried to Retry.
    public void retry() {
        // Offline, it only hides the progress bar and sends no request.
        if (ConnectionProvider.isConnectingToInternet(MyConnectionList.this)) {
            if (vNetworkError.getVisibility() == View.VISIBLE) {
                vNetworkError.setVisibility(View.GONE);
            }
            if (llProgressBar.getVisibility() == View.GONE) {
                llProgressBar.setVisibility(View.VISIBLE);
            }
            loadRequest();

        } else {
            if (llProgressBar.getVisibility() == View.VISIBLE) {
                llProgressBar.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Posts to the UI thread, so it can be called from a background callback. It swaps the
     * progress bar for the network error view, whose tap handler in onCreate retries.
     */
    public void showConnectionProblemView() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (llProgressBar.getVisibility() == View.VISIBLE) {
                    llProgressBar.setVisibility(View.GONE);
                }
                if (vNetworkError.getVisibility() == View.GONE) {
                    vNetworkError.setVisibility(View.VISIBLE);

                }

            }
        });
    }


    @Override
    public void onStop() {
        // Cancels queued requests tagged connection_req before the activity stops.
        AppController.getInstance().cancelPendingRequests(connection_req);
        super.onStop();
    }

    /**
     * Turns a "yyy-MM-dd HH:mm:ss" timestamp into "HH:mm" when it falls on today's date, and into
     * the day plus the full month name otherwise. For example, an older timestamp with month 03
     * and day 07 gives "07 " followed by months[2], the third month's name in the default locale.
     * A null input throws out of parse and must be caught by the caller.
     */
    private String getDateorTime(String dateString) {

        String _24HourTime = dateString;
        SimpleDateFormat _24HourSDF = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
        // Parsing uses this fixed zone, but the formatters below use the device's default zone, so
        // the printed time and the today check are in local time.
        _24HourSDF.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));

        try {
            convertDate = _24HourSDF.parse(_24HourTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Today is detected by comparing the yyyy-MM-dd text of the message date with that of the
        // current time.
        String lDate = new SimpleDateFormat("yyyy-MM-dd").format(convertDate);
        cDate = Calendar.getInstance().getTime();

        String cDate1 = new SimpleDateFormat("yyyy-MM-dd").format(cDate);

        String mydata = "";
        if (cDate1 == lDate || cDate1.equals(lDate)) {
            mydata = new SimpleDateFormat("HH:mm").format(convertDate);
        } else {
            String lDate1 = new SimpleDateFormat("MM").format(convertDate);
            // The month number runs from 1 to 12, while getMonths() is indexed from 0, hence the
            // minus one below.
            int customerUserType = Integer.parseInt(lDate1);
            DateFormatSymbols dfs = new DateFormatSymbols();
            String months[] = dfs.getMonths();
            String date1 = months[customerUserType - 1];
            mydata = new SimpleDateFormat("dd").format(convertDate) + " " + date1;
        }
        return mydata;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so each resume pairs with exactly one
        // registration.
        registerReceiver(mMessageRecver, new IntentFilter("new_message"));
    }



    /**
     * Resets paging to page 1 and empties both the shown rows and the export rows before loading,
     * so the new page 1 is not appended to old data. Offline, it only stops the refresh spinner
     * and keeps the current list.
     */
    @Override
    public void onRefresh() {
        if (ConnectionProvider.isConnectingToInternet(this)) {

            if (llProgressBar.getVisibility() == View.VISIBLE) {
                llProgressBar.setVisibility(View.GONE);
            }
            pageCount = 1;
            // Both lists are cleared together so the export rows match a fresh load.
            ConnectionModelArrayList.clear();
            loadedDetails.clear();
            // Notified right after clearing so the adapter stops showing rows that are no longer
            // in its list.
            recyclerViewAdapter.notifyDataSetChanged();
            if (listByRecycler.getVisibility() == View.VISIBLE) {
                // The list stays hidden until apiCallResult makes it visible again after a
                // successful reply.
                listByRecycler.setVisibility(View.GONE);
            }
            loadRequest();

        } else {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }
    private void getData(String url) {
        // The request is tagged "user_connection" with this activity as the callback, and
        // apiCallResult acts only on that tag.
        APIService.callJsonObjectRequest(this,url,"user_connection",false,false,this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        unregisterReceiver(mMessageRecver);
    }


    /**
     * Updates every row whose connection id matches: the unread count goes up by one, and the last
     * message and its formatted time are replaced. msgCount must hold a decimal integer, so "4"
     * becomes "5". The list is redrawn after each match.
     */
    private void searchByConnectionId(String message_conversationID, String message, String dateTime) {

        for (int j = 0; j < ConnectionModelArrayList.size(); j++) {
            if (message_conversationID.equals(ConnectionModelArrayList.get(j).getConnectionId())) {
                String counter = String.valueOf(Integer.parseInt(ConnectionModelArrayList.get(j).getMsgCount()) + 1);

                String convertedDateTime = getDateorTime(dateTime);
                ConnectionModelArrayList.get(j).setDate(convertedDateTime);
                ConnectionModelArrayList.get(j).setMsgCount(counter);
                ConnectionModelArrayList.get(j).setMessage(message);
                recyclerViewAdapter.notifyDataSetChanged();

            }

        }
    }


    /**
     * An empty query restores the full list. Otherwise each name is lowercased with the default
     * locale and kept when it contains the query, so "ann" keeps "Joanna". The query must already
     * be lowercase, as the text watcher passes it.
     */
    private void filter(String text) {
        if (text.length() == 0) {
            recyclerViewAdapter.filterList(ConnectionModelArrayList);
        } else {
            ArrayList<Connection_Model> filteredList = new ArrayList<>();
            for (Connection_Model item : ConnectionModelArrayList) {
                if (item.getName().toLowerCase(Locale.getDefault()).contains(text)) {
                    filteredList.add(item);
                }
            }
            recyclerViewAdapter.filterList(filteredList);
        }
    }


    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.notes_tab, menu);
        exportContact = menu.findItem(R.id.export_contact);
        // Export is visible for app id "20" or for users flagged as event contact or app
        // organiser, and hidden for everyone else.
        if (AppController.getInstance().getAppID().equals("20") || user.isEventContact() || user.isAPPOrganiser()) {
            exportContact.setVisible(true);
        } else {
            exportContact.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.export_contact) {
            // Request code 5 links this to onRequestPermissionsResult, which starts the export
            // again after the user grants it.
            if (PermissionHandler.checkPermission(this, 5)) {
                createDBForNotes();
            } else {
                PermissionHandler.askForPermission(5, this);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds the export database from myConnection and then writes the spreadsheet. Any earlier
     * database file is deleted first, so only the connections loaded so far are exported. Private
     * notes are added first, then friend details.
     */
    private void createDBForNotes() {

        if (myConnection != null) {
            ConnectionListDBHandler db = new ConnectionListDBHandler(this);
            if (getApplicationContext().getDatabasePath("connectionListDBHandler.db").exists()) {
                getApplicationContext().deleteDatabase("connectionListDBHandler.db");
            }

            String status = null;
            try {
                status = myConnection.data.status;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null status skips the private notes, because the catch above only logs.
            if ("true".equals(status)) {

                List<ResMyConnection.Data.PrivateNotes> privateNotesUser = myConnection.data.privateNotesUser;
                // When status is "true", privateNotesUser must not be null. Each note list is
                // stored as its toString() text.
                if (privateNotesUser.size() > 0) {
                    for (ResMyConnection.Data.PrivateNotes pn : privateNotesUser) {
                        exportConntectionModel = new ExportConntectionModel();
                        exportConntectionModel.setId(pn.id);
                        exportConntectionModel.setName(pn.name);
                        exportConntectionModel.setEmail(pn.emailId);
                        exportConntectionModel.setPhone(pn.phone);
                        exportConntectionModel.setTitle(pn.title);
                        exportConntectionModel.setCompany(pn.company);
                        exportConntectionModel.setDesignation(pn.designation);
                        exportConntectionModel.setCityName(pn.cityName);
                        exportConntectionModel.setCountryName(pn.countryName);
                        exportConntectionModel.setNote(pn.notes.toString());

                        db.addConnections(exportConntectionModel);
                    }
                }
            }
            // Friend rows come from loadedDetails, so every page loaded since the last refresh is
            // exported, including organiser rows that the list does not show.
            List<ResMyConnection.Data.Connection.Friends.Detail> detail = loadedDetails;

            if (detail.size() != 0) {
                for (ResMyConnection.Data.Connection.Friends.Detail detail1 : detail) {

                    exportConntectionModel = new ExportConntectionModel();
                    // Each field is set in its own try, so one failing setter leaves the others in
                    // place. A blank name is stored as "Individual", matching the list.
                    try {
                        if (StringChecker.isNotBlank(detail1.name)) {
                            exportConntectionModel.setName(detail1.name);
                        } else {
                            exportConntectionModel.setName("Individual");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        exportConntectionModel.setId(detail1.id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        exportConntectionModel.setNote("-");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        exportConntectionModel.setTitle(detail1.title);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        exportConntectionModel.setCountryName(detail1.country);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        exportConntectionModel.setCityName(detail1.city);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Users on the "basic" subscription get a placeholder text instead of phone
                    // and email. Any other value exports the real ones.
                    if (!user.getOdashSubscription().equals("basic")) {
                        try {
                            exportConntectionModel.setPhone(detail1.phone);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            exportConntectionModel.setEmail(detail1.email);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        exportConntectionModel.setPhone("Go to Premium");
                        exportConntectionModel.setEmail("Go to Premium");
                    }

                    try {
                        exportConntectionModel.setDesignation(detail1.designation);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        exportConntectionModel.setCompany(detail1.company);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        exportConntectionModel.setSource("-");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    db.addConnections(exportConntectionModel);
                }

            }
        }
        // Runs even when myConnection is null. In that case the database is neither deleted nor
        // refilled, and whatever rows it already holds are exported.
        downloadAsExcelFile();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 5 the export is started again once the permission is granted.
        if (requestCode == 5 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            createDBForNotes();
        }
    }

    /**
     * Needs the permission for request code 5, and asks for it otherwise. It exports only when the
     * database has at least one row. The file name is "MyConnection", three random digits and
     * ".xls", for example MyConnection472.xls.
     */
    private void downloadAsExcelFile() {
        // The bar is hidden again at the end of this method. The export listener's onStart and
        // completion callbacks show and hide it for the export itself.
        if (llProgressBar.getVisibility() == View.GONE) {
            llProgressBar.setVisibility(View.VISIBLE);
        }
        if (PermissionHandler.checkPermission(this, 5)) {
            ConnectionListDBHandler db = new ConnectionListDBHandler(this);
            // When the rebuilt database holds no rows, a message is shown and no file is written.
            if (db.getAllContacts().size() > 0) {

                File folder = new File(directory_path);
                if (!folder.exists()) {
                    // mkdirs also creates any missing parent folders.
                    folder.mkdirs();
                }


                /*********** Export Db/Table as a Excel file. ***********/
                sqliteToExcel = new SQLiteToExcel(getApplicationContext(), "connectionListDBHandler.db", directory_path);
                // The suffix is three digits from generateExtensionPart(3), so it ranges from 000
                // to 999.
                String excel = "MyConnection" + new String(generateExtensionPart(3)) + ".xls";
                // Writes every table of the export database into this one .xls file inside
                // directory_path.
                sqliteToExcel.exportAllTables(excel, new SQLiteToExcel.ExportListener() {

                    @Override
                    public void onStart() {
                        llProgressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onCompleted(String filePath) {
                        if (llProgressBar.getVisibility() == View.VISIBLE) {
                            llProgressBar.setVisibility(View.GONE);
                        }
                        Snackbar.make(coordinatorLayout, "Successfully saved at " + getString(R.string.app_name) + " Folder", Snackbar.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(Exception e) {
                        if (llProgressBar.getVisibility() == View.VISIBLE) {
                            llProgressBar.setVisibility(View.GONE);
                        }
                        // The exception message is appended directly after "Failed".
                        Toast.makeText(MyConnectionList.this, "Failed" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Snackbar.make(coordinatorLayout, "No notes found with your connections" + directory_path, Snackbar.LENGTH_LONG).show();
            }
        } else {
            PermissionHandler.askForPermission(5, this);
        }

        if (llProgressBar.getVisibility() == View.VISIBLE) {
            llProgressBar.setVisibility(View.GONE);
        }

    }

    // random digits used as a file name suffix
    private char[] generateExtensionPart(int len) {
        String NUMBER = "0123456789";
        new StringBuilder().append("ABCDEFGHIJKLMNOPQRSTUVWXYZ").append("abcdefghijklmnopqrstuvwxyz").append(NUMBER);
        Random random = new Random();
        char[] rndChars = new char[len];
        // Each position draws one of the ten digits, so digits may repeat and leading zeros are
        // kept, as in "009".
        for (int i = 0; i < rndChars.length; i++) {
            rndChars[i] = NUMBER.charAt(random.nextInt(NUMBER.length()));
        }
        return rndChars;
    }


    /**
     * Parses a reply into myConnection and appends its rows the same way apiCallResult does on
     * success. It needs data.status to be present, because status stays null when that part is
     * missing.
     */
    private void updateUserData(String jsonString) {
        this.jsonString = jsonString;
        myConnection = gson.fromJson(this.jsonString, ResMyConnection.class);
        String status = null;
        try {
            status = myConnection.data.status;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (status.equals("true")) {

            if (type.equals("notes")) {
                List<ResMyConnection.Data.PrivateNotes> privateNotesUser = myConnection.data.privateNotesUser;
                if (privateNotesUser.size() > 0) {
                    for (ResMyConnection.Data.PrivateNotes pn : privateNotesUser) {
                        model = new Connection_Model();

                        model.setName(pn.name);
                        model.setConnectionId(pn.connectionId);
                        model.setNote(true);
                        model.setNotesCount(pn.notes.size());
                        model.setMessage(pn.notes.get(0));
                        model.setImg_url(pn.profilePicture);
                        model.setTitle(pn.title);
                        model.setSender_ID(pn.id);
                        ConnectionModelArrayList.add(model);
                    }
                }
            } else {
                List<ResMyConnection.Data.Connection.Friends.Detail> detail = myConnection.data.connections.friends.detail;

                int rowCount = detail.size();
                loadedDetails.addAll(detail);
                if (rowCount < 30) {
                    hasMorePages = false;
                    if (llProgressBar.getVisibility() == View.VISIBLE) {
                        llProgressBar.setVisibility(View.GONE);
                    }
                } else {
                    hasMorePages = true;
                }

                if (detail.size() != 0) {
                    for (ResMyConnection.Data.Connection.Friends.Detail detail1 : detail) {

                        model = new Connection_Model();

                        try {
                            if (StringChecker.isNotBlank(detail1.name)) {
                                model.setName(detail1.name);
                            } else {
                                model.setName("Individual");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            model.setSender_ID(detail1.id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            model.setConnectionId(detail1.connect_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            model.setMessage(detail1.last_message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            model.setImg_url(detail1.profile_picture);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            model.setMsgCount(detail1.unseen_message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            model.setTitle(detail1.title);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String inputDate = null;
                        try {
                            inputDate = detail1.last_message_date;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            String convertedTime = getDateorTime(inputDate);
                            model.setDate(convertedTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        int isSupport = 0;
                        try {
                            isSupport = detail1.isOrganiser;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (isSupport == 1) {

                            model.setOrganiser(true);

                            final Connection_Model supportModel = model;

                            View supportView = findViewById(R.id.support_view);
                            if (supportView.getVisibility() == View.GONE) {
                                supportView.setVisibility(View.VISIBLE);
                            }
                            TextView support_person_name = (TextView) findViewById(R.id.name);
                            TextView support_person_msg = (TextView) findViewById(R.id.message);
                            ImageView support_pic = (ImageView) findViewById(R.id.profile_pic);
                            TextView support_time = (TextView) findViewById(R.id.support_msg_date);

                            RelativeLayout badge = (RelativeLayout) findViewById(R.id.support_badgeCount);
                            TextView sup_badgeCounter = (TextView) findViewById(R.id.badgeCountText);

                            support_time.setVisibility(View.GONE);

                            if (supportModel.getMsgCount().equals("0") || supportModel.getMsgCount() == "0") {

                                if (badge.getVisibility() == View.VISIBLE) {
                                    badge.setVisibility(View.GONE);
                                }
                            } else {
                                if (badge.getVisibility() == View.GONE) {
                                    badge.setVisibility(View.VISIBLE);
                                }

                                sup_badgeCounter.setText(supportModel.getMsgCount());
                            }

                            support_person_name.setText(getString(R.string.support_help));
                            support_person_msg.setText(getString(R.string.message_chat));

                            Picasso.get().load(R.drawable.support).transform(new CropCircleTransformation()).into(support_pic);

                            supportView.setOnClickListener(new SupportOnClickListener(this, supportModel, badge));

                        } else {
                            ConnectionModelArrayList.add(model);

                        }

                    }

                }
            }


            if (llProgressBar.getVisibility() == View.VISIBLE) {
                llProgressBar.setVisibility(View.GONE);
            }
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            listByRecycler.setVisibility(View.VISIBLE);
            recyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Acts only on a "success" result for "user_connection". Any other result or tag is ignored
     * and leaves the progress bar and refresh spinner as they are.
     */
    @Override
    public void apiCallResult(String returnString, String requestType, String jsonString) {

        if(returnString.equals("success")) {

            if (requestType.equals("user_connection")) {
                this.jsonString = jsonString;
                // myConnection holds only the latest response. Its connection rows are appended to
                // loadedDetails for the export. Rows built below are appended after earlier pages,
                // and onRefresh clears the list before page 1.
                myConnection = gson.fromJson(this.jsonString, ResMyConnection.class);
                String status = null;
                try {
                    status = myConnection.data.status;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // status stays null when the reply has no data block, so the reply must carry one.
                if (status.equals("true")) {

                    if (type.equals("notes")) {
                        List<ResMyConnection.Data.PrivateNotes> privateNotesUser = myConnection.data.privateNotesUser;
                        if (privateNotesUser.size() > 0) {
                            for (ResMyConnection.Data.PrivateNotes pn : privateNotesUser) {
                                model = new Connection_Model();

                                model.setName(pn.name);
                                model.setConnectionId(pn.connectionId);
                                model.setNote(true);
                                // In notes mode every private note needs at least one entry,
                                // because the count comes from the list size and the first entry
                                // becomes the row's message.
                                model.setNotesCount(pn.notes.size());
                                model.setMessage(pn.notes.get(0));
                                model.setImg_url(pn.profilePicture);
                                model.setTitle(pn.title);
                                model.setSender_ID(pn.id);
                                ConnectionModelArrayList.add(model);
                            }
                        }
                    } else {
                        List<ResMyConnection.Data.Connection.Friends.Detail> detail = myConnection.data.connections.friends.detail;

                        int rowCount = detail.size();
                        loadedDetails.addAll(detail);
                        // A page with fewer than 30 rows is treated as the last one. For example,
                        // 30 rows keep paging on, while 12 rows stop it and hide the progress bar.
                        if (rowCount < 30) {
                            hasMorePages = false;
                            if (llProgressBar.getVisibility() == View.VISIBLE) {
                                llProgressBar.setVisibility(View.GONE);
                            }
                        } else {
                            hasMorePages = true;
                        }

                        if (detail.size() != 0) {
                            for (ResMyConnection.Data.Connection.Friends.Detail detail1 : detail) {

                                model = new Connection_Model();

                                // Each field is copied in its own try, so one failure leaves the
                                // rest of the row filled. A blank name is shown as "Individual".
                                try {
                                    if (StringChecker.isNotBlank(detail1.name)) {
                                        model.setName(detail1.name);
                                    } else {
                                        model.setName("Individual");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setSender_ID(detail1.id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setConnectionId(detail1.connect_id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setMessage(detail1.last_message);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setImg_url(detail1.profile_picture);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setMsgCount(detail1.unseen_message);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    model.setTitle(detail1.title);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                String inputDate = null;
                                try {
                                    inputDate = detail1.last_message_date;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // A null date throws inside getDateorTime and is caught here,
                                // which leaves the row's date unset.
                                try {
                                    String convertedTime = getDateorTime(inputDate);
                                    model.setDate(convertedTime);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                int isSupport = 0;
                                try {
                                    isSupport = detail1.isOrganiser;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // A row with isOrganiser 1 is kept out of the list and fills the
                                // fixed support view instead. When a page has several such rows,
                                // the last one sets the view, badge and tap handler.
                                if (isSupport == 1) {

                                    model.setOrganiser(true);

                                    final Connection_Model supportModel = model;

                                    View supportView = findViewById(R.id.support_view);
                                    if (supportView.getVisibility() == View.GONE) {
                                        supportView.setVisibility(View.VISIBLE);
                                    }
                                    TextView support_person_name = (TextView) findViewById(R.id.name);
                                    TextView support_person_msg = (TextView) findViewById(R.id.message);
                                    ImageView support_pic = (ImageView) findViewById(R.id.profile_pic);
                                    TextView support_time = (TextView) findViewById(R.id.support_msg_date);

                                    RelativeLayout badge = (RelativeLayout) findViewById(R.id.support_badgeCount);
                                    TextView sup_badgeCounter = (TextView) findViewById(R.id.badgeCountText);

                                    support_time.setVisibility(View.GONE);

                                    // The badge is hidden when the unread count is "0", and
                                    // otherwise it shows the count text.
                                    if (supportModel.getMsgCount().equals("0") || supportModel.getMsgCount() == "0") {

                                        if (badge.getVisibility() == View.VISIBLE) {
                                            badge.setVisibility(View.GONE);
                                        }
                                    } else {
                                        if (badge.getVisibility() == View.GONE) {
                                            badge.setVisibility(View.VISIBLE);
                                        }

                                        sup_badgeCounter.setText(supportModel.getMsgCount());
                                    }

                                    support_person_name.setText(getString(R.string.support_help));
                                    support_person_msg.setText(getString(R.string.message_chat));

                                    Picasso.get().load(R.drawable.support).transform(new CropCircleTransformation()).into(support_pic);

                                    // The listener keeps this row and its badge, so a tap can zero
                                    // the count and hide the badge.
                                    supportView.setOnClickListener(new SupportOnClickListener(this, supportModel, badge));

                                } else {
                                    ConnectionModelArrayList.add(model);

                                }

                            }

                        }
                    }


                    // After every successful reply the progress bar and refresh spinner stop, the
                    // list is shown again in case onRefresh hid it, and the adapter redraws the
                    // appended rows.
                    if (llProgressBar.getVisibility() == View.VISIBLE) {
                        llProgressBar.setVisibility(View.GONE);
                    }
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    listByRecycler.setVisibility(View.VISIBLE);
                    recyclerViewAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
