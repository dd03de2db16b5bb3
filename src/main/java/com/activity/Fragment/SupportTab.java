/*
 * Shows the user's connections as a paged list with pull-to-refresh, and keeps only entries
 * flagged as organisers. onCreateView wires the views and issues the first request. loadRequest
 * builds the URL for the current pageCount, and the reply arrives through apiCallResult, which
 * hands successful "user_info" results to updateData to parse, append and redraw. pageCount,
 * hasMorePages and ConnectionModelArrayList are shared by the scroll listener, onRefresh and
 * updateData: reaching the last row raises the page, while a refresh resets it to 1 and empties
 * the list. A failure hides the loader and shows a tappable error view that runs the request
 * again.
 */
package com.activity.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.activity.MainActivity;
import com.adapter.MyConnectionAdapterWithRV;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.model.Connection_Model;
import com.model.ResMyConnection;
import com.model.User;
import com.network.ConnectionProvider;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.StringUtils;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Registered as its own refresh listener and API callback, so every swipe and every request result
 * comes back into this instance.
 */
public class SupportTab extends Fragment implements SwipeRefreshLayout.OnRefreshListener, APIServiceCallback {
    private View view;
    private LinearLayoutManager layoutManager;

    /**
     * Page number sent with each request; it starts at 1, rises by one per scroll load and goes
     * back to 1 on refresh.
     */
    private int pageCount = 1;
    /**
     * These three counts are filled only by the scroll listener, to detect when the last row has
     * come into view.
     */
    private int visibleItemCount;
    private int totalVisibleCount;
    private int pastVisibleCount;

    private SharedPreferences mDefaultprefs;
    private View loading_footer_view;
    private View vNetworkError;
    private LinearLayout llProgressBar;
    private Context mcontext;
    private ResMyConnection myConnection;

    /**
     * Backing list shared with the adapter; rows are appended in place, so the adapter shows
     * changes only after notifyDataSetChanged.
     */
    private ArrayList<Connection_Model> ConnectionModelArrayList;
    private MyConnectionAdapterWithRV recyclerViewAdapter;
    private Connection_Model model;
    private User user;

    private Gson gson;
    /**
     * All three are fetched from AppController with the same argument; only apiUrlWoutQues is
     * appended to the request URL in loadRequest.
     */
    private String header, apiUrlWithQes, apiUrlWoutQues;
    private RelativeLayout defalutMsg;
    private RecyclerView listByRecycler;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String jsonString = "";


    private NetworkResponse networkResponse = null;
    private final String connection_req = "connection_req";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.swipe_tab, null);

        apiUrlWithQes = AppController.getInstance().withQuestion("abc");
        apiUrlWoutQues = AppController.getInstance().withoutQuestion("abc");
        header = AppController.getInstance().UserAgent("abc");

        // Preferences file where the last-seen time for connections is written further down.
        mDefaultprefs = getActivity().getSharedPreferences("defualt preferece", Context.MODE_PRIVATE);
        mcontext = getContext();

        // Progress bar at bottom.
        loading_footer_view = View.inflate(getContext(), R.layout.view_footerloading, null);

        //Recycler view
        listByRecycler = (RecyclerView) view.findViewById(R.id.list_by_recycler);

        // Error network view.
        vNetworkError = view.findViewById(R.id.con_problem_view);
        defalutMsg = (RelativeLayout) view.findViewById(R.id.default_connection_msg);

        // Swipe to refresh layout
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);

        swipeRefreshLayout.setOnRefreshListener(this);


        // Layout manager for recycler view
        layoutManager = new LinearLayoutManager(getContext());
        listByRecycler.setLayoutManager(layoutManager);
        // Reset so a newly created view always starts again from the first page.
        pageCount = 1;

        gson = new Gson();
        myConnection = new ResMyConnection();
        llProgressBar = (LinearLayout) view.findViewById(R.id.loading_bar);

        // Getting user data.
        user = AppController.getInstance().getUser_2();
        ConnectionModelArrayList = new ArrayList<Connection_Model>();
        // The adapter receives this same list instance, so later appends and clears appear on the
        // next notify.
        recyclerViewAdapter = new MyConnectionAdapterWithRV(getActivity(), "my_connection", ConnectionModelArrayList);
        listByRecycler.setAdapter(recyclerViewAdapter);

        // Calling api.
        loadRequest();

        // On Click listener for page with network error.
        vNetworkError.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // pageCount is left unchanged here, so the reload repeats the page that failed.
                if (vNetworkError.getVisibility() == View.VISIBLE) {
                    vNetworkError.setVisibility(View.GONE);
                }

                loadRequest();
            }
        });

        //Resetting message count
        long last_seen = System.currentTimeMillis() + 6000;
        // The stored last-seen time is the current clock plus 6000 ms; commit writes it
        // synchronously before the view is returned.
        SharedPreferences.Editor sharedPreferences = mDefaultprefs.edit();
        sharedPreferences.putLong("connection_last_seen", last_seen);
        sharedPreferences.commit();


        defalutMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast assumes the hosting activity is MainActivity, whose visitorTabName is
                // passed on to Visitors.
                Intent intent = new Intent(getContext(), Visitors.class);
                intent.putExtra("tab_name", ((MainActivity) getActivity()).visitorTabName);
                startActivity(intent);
            }
        });
        //Setting Scroll Listener on Recycler View
        listByRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can reach the end of the list, so callbacks with zero or
                // negative dy are ignored.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalVisibleCount = layoutManager.getItemCount();
                    pastVisibleCount = layoutManager.findFirstVisibleItemPosition();

                    if (hasMorePages) {
                        // The last row is on screen when the first visible position plus the
                        // visible child count equals the item count. With 30 items, 8 children
                        // shown and the first at position 22, 22 + 8 = 30, so page 2 is requested.
                        if ((totalVisibleCount == visibleItemCount + pastVisibleCount)) {
                            pageCount = pageCount + 1;
                            // Cleared before the request so further scroll events cannot start
                            // duplicate loads while this one is in flight; updateData sets it
                            // again from the size of the reply.
                            hasMorePages = false;

                            // The footer loader stays up while the next page loads; updateData
                            // hides it when any successful reply arrives.
                            if (llProgressBar.getVisibility() == View.GONE)
                                llProgressBar.setVisibility(View.VISIBLE);
                            // Load api with next page.
                            loadRequest();
                        }
                    }
                }
            }
        });


        return view;
    }

    /**
     * Execute request.
     */
    private void loadRequest() {
        // Each call reads the current pageCount, so callers must set the page before calling.
        String url = "https://api.eventapp.example/index.php/v2/get?type=user" + "&id=" + user.getUserID() + "&connect=friends&max_result=" + StringUtils.MAX_RESULT + "&appId=" + AppController.getInstance().getAppID() + "&page=" + pageCount + apiUrlWoutQues;
        // The cached copy of this URL is dropped only when online, so that a fresh reply is
        // fetched; offline the request is still issued and the cache is left in place.
        if (ConnectionProvider.isConnectingToInternet(getContext())) {

            Cache.Entry entry = null;
            // A failed cache lookup is only logged; entry then stays null and no removal happens.
            try {
                entry = AppController.getInstance().getRequestQueue().getCache().get(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Checking whether url data is cached or not.
            if (entry != null) {
                // Removing cache before hitting api if data is available.
                AppController.getInstance().getRequestQueue().getCache().remove(url);
            }
        }
        getData(url);
    }

    /**
     * When online it reloads the current page with the loader shown; when offline it only hides
     * the loader and leaves the error view as it is.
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
     * Shows up connection problem view in place of loader.
     */
    public void showConnectionProblemView() {
        // Posted to the UI thread because it changes views and is called from the request
        // callback.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Hiding loader.
                if (llProgressBar.getVisibility() == View.VISIBLE) {
                    llProgressBar.setVisibility(View.GONE);
                }

                // Showing error ui.
                if (vNetworkError.getVisibility() == View.GONE) {
                    vNetworkError.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onStop() {
        // Cancelling api request associate with this screen.
        AppController.getInstance().cancelPendingRequests(connection_req);
        super.onStop();
    }

    /**
     * Turns a "yyy-MM-dd hh:mm:ss" timestamp into a time of day when it falls on today, and
     * otherwise into the day of the month followed by the full month name.
     */
    private String getDateorTime(String date) {

        SimpleDateFormat inputFormatter = new SimpleDateFormat("yyy-MM-dd hh:mm:ss");
        String str = "";
        Date date1 = new Date();
        try {
            // If parsing fails, date1 keeps the current time, so the result becomes the current
            // time of day.
            date1 = inputFormatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date todayDate = new Date();
        String day = new SimpleDateFormat("yyyy-MM-dd").format(date1);
        // Days are compared as formatted yyyy-MM-dd strings, so only the calendar day decides the
        // branch, not the time.
        if (new SimpleDateFormat("yyyy-MM-dd").format(todayDate) == day || new SimpleDateFormat("yyyy-MM-dd").format(todayDate).equals(day)) {
            return new SimpleDateFormat("hh:mm").format(date1);
        } else {
            // The month number runs from 1 to 12 and is reduced by one to index the zero-based
            // getMonths array. Month 3 gives index 2, the third month name in the default locale.
            int month = Integer.parseInt(new SimpleDateFormat("MM").format(date1));
            DateFormatSymbols dateFormatSymbol = new DateFormatSymbols();
            String monthName = dateFormatSymbol.getMonths()[month - 1];
            str = new SimpleDateFormat("dd").format(date1) + " " + monthName;
        }
        return str;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks the fragment as visible to the user each time its state is saved.
        setUserVisibleHint(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView(getActivity(), "My Connection");
    }

    @Override
    public void onRefresh() {
        // When offline the refresh is dropped and only the spinner is stopped, so the current rows
        // stay on screen.
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            if (llProgressBar.getVisibility() == View.VISIBLE)
                llProgressBar.setVisibility(View.GONE);
            // Starts over from page 1 with an empty list; the recycler stays hidden until
            // updateData shows it again with the new rows.
            pageCount = 1;
            ConnectionModelArrayList.clear();
            if (listByRecycler.getVisibility() == View.VISIBLE)
                listByRecycler.setVisibility(View.GONE);
            loadRequest();
        } else {
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void getData(String url) {
        // The "user_info" tag comes back as apiCallResult's second argument and is what routes the
        // reply to updateData.
        APIService.callJsonObjectRequest(getActivity(), url, "user_info", false, false, this);
    }

    private void updateData(String response) {
        jsonString = response;
        // Replaces the previously parsed reply; jsonString keeps the raw text of the latest
        // response.
        myConnection = gson.fromJson(jsonString, ResMyConnection.class);

        // When status is not "true", nothing is appended, but the loader, list and spinner are
        // still reset below.
        if (myConnection.data.status.equals("true")) {

            // hasMorePages is set from the raw detail count before organiser filtering. A full
            // page therefore keeps paging even if few of its rows are shown, and a page shorter
            // than MAX_RESULT stops it.
            List<ResMyConnection.Data.Connection.Friends.Detail> testArray = myConnection.data.connections.friends.detail;

            // If data count is equal or more then 30, there is more page to be called. OR there might be not.
            hasMorePages = testArray.size() >= StringUtils.MAX_RESULT;
            // check if the data size is 0, this may indicate there is no more data
            if (testArray.size() != 0) {
                for (ResMyConnection.Data.Connection.Friends.Detail detail : testArray) {
                    model = new Connection_Model();
                    // Each field is copied in its own try, so one failing field does not lose the
                    // rest of the row.
                    try {
                        model.setName(detail.name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        model.setSender_ID(detail.id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        model.setConnectionId(detail.connect_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        model.setMessage(detail.last_message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        model.setImg_url(detail.profile_picture);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        model.setMsgCount(detail.unseen_message);
                        model.setNote(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        model.setTitle(detail.title);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String date = null;
                    try {
                        date = detail.last_message_date;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // If conversion throws, the date is left unset but the row is still kept
                        // for the organiser check.
                        date = getDateorTime(date);
                        model.setDate(date);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Defaults to 0, so only entries whose isOrganiser is exactly 1 reach the
                    // list; every other parsed row is discarded.
                    int isOrganiser = 0;
                    try {
                        isOrganiser = detail.isOrganiser;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (isOrganiser == 1) {
                        ConnectionModelArrayList.add(model);
                    }

                }
            }
        }
        // The progress bar, list and refresh spinner are reset after every response.
        if (llProgressBar.getVisibility() == View.VISIBLE) {
            llProgressBar.setVisibility(View.GONE);
        }
        if (listByRecycler.getVisibility() == View.GONE) {
            listByRecycler.setVisibility(View.VISIBLE);
        }
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);

        // A single notify after the loop redraws the whole list, including after a refresh has
        // emptied it.
        recyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Starts false, so no page after the first is requested until a reply returns a full page.
     */
    boolean hasMorePages = false;

    @Override
    public void apiCallResult(String status, String failureDescription, String response) {
        if (status.equals("success")) {
            // failureDescription carries the request tag passed in getData. Only successful
            // "user_info" results reach updateData. Other statuses show the error view.
            if (failureDescription.equals("user_info")) {

                updateData(response);
            }
        } else if (getActivity() != null) {
            // The surrounding check skips this UI work once the fragment has no activity, because
            // showConnectionProblemView calls getActivity to reach the UI thread.
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
            showConnectionProblemView();
        }
    }
}
