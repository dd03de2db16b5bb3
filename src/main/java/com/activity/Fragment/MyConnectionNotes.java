/*
 * Shows the signed-in user's private notes about their connections in a searchable,
 * pull-to-refresh list, and exports those notes together with the user's friend connections to a
 * spreadsheet. onCreateView wires the views and calls loadRequest, which builds the notes URL,
 * evicts any Volley cache entry for it when online, and hands it to APIService. The reply arrives
 * in apiCallResult, which parses it with Gson into myConnection and appends one Connection_Model
 * per note entry to ConnectionModelArrayList, the list given to the adapter. Search,
 * pull-to-refresh and the "new_message" broadcast all work on that list: filter narrows what is
 * displayed, and onRefresh clears the list before reloading. Export goes from
 * onOptionsItemSelected to createDBForNotes, which fills a SQLite database from the last parsed
 * myConnection, and then to downloadAsExcelFile, with one permission check before the database is
 * built and another before the file is written.
 */
package com.activity.Fragment;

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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.adapter.MyConnectionAdapterWithRV;
import com.ajts.androidmads.library.SQLiteToExcel;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.database.ConnectionListDBHandler;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.model.Connection_Model;
import com.model.ExportConntectionModel;
import com.model.ResMyConnection;
import com.model.User;
import com.network.ConnectionProvider;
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
import java.util.TimeZone;

import org.joda.time.DateTime;

/**
 * Acts as both the refresh listener of the swipe layout and the APIServiceCallback for its own
 * requests, so both pull-to-refresh gestures and network replies land in this class.
 */
public class MyConnectionNotes extends Fragment implements SwipeRefreshLayout.OnRefreshListener, APIServiceCallback {

    private View view;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView listByRecycler;
    private LinearLayoutManager layoutManager;
    private MyConnectionAdapterWithRV recyclerViewAdapter;
    /**
     * Unfiltered rows built from the notes response. filter builds its sublists from this list,
     * onRefresh empties it before a reload, and the export paths check its size before doing any
     * work.
     */
    private ArrayList<Connection_Model> ConnectionModelArrayList;
    private Connection_Model model;
    private EditText searchConnection;
    private ImageView clearButton, connectionImage;
    private RelativeLayout searchBox, defalutMsg;
    private TextView defaultText;
    private LinearLayout llProgressBar;
    /**
     * Sent as the page parameter of the notes URL. It is only ever set to 1, in onCreateView and
     * onRefresh.
     */
    private int pageCount = 1;
    private Context mcontext;
    private SQLiteToExcel sqliteToExcel;
    private String directory_path;
    /**
     * Written by the scroll listener on each downward scroll.
     */
    private int totalVisibleCount, pastVisibleCount, visibleItemCount;
    private CoordinatorLayout coordinatorLayout;
    private View loading_footer_view;
    boolean flag = false;
    /**
     * Last parsed response. createDBForNotes reads it, so an export reflects the most recent
     * successful load rather than the filtered list on screen.
     */
    private ResMyConnection myConnection;
    /**
     * type is fixed to "notes", which selects the URL branch in loadRequest and is passed to the
     * adapter. langString stays "en" for basic subscriptions and is replaced in onCreateView for
     * every other subscription.
     */
    private String type = "notes", langString = "en", url;
    private MenuItem exportContact;
    private User user;
    /**
     * Scratch values written by getDateorTime on each call.
     */
    private Date convertDate, cDate;
    private Gson gson;
    private SharedPreferences mDefaultprefs;
    private ExportConntectionModel exportConntectionModel;
    private View vNetworkError;

    /**
     * Request suffixes and a user-agent value supplied by AppController. loadRequest appends
     * apiUrlWoutQues after the language parameter.
     */
    private String apiUrlWithQes, apiUrlWoutQues, header;
    /**
     * Tag whose pending requests onStop asks AppController to cancel.
     */
    private final String connection_req = "connection_req";
    private String jsonString = "";
    private NetworkResponse networkResponse = null;

    /**
     * The order of steps matters here. user must be loaded before loadRequest, because the URL
     * embeds the user ID and the subscription check reads it. The adapter must be attached before
     * loadRequest, so that rows appended by apiCallResult have somewhere to show.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.swipe_tab, null);

        // The "abc" argument is passed through unchanged to AppController for all three values.
        apiUrlWithQes = AppController.getInstance().withQuestion("abc");
        apiUrlWoutQues = AppController.getInstance().withoutQuestion("abc");
        header = AppController.getInstance().UserAgent("abc");

        // Preference file that holds "connection_last_seen", which is written further down in this
        // method.
        mDefaultprefs = getActivity().getSharedPreferences("defualt preferece",
                Context.MODE_PRIVATE);

        mcontext = getContext();
        loading_footer_view = View.inflate(MyConnectionNotes.this.getContext(), R.layout.view_footerloading, null);
        searchConnection = (EditText) view.findViewById(R.id.search_friend);
        clearButton = (ImageView) view.findViewById(R.id.clearable_button);
        searchBox = (RelativeLayout) view.findViewById(R.id.search_box);
        searchBox.setVisibility(View.VISIBLE);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        // Export folder: the external storage root, then the app name, then a trailing slash.
        // downloadAsExcelFile creates the folder if needed and passes this same path to
        // SQLiteToExcel.
        directory_path = Environment.getExternalStorageDirectory().getPath() + "/" + getString(R.string.app_name) + "/";

        listByRecycler = (RecyclerView) view.findViewById(R.id.list_by_recycler);
        defaultText = (TextView) view.findViewById(R.id.tv_1);
        connectionImage = (ImageView) view.findViewById(R.id.imageView1);
        vNetworkError = view.findViewById(R.id.con_problem_view);
        defalutMsg = (RelativeLayout) view.findViewById(R.id.default_connection_msg);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);
        swipeRefreshLayout.setOnRefreshListener(MyConnectionNotes.this);

        layoutManager = new LinearLayoutManager(MyConnectionNotes.this.getContext());
        listByRecycler.setLayoutManager(layoutManager);
        // Reset here so that a recreated view requests page 1 again.
        pageCount = 1;
        gson = new Gson();
        myConnection = new ResMyConnection();
        // Without this call, onCreateOptionsMenu is never called and the export item never
        // appears.
        setHasOptionsMenu(true);
        llProgressBar = (LinearLayout) view.findViewById(R.id.loading_bar);
        user = AppController.getInstance().getUser_2();

        // Only non-basic subscriptions get the app translation language for the ln parameter. This
        // needs getUser_2 to return a user whose subscription is not null.
        if (!user.getOdashSubscription().equals("basic")) {
            langString = AppController.getInstance().getAppTranslationLang();
        }

        ConnectionModelArrayList = new ArrayList<>();
        recyclerViewAdapter = new MyConnectionAdapterWithRV(getActivity(), type, ConnectionModelArrayList);
        listByRecycler.setAdapter(recyclerViewAdapter);

        // Acts only when the field has text. setText("") already makes the TextWatcher call
        // filter(""), and the explicit call runs it once more, which restores the full list.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringChecker.isNotBlank(searchConnection.getText())) {
                    searchConnection.setText("");

                    filter("");
                }
            }
        });

        // Refilters on every keystroke, so the adapter always shows matches for the current field
        // contents.
        searchConnection.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Input is lowercased with the default locale, the same rules used for names in
                // filter().
                String text = s.toString().toLowerCase(Locale.getDefault());
                filter(text);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Starts the first load once the views, the user and the adapter exist.
        loadRequest();

        // Tapping the error view hides it and reissues the same request. Unlike retry, it does not
        // check connectivity first.
        vNetworkError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vNetworkError.getVisibility() == View.VISIBLE) {
                    vNetworkError.setVisibility(View.GONE);
                }
                loadRequest();
            }
        });

        // Stores a moment six seconds ahead of now. For example, a current time of 1,000,000 ms
        // stores 1,006,000. commit writes synchronously before the method continues.
        long userLastSeen = System.currentTimeMillis() + 6000;

        SharedPreferences.Editor editor = mDefaultprefs.edit();
        editor.putLong("connection_last_seen", userLastSeen);
        editor.commit();

        // Records the layout manager's counts only when dy > 0, meaning the list is scrolled
        // downward. Upward scrolls leave the last values in place.
        listByRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalVisibleCount = layoutManager.getItemCount();
                    pastVisibleCount = layoutManager.findFirstVisibleItemPosition();
                }
            }
        });

        return view;
    }

    /**
     * For the "notes" type, builds the URL from the user ID, app ID, page and language. With
     * pageCount 1 and langString "en" it ends in "&page=1&ln=en" followed by the suffix. If type
     * is not "notes", url keeps its previous value. Online, any cached Volley entry for the URL is
     * removed first so the reply reflects current data. Offline, the cache is left untouched
     * before getData is called.
     */
    private void loadRequest() {
        if (StringChecker.isNotBlank(type)) {
            if (type.equals("notes")) {
                url = "https://api.eventsapp.example/index.php/v2/get?type=user&id=" + user.getUserID()
                        + "&connect=friends&isPrivate=1&max_result=100&appId=" + AppController.getInstance().getAppID()
                        + "&page=" + pageCount + "&ln=" + langString + apiUrlWoutQues;

            }
        }

        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            Cache.Entry cacheEntry = null;
            // Any failure during the cache lookup leaves cacheEntry null, so eviction is skipped
            // and the request still goes out.
            try {
                cacheEntry = AppController.getInstance().getRequestQueue().getCache().get(url);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (cacheEntry != null) {
                AppController.getInstance().getRequestQueue().getCache().remove(url);
            }
            getData(url);
        } else {
            getData(url);
        }
    }

    /**
     * When online, hides the error view, shows the spinner and reloads. When offline, it only
     * hides the spinner and leaves the error view as it is.
     */
    public void retry() {
        if (ConnectionProvider.isConnectingToInternet(getActivity())) {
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
     * Posts to the UI thread because the view changes may be triggered from a network callback. It
     * needs the fragment to be attached, since it calls getActivity().
     */
    public void showConnectionProblemView() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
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

    /**
     * Cancels before super.onStop so pending callbacks with this tag do not touch views after the
     * fragment stops.
     */
    @Override
    public void onStop() {
        AppController.getInstance().cancelPendingRequests(connection_req);
        super.onStop();
    }

    /**
     * Parses the input as a time in Asia/Kolkata. The output formatters use the device's default
     * zone, so a parsed 10:00 shows as 04:30 on a device set to UTC. If the resulting calendar day
     * equals today's, the result is "HH:mm"; otherwise it is the two-digit day, a space, and the
     * full month name.
     */
    private String getDateorTime(String dateto) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            convertDate = formatter.parse(dateto);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat formatters = new SimpleDateFormat("yyyy-MM-dd");
        String enteredDate = formatters.format(convertDate);
        cDate = Calendar.getInstance().getTime();
        String currentD = formatters.format(cDate);
        // The equals check decides the match; == is true only when both refer to the same String
        // object.
        if (currentD == enteredDate || currentD.equals(enteredDate)) {
            SimpleDateFormat timeformat = new SimpleDateFormat("HH:mm");
            String entereTime = timeformat.format(convertDate);
            return entereTime;

        } else {
            String monthOfPostRead = new SimpleDateFormat("MM").format(convertDate);
            int monthOfPost = Integer.parseInt(monthOfPostRead);
            // "MM" yields 1 to 12, and getMonths is zero-based, so month 03 reads index 2, the
            // third month name, in the default locale.
            String month = new DateFormatSymbols().getMonths()[monthOfPost - 1];
            SimpleDateFormat dateformat = new SimpleDateFormat("dd");
            String enteredDay = dateformat.format(convertDate);
            String dateorTime = enteredDay + " " + month;
            return dateorTime;

        }

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks the fragment as user-visible each time its state is saved.
        setUserVisibleHint(true);
    }


    /**
     * Registers for "new_message" while the fragment is resumed. onPause unregisters the receiver,
     * and unregistering one that was never registered throws IllegalArgumentException, so the two
     * must stay paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        getContext().registerReceiver(mMessageRecver, new IntentFilter("new_message"));
        AppController.getInstance().trackScreenView(getActivity(), "My Connection");
    }

    /**
     * Also called by mMessageRecver. When online, the list is cleared and the adapter notified
     * before loadRequest, because apiCallResult appends rows; without the clear, every row would
     * appear twice. When offline, it only stops the refresh indicator.
     */
    @Override
    public void onRefresh() {
        if (ConnectionProvider.isConnectingToInternet(MyConnectionNotes.this.getContext())) {
            if (llProgressBar.getVisibility() == View.VISIBLE) {
                llProgressBar.setVisibility(View.GONE);
            }
            pageCount = 1;
            ConnectionModelArrayList.clear();
            recyclerViewAdapter.notifyDataSetChanged();
            if (listByRecycler.getVisibility() == View.VISIBLE) {
                listByRecycler.setVisibility(View.GONE);
            }
            loadRequest();
        } else {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Parses a response into myConnection and, when data.status is "true", appends one row per
     * PrivateNotes entry, using notes.get(0) as the message. The UI handling matches
     * apiCallResult. The outer catch has an empty body, so a failure leaves the views as they
     * were.
     */
    private void updateData(String response) {
        try {
            jsonString = response;
            myConnection = gson.fromJson(jsonString, ResMyConnection.class);
            String res = null;
            try {
                res = myConnection.data.status;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (res.equals("true")) {
                List<ResMyConnection.Data.PrivateNotes> dataLists = myConnection.data.privateNotesUser;

                if (dataLists.size() > 0) {
                    for (ResMyConnection.Data.PrivateNotes obj : dataLists) {
                        model = new Connection_Model();
                        model.setName(obj.name);
                        model.setConnectionId(obj.connectionId);
                        model.setNote(true);
                        model.setNotesCount(obj.notes.size());
                        model.setMessage(obj.notes.get(0));
                        model.setImg_url(obj.profilePicture);
                        model.setTitle(obj.title);
                        model.setSender_ID(obj.id);
                        ConnectionModelArrayList.add(model);

                    }
                    if (llProgressBar.getVisibility() == View.VISIBLE) {
                        llProgressBar.setVisibility(View.GONE);
                    }
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    if (defalutMsg.getVisibility() == View.VISIBLE) {
                        defalutMsg.setVisibility(View.GONE);
                    }
                    if (searchBox.getVisibility() == View.GONE) {
                        searchBox.setVisibility(View.VISIBLE);
                    }

                    if (listByRecycler.getVisibility() == View.GONE) {
                        listByRecycler.setVisibility(View.VISIBLE);
                    }
                    listByRecycler.setVisibility(View.VISIBLE);
                    recyclerViewAdapter.notifyDataSetChanged();
                } else {
                    defalutMsg.setVisibility(View.VISIBLE);
                    listByRecycler.setVisibility(View.GONE);
                    searchBox.setVisibility(View.GONE);
                    llProgressBar.setVisibility(View.GONE);
                    connectionImage.setVisibility(View.GONE);
                    hideKeyboard();
                    defaultText.setText(getString(R.string.create_notes_from_my_connection));
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * The "connection_note" tag is what apiCallResult matches on when handling both success and
     * error replies.
     */
    private void getData(String url) {
        APIService.callJsonObjectRequest(getActivity(), url, "connection_note", true, false, MyConnectionNotes.this);
    }

    /**
     * Every "new_message" broadcast triggers a full refresh from page 1 through onRefresh.
     */
    private BroadcastReceiver mMessageRecver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters through the Context captured in onCreateView, while onResume registered
        // through getContext().
        mcontext.unregisterReceiver(mMessageRecver);
    }

    /**
     * For each row whose connection ID equals cid, adds one to the message count stored as a
     * string, so "4" becomes "5". It also replaces the date with getDateorTime(date) and sets the
     * message, then notifies the adapter for each match. getMsgCount must hold an integer string,
     * or parseInt throws NumberFormatException.
     */
    private void searchByConnectionId(String cid, String message, String date) {
        for (int i = 0; i < ConnectionModelArrayList.size(); i++) {

            if (cid.equals(ConnectionModelArrayList.get(i).getConnectionId())) {

                String myString = ConnectionModelArrayList.get(i).getMsgCount();
                int myNum = Integer.parseInt(myString);
                myNum = myNum + 1;
                String findId = String.valueOf(myNum);
                String dateto = getDateorTime(date);

                ConnectionModelArrayList.get(i).setDate(dateto);
                ConnectionModelArrayList.get(i).setMsgCount(findId);
                ConnectionModelArrayList.get(i).setMessage(message);
                recyclerViewAdapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * Expects text already lowercased, as onTextChanged supplies it, and compares it against names
     * lowercased with the same locale. For example, "an" keeps "Anna" and "Dan" and drops "Bob".
     * An empty string hands the adapter the full list again.
     */
    private void filter(String text) {
        String searchText = text;
        if (searchText.length() == 0) {
            recyclerViewAdapter.filterList(ConnectionModelArrayList);
        } else {
            ArrayList<Connection_Model> filterList = new ArrayList<>();
            for (Connection_Model connection_model : ConnectionModelArrayList) {
                if (connection_model.getName().toLowerCase(Locale.getDefault()).contains(searchText)) {
                    filterList.add(connection_model);
                }
            }
            recyclerViewAdapter.filterList(filterList);
        }

    }

    /**
     * When the app ID is "20", the export item is always shown. For every other app it is shown
     * only to event contacts or app organisers. This depends on user having been set in
     * onCreateView.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.notes_tab, menu);
        exportContact = menu.findItem(R.id.export_contact);
        if (!AppController.getInstance().getAppID().equals("20")) {
            if (user.isEventContact() || user.isAPPOrganiser()) {
                exportContact.setVisible(true);
            } else {
                exportContact.setVisible(false);
            }
        } else {
            exportContact.setVisible(true);
        }
    }

    /**
     * When permission 5 is missing, the system's answer arrives in onRequestPermissionsResult,
     * which repeats the same size check and build. The method returns super's result even after
     * handling the export item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.export_contact) {
            if (PermissionHandler.checkPermission(getActivity(), 5)) {
                if (ConnectionModelArrayList.size() > 0) {
                    createDBForNotes();
                } else {
                    Snackbar.make(coordinatorLayout, getString(R.string.please_save_personal_notes), Snackbar.LENGTH_SHORT).show();
                }
            } else {
                PermissionHandler.askForPermission(5, getActivity());
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes one row for each private-note entry, but only when data.status is "true". It then
     * writes one row for each friend detail whatever the status. After that it always calls
     * downloadAsExcelFile, even when myConnection is null.
     */
    private void createDBForNotes() {
        if (myConnection != null) {
            if (llProgressBar.getVisibility() == View.GONE) {
                llProgressBar.setVisibility(View.VISIBLE);
            }
            ConnectionListDBHandler db = new ConnectionListDBHandler(getActivity());
            // Delete the existing database file before filling it again
            File dbFile = getActivity().getDatabasePath("connectionListDBHandler.db");
            if (dbFile.exists()) {
                getActivity().deleteDatabase("connectionListDBHandler.db");
            }
            String res = null;
            try {
                res = myConnection.data.status;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (res.equals("true")) {
                List<ResMyConnection.Data.PrivateNotes> dataLists = myConnection.data.privateNotesUser;

                // Each note row carries the user's stored contact fields. Its note column is the
                // string form of that entry's notes collection.
                if (dataLists.size() > 0) {
                    for (ResMyConnection.Data.PrivateNotes objt : dataLists) {
                        exportConntectionModel = new ExportConntectionModel();
                        exportConntectionModel.setId(objt.id);
                        exportConntectionModel.setName(objt.name);
                        exportConntectionModel.setEmail(objt.emailId);
                        exportConntectionModel.setPhone(objt.phone);
                        exportConntectionModel.setTitle(objt.title);
                        exportConntectionModel.setCompany(objt.company);
                        exportConntectionModel.setDesignation(objt.designation);
                        exportConntectionModel.setCityName(objt.cityName);
                        exportConntectionModel.setCountryName(objt.countryName);
                        String notesss = objt.notes.toString();
                        exportConntectionModel.setNote(notesss);
                        db.addConnections(exportConntectionModel);
                    }
                }
            }
            // The friend section reads myConnection.data.connections.friends.detail directly, so
            // the response needs this path even when no friends are returned.
            List<ResMyConnection.Data.Connection.Friends.Detail> dataList = myConnection.data.connections.friends.detail;
            if (dataList.size() != 0) {
                for (ResMyConnection.Data.Connection.Friends.Detail obj : dataList) {
                    exportConntectionModel = new ExportConntectionModel();
                    // Each field is set inside its own try, so a failure on one field still leaves
                    // the others set before the row is added.
                    try {
                        if (StringChecker.isNotBlank(obj.name)) {
                            exportConntectionModel.setName(obj.name);
                        } else {
                            // A blank or missing name is stored as "Individual".
                            exportConntectionModel.setName("Individual");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        exportConntectionModel.setId(obj.id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Friend rows have no note text, so the note and source columns get "-".
                        exportConntectionModel.setNote("-");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        exportConntectionModel.setTitle(obj.title);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        exportConntectionModel.setCountryName(obj.country);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        exportConntectionModel.setCityName(obj.city);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only non-basic subscriptions export the real phone and email. Basic
                    // subscriptions get "Go to Premium" in both columns.
                    if (!user.getOdashSubscription().equals("basic")) {
                        try {
                            exportConntectionModel.setPhone(obj.phone);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            exportConntectionModel.setEmail(obj.email);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        exportConntectionModel.setPhone("Go to Premium");
                        exportConntectionModel.setEmail("Go to Premium");
                    }
                    try {
                        exportConntectionModel.setDesignation(obj.designation);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        exportConntectionModel.setCompany(obj.company);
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
        // Create the Excel file from the database
        downloadAsExcelFile();
    }

    /**
     * Handles only request code 5, and only when the first result is a grant. A denial or any
     * other code does nothing. Code 1, which downloadAsExcelFile requests, has no case here, so
     * granting it does not resume the export.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 5: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ConnectionModelArrayList.size() > 0) {
                        createDBForNotes();
                    } else {
                        Snackbar.make(coordinatorLayout, getString(R.string.please_save_personal_notes), Snackbar.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }
    }

    /**
     * Requires permission 1. It reads every row back through ConnectionListDBHandler and, if there
     * are any, exports all tables of connectionListDBHandler.db into a new .xls file in
     * directory_path. An empty database shows a snackbar that includes the folder path.
     */
    private void downloadAsExcelFile() {

        if (PermissionHandler.checkPermission(getActivity(), 1)) {
            ConnectionListDBHandler db = new ConnectionListDBHandler(getActivity());
            List<ExportConntectionModel> conntectionModelList = db.getAllContacts();
            if (conntectionModelList.size() > 0) {
                File files = new File(directory_path);
                if (!files.exists()) {
                    // The result of mkdirs does not affect whether the export is attempted.
                    boolean success = files.mkdirs();
                    String dirCreate = String.valueOf(success);

                }
                //Database name
                sqliteToExcel = new SQLiteToExcel(getActivity(), "connectionListDBHandler.db", directory_path);
                // The timestamp goes down to milliseconds, so each export gets its own file name
                // and does not overwrite an earlier one. It has no colons (unlike ISO-8601), which
                // external storage does not accept in file names.
                String excelNamem = "MyConnection" + new DateTime().toString("yyyyMMdd_HHmmssSSS") + ".xls";
                sqliteToExcel.exportAllTables(excelNamem, new SQLiteToExcel.ExportListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted(String filePath) {
                        // Both listener callbacks hide the spinner themselves, in addition to the
                        // unconditional hide at the end of the method.
                        if (llProgressBar.getVisibility() == View.VISIBLE) {
                            llProgressBar.setVisibility(View.GONE);
                        }
                        Snackbar.make(coordinatorLayout, getString(R.string.saved_at) + " " + getString(R.string.app_name) + " " +
                                getString(R.string.folder), Snackbar.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Exception e) {
                        if (llProgressBar.getVisibility() == View.VISIBLE) {
                            llProgressBar.setVisibility(View.GONE);
                        }
                        Toast.makeText(getActivity(), getString(R.string.failed) + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Snackbar.make(coordinatorLayout, getString(R.string.no_notes_saved_with_connection) + directory_path, Snackbar.LENGTH_SHORT).show();
            }
        } else {
            PermissionHandler.askForPermission(1, getActivity());
        }
        // Runs on every path, including the empty-database and missing-permission cases, so the
        // spinner that createDBForNotes showed does not stay on screen.
        if (llProgressBar.getVisibility() == View.VISIBLE) {
            llProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the soft keyboard using the window token of whichever view currently has focus. It
     * does nothing when no view has focus.
     */
    public void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * Runs only for the "connection_note" tag issued by getData. A success is acted on only when
     * data.status is the string "true". Each PrivateNotes entry is appended, so the list must be
     * cleared first (as onRefresh does) or a reload shows every row twice. An entry without notes
     * gets no message, since the message is notes.get(0). The note count is notes.size(). Any
     * exception while parsing ends up in the outer catch, which stops the spinners.
     */
    @Override
    public void apiCallResult(String type, String requestTag, String response) {
        // Only "success" and "error" are acted on. Replies with any other type, or any other tag,
        // are ignored.
        if (type.equals("success")) {
            if (requestTag.equals("connection_note")) {
                try{
                    jsonString = response;
                    myConnection = gson.fromJson(jsonString, ResMyConnection.class);
                    String res = null;
                    try {
                        res = myConnection.data.status;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A status other than "true" leaves the list and the views unchanged, so the
                    // spinner and the refresh indicator stay as they were.
                    if (res.equals("true")) {
                        List<ResMyConnection.Data.PrivateNotes> dataLists = myConnection.data.privateNotesUser;

                        if (dataLists.size() > 0) {
                            for (ResMyConnection.Data.PrivateNotes obj : dataLists) {
                                model = new Connection_Model();
                                model.setName(obj.name);
                                model.setConnectionId(obj.connectionId);
                                model.setNote(true);
                                model.setNotesCount(obj.notes.size());
                                if (obj.notes.size() > 0) {
                                    model.setMessage(obj.notes.get(0));
                                }
                                model.setImg_url(obj.profilePicture);
                                model.setTitle(obj.title);
                                model.setSender_ID(obj.id);
                                ConnectionModelArrayList.add(model);

                            }
                            if (llProgressBar.getVisibility() == View.VISIBLE) {
                                llProgressBar.setVisibility(View.GONE);
                            }
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            if (defalutMsg.getVisibility() == View.VISIBLE) {
                                defalutMsg.setVisibility(View.GONE);
                            }
                            if (searchBox.getVisibility() == View.GONE) {
                                searchBox.setVisibility(View.VISIBLE);
                            }

                            if (listByRecycler.getVisibility() == View.GONE) {
                                listByRecycler.setVisibility(View.VISIBLE);
                            }
                            // Made visible again after the check above because onRefresh hides the
                            // list before reloading.
                            listByRecycler.setVisibility(View.VISIBLE);
                            recyclerViewAdapter.notifyDataSetChanged();
                        } else {
                            // An empty notes list switches to the default message, hides the
                            // search box, the list, the spinner and the image, and closes the
                            // keyboard.
                            defalutMsg.setVisibility(View.VISIBLE);
                            listByRecycler.setVisibility(View.GONE);
                            searchBox.setVisibility(View.GONE);
                            llProgressBar.setVisibility(View.GONE);
                            connectionImage.setVisibility(View.GONE);
                            hideKeyboard();
                            defaultText.setText(getString(R.string.create_notes_from_my_connection));
                        }
                    }


                } catch (Exception e) {
                    if (llProgressBar.getVisibility() == View.VISIBLE) {
                        llProgressBar.setVisibility(View.GONE);
                    }
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        }else if(type.equals("error")){
            // On a network error for this tag, stops the pull-to-refresh indicator and shows the
            // error view. Tapping that view reloads.
            if(requestTag.equals("connection_note")){
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                showConnectionProblemView();
            }
        }
    }
}
