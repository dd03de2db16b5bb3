/*
 * Shows the pending connection requests the signed-in user has sent, loaded from a server in pages
 * of 30 and appended to a RecyclerView list. onCreateView builds the views once, and starts the
 * first load only when a user with an id is stored. loadRequest builds the page URL, getData hands
 * it to APIService, and apiCallResult receives the JSON. apiCallResult turns each entry into a
 * Connection_Model in connection_modelList, the list the adapter also holds, and sets loadMore
 * when a full page arrived. Scrolling to the bottom while loadMore is set fetches the next page;
 * swipe refresh, onActivityResult and retry reload from an empty list or the current page.
 */
package com.activity.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.adapter.MyConnectionAdapterWithRV;
import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.model.Connection_Model;
import com.model.ResModelPending;
import com.model.User;
import com.network.ConnectionProvider;
import com.valvinia.eapp.R;
import com.utils.APIService;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * pageCount, loadMore and connection_modelList together form the paging state: the scroll listener
 * reads loadMore, loadRequest reads pageCount, and apiCallResult writes loadMore and appends to
 * the list.
 */
public class MyPendingRequests extends Fragment implements SwipeRefreshLayout.OnRefreshListener, APIServiceCallback {
    private View view;
    private String jsonData, apiUrlWithQes, apiUrlWoutQues, header;
    private ListView reqList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Context mcontext;
    /**
     * Request tag passed to cancelPendingRequests in onStop, together with confirmRefTag.
     */
    private String req_json = "request json";
    /**
     * Page number sent to the server: 1 for the first load, raised by one for each scrolled page,
     * and put back to 1 by refresh and onActivityResult.
     */
    private int pageCount = 1;
    private User user;
    private Gson gson;
    private Connection_Model model;
    private ResModelPending resModelPending;
    /**
     * The same list object is given to adapter_, so rows are added or cleared here and then shown
     * with notifyDataSetChanged.
     */
    private ArrayList<Connection_Model> connection_modelList;
    private RecyclerView listRecycerView;
    private LinearLayoutManager layoutManager;
    private MyConnectionAdapterWithRV adapter_;
    private View loading_footer_view;
    /**
     * loadMore is true only after a response with 30 or more rows, and is cleared before the next
     * page is requested, so one scroll to the bottom sends one request.
     */
    private boolean isScroll, dataMore, loadMore;
    private LinearLayout llProgressBar, defaultMsg;
    protected View connectionProblemView;
    private CoordinatorLayout coordinatorLayout;
    private final String confirmRefTag="confirm_reqest";

    /**
     * Filled from the layout manager on every scroll event and compared to detect the end of the
     * list.
     */
    private int currentScrollState, visibleItemCount, totalItemCount, pastVisibleCount;

    private NetworkResponse networkResponse = null;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field; on a later call it is detached from the container
        // and returned as is, so the list and paging state survive without a new load.
        if (view != null) {
            container.removeView(view);
            return view;
        } else {
            connection_modelList = new ArrayList<>();
            view = inflater.inflate(R.layout.swipe_tab, null);

            listRecycerView = (RecyclerView) view.findViewById(R.id.list_by_recycler);
            // The adapter gets the same list object that apiCallResult fills, plus the mode string
            // "pending_request".
            adapter_ = new MyConnectionAdapterWithRV(getActivity(), "pending_request", connection_modelList);
            layoutManager = new LinearLayoutManager(getContext());
            listRecycerView.setLayoutManager(layoutManager);
            listRecycerView.setAdapter(adapter_);

            connectionProblemView = view.findViewById(R.id.con_problem_view);

            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);
            defaultMsg = (LinearLayout) view.findViewById(R.id.layout_no_request);
            swipeRefreshLayout.setOnRefreshListener(this);

            apiUrlWithQes = AppController.getInstance().withQuestion("abc");
            // apiUrlWoutQues is appended to the end of every request URL in loadRequest.
            apiUrlWoutQues = AppController.getInstance().withoutQuestion("abc");
            header = AppController.getInstance().UserAgent("abc");
            mcontext = getContext();

            loading_footer_view = View.inflate(mcontext, R.layout.view_footerloading, null);

            llProgressBar = (LinearLayout) view.findViewById(R.id.loading_bar);
            coordinatorLayout = getActivity().findViewById(R.id.coordinatorLayout);

            resModelPending = new ResModelPending();
            gson = new Gson();

            // Paging starts at page 1 on a fresh view.
            pageCount = 1;
            user = AppController.getInstance().getUser_2();
            // loadRequest builds the URL from user's id, so a load happens only when both are
            // present; otherwise the empty-state message shows and the progress bar is hidden.
            if (user != null && user.getUserID() != null) {
                loadRequest();
            } else {
                if (defaultMsg.getVisibility() == View.GONE) {
                    defaultMsg.setVisibility(View.VISIBLE);
                }
                if (llProgressBar.getVisibility() == View.VISIBLE) {
                    llProgressBar.setVisibility(View.GONE);
                }
            }
        }
        // Tapping the connection-problem view hides it and requests the current page again.
        connectionProblemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (connectionProblemView.getVisibility() == View.VISIBLE) {
                    connectionProblemView.setVisibility(View.GONE);
                }
                loadRequest();
            }
        });

        listRecycerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                                @Override
                                                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                                    super.onScrollStateChanged(recyclerView, newState);
                                                }

                                                @Override
                                                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                    super.onScrolled(recyclerView, dx, dy);
                                                    // These three counts decide the end of the list,
                                                    // e.g. 10 rows on screen with the first at position
                                                    // 20 and 30 in the adapter gives 10 + 20 == 30, so
                                                    // the last row is visible.
                                                    visibleItemCount = layoutManager.getChildCount();
                                                    totalItemCount = layoutManager.getItemCount();
                                                    pastVisibleCount = layoutManager.findFirstVisibleItemPosition();

                                                    if (loadMore) {
                                                        if (totalItemCount == visibleItemCount + pastVisibleCount) {
                                                            //You have reached to the bottom of your RecyclerView

                                                            pageCount = pageCount + 1;
                                                            // Cleared before the request so later scroll events
                                                            // cannot send the same next page again;
                                                            // apiCallResult sets it once the response shows
                                                            // whether more pages exist.
                                                            loadMore = false;
                                                            loadRequest();

                                                            if (llProgressBar.getVisibility() == View.GONE) {
                                                                llProgressBar.setVisibility(View.VISIBLE);
                                                            }
                                                        }
                                                    }

                                                }
                                            }
        );
        return view;

    }

    /**
     * Needs user to be set by onCreateView, since the URL is built from its id.
     */
    private void loadRequest() {
        // max_result=30 matches the 30-row test in apiCallResult that decides whether another page
        // may follow.
        String url = "https://api.events.example/index.php/v2/get?type=user&id=" + user.getUserID() + "&connect=sender&max_result=30&page=" + pageCount + apiUrlWoutQues;

        // When online, a cached response for this URL is removed first so the server's current
        // list is fetched; when offline, the cache entry is left in place and the request is still
        // sent.
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            if (AppController.getInstance().getRequestQueue().getCache().get(url) != null) {
                AppController.getInstance().getRequestQueue().getCache().remove(url);
            }
            getData(url);
        } else {
            getData(url);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 when resultCode is 1042 for any request, or when request 6001
        // returns 1, and only while a connection is available.
        if (resultCode == 1042 || (requestCode == 6001 && resultCode == 1)) {
            if (ConnectionProvider.isConnectingToInternet(getContext())) {
                pageCount = 1;
                if (llProgressBar.getVisibility() == View.VISIBLE) {
                    llProgressBar.setVisibility(View.GONE);
                }
                // Rows are cleared before the load so page 1 is not added after the old rows; the
                // list stays hidden until the response makes it visible.
                connection_modelList.clear();
                if (listRecycerView.getVisibility() == View.VISIBLE) {
                    listRecycerView.setVisibility(View.GONE);
                }
                loadRequest();
            }
        }
    }

    public void showConnectionProblemView() {

        // Posted to the UI thread so it can be called from any thread; it hides the progress bar
        // and list and shows the problem view.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (llProgressBar.getVisibility() == View.VISIBLE) {
                    llProgressBar.setVisibility(View.GONE);
                }
                if (listRecycerView.getVisibility() == View.VISIBLE) {
                    listRecycerView.setVisibility(View.GONE);
                }
                if (connectionProblemView.getVisibility() == View.GONE) {
                    connectionProblemView.setVisibility(View.VISIBLE);

                }

            }
        });

    }


    /**
     * Gives the time as hh:mm when the date falls on today, otherwise day and month name, e.g. a
     * date of March 5 gives "05 March" in an English locale. If parsing fails, d keeps the current
     * time, so the result is the current time. A null input throws NullPointerException, which the
     * callers catch.
     */
    private String getDateorTime(String input) {

        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyy-MM-dd hh:mm:ss");
        Date d = new Date();
        try {
            d = simpleDateFormat2.parse(input);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = sdf.format(d);

        Date date = new Date();
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        String strCurrentDate = sdf2.format(date);

        // Same day shows the time, otherwise the day and month name
        String dateValue = "";
        // Both sides are yyyy-MM-dd strings, so only the calendar day is compared, not the time.
        if (strCurrentDate == strDate || (strCurrentDate.equals(strDate))) {
            dateValue = new SimpleDateFormat("hh:mm").format(d);
        } else {

            String aMonth = new SimpleDateFormat("MM").format(d);
            int month_string = Integer.parseInt(aMonth);
            String date_string = new SimpleDateFormat("dd").format(d);
            DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();


            // getMonths is zero-based while "MM" gives 1 to 12, so "03" becomes 3 and index 2, the
            // third month name for the default locale.
            String month_name = dateFormatSymbols.getMonths()[month_string - 1];
            dateValue = date_string + " " + month_name;
        }
        return dateValue;
    }

    @Override
    public void onStop() {

        // Cancels any queued requests with these two tags when the fragment stops.
        AppController.getInstance().cancelPendingRequests(confirmRefTag);
        AppController.getInstance().cancelPendingRequests(req_json);
        super.onStop();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        setUserVisibleHint(true);
    }

    @Override
    public void onResume() {
        // Reports this screen under the name "Pending Request".
        AppController.getInstance().trackScreenView(getActivity(), "Pending Request");
        super.onResume();
    }


    /**
     * Parses a response the same way apiCallResult does, except that an empty page leaves loadMore
     * unchanged and changes views only when no rows are listed.
     */
    private void updateData(String result) {
        jsonData = result;

        resModelPending = gson.fromJson(jsonData, ResModelPending.class);
        // Reads data.status, then data.connection.pending.sender.detail, so every level must be
        // present in the JSON.
        if (resModelPending.data.status.equals("true")) {


            final List<ResModelPending.Data.Connection.Pending.Sender.Detail> connectionList = resModelPending.data.connection.pending.sender.detail;

            if (connectionList.size() != 0) {
                // A page shorter than the 30 asked for is taken as the last one, e.g. 12 rows
                // clear loadMore while 30 rows set it.
                if (connectionList.size() < 30) {
                    loadMore = false;
                } else {
                    loadMore = true;
                }
                for (ResModelPending.Data.Connection.Pending.Sender.Detail detail : connectionList) {
                    model = new Connection_Model();

                    // Each field is set in its own try, so a failure is printed and the other
                    // fields of the row are still set.
                    try {
                        model.setName(detail.name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        model.setConnectionId(detail.connect_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        model.setImg_url(detail.profile_picture);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        model.setTitle(detail.title);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        model.setMessage(detail.last_message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Stays null when the date cannot be converted, and the row keeps a null date.
                    String dateTime = null;

                    try {
                        dateTime = getDateorTime(detail.last_message_date);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    model.setDate(dateTime);
                    connection_modelList.add(model);

                }

                // The adapter is notified once after the whole page is added, not per row.
                adapter_.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);

                if (defaultMsg.getVisibility() == View.VISIBLE) {
                    defaultMsg.setVisibility(View.GONE);
                }

                if (listRecycerView.getVisibility() == View.GONE) {
                    listRecycerView.setVisibility(View.VISIBLE);
                }
                if (llProgressBar.getVisibility() == View.VISIBLE) {
                    llProgressBar.setVisibility(View.GONE);
                }


            } else if (connection_modelList.size() == 0) {
                if (defaultMsg.getVisibility() == View.GONE) {
                    defaultMsg.setVisibility(View.VISIBLE);
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (llProgressBar.getVisibility() == View.VISIBLE) {
                    llProgressBar.setVisibility(View.GONE);
                }

            }
        }
    }


    /**
     * method makes the network call
     * *
     */
    private void getData(String url) {

        // The tag "pending_request" comes back with the response in apiCallResult, which this
        // fragment receives as the callback.
        APIService.callJsonObjectRequest(getActivity(), url, "pending_request", false, false, this);

    }

    @Override
    public void onRefresh() {

        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            pageCount = 1;
            if (llProgressBar.getVisibility() == View.VISIBLE) {
                llProgressBar.setVisibility(View.GONE);
            }
            connection_modelList.clear();
            if (listRecycerView.getVisibility() == View.VISIBLE) {
                listRecycerView.setVisibility(View.GONE);
            }
            loadRequest();

        } else {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }


    /**
     * Online, this hides the problem view, shows the progress bar and asks for the current page
     * again; offline, it only hides the progress bar.
     */
    public void retry() {
        if (ConnectionProvider.isConnectingToInternet(getActivity())) {
            if (connectionProblemView.getVisibility() == View.VISIBLE) {
                connectionProblemView.setVisibility(View.GONE);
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


    @Override
    public void apiCallResult(String result, String tag, String data) {
        if (result.equals("success") && tag.equals("pending_request")) {
            jsonData = data;

            resModelPending = gson.fromJson(jsonData, ResModelPending.class);
            if (resModelPending.data.status.equals("true")) {


                // Reads the same nested path as updateData, so each level must be present in the
                // JSON.
                final List<ResModelPending.Data.Connection.Pending.Sender.Detail> connectionList = resModelPending.data.connection.pending.sender.detail;

                if (connectionList.size() != 0) {
                    // With max_result=30 in the URL, a short page means the last page: 30 rows set
                    // loadMore and 12 rows clear it.
                    if (connectionList.size() < 30) {
                        loadMore = false;
                    } else {
                        loadMore = true;
                    }
                    for (ResModelPending.Data.Connection.Pending.Sender.Detail detail : connectionList) {
                        model = new Connection_Model();

                        // Each setter is wrapped on its own, so one failing field is printed and
                        // the rest of the row is still filled.
                        try {
                            model.setName(detail.name);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            model.setConnectionId(detail.connect_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            model.setImg_url(detail.profile_picture);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            model.setTitle(detail.title);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            model.setMessage(detail.last_message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Left null when getDateorTime throws, for example on a null date, and the
                        // row is added with a null date.
                        String dateTime = null;

                        try {
                            dateTime = getDateorTime(detail.last_message_date);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        model.setDate(dateTime);
                        connection_modelList.add(model);

                    }

                    // Notified once after the whole page is appended, then the spinner, empty
                    // message and progress bar are put right for a list with rows.
                    adapter_.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);

                    if (defaultMsg.getVisibility() == View.VISIBLE) {
                        defaultMsg.setVisibility(View.GONE);
                    }

                    if (listRecycerView.getVisibility() == View.GONE) {
                        listRecycerView.setVisibility(View.VISIBLE);
                    }
                    if (llProgressBar.getVisibility() == View.VISIBLE) {
                        llProgressBar.setVisibility(View.GONE);
                    }


                } else {
                    // An empty page ends paging; the empty-state message shows only when no
                    // earlier page added rows, so a short last scroll keeps the list visible.
                    loadMore = false;
                    if (connection_modelList.size() == 0 && defaultMsg.getVisibility() == View.GONE) {
                        defaultMsg.setVisibility(View.VISIBLE);
                    }
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    if (llProgressBar.getVisibility() == View.VISIBLE) {
                        llProgressBar.setVisibility(View.GONE);
                    }

                }
            }
        } else if (tag.equals("pending_request")) {
            // On a failed request the spinner is stopped and the problem view replaces the list
            // and progress bar.
            swipeRefreshLayout.setRefreshing(false);
            showConnectionProblemView();
        }

    }
}
