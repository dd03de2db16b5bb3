/*
 * Shows the signed-in user's bookmarked exhibitors for the current event as a paged list.
 * onCreateView builds the views and adapter and requests page 1, and each reply reaches
 * apiCallResult, where a success is parsed with Gson and passed to handlePostsList.
 * handlePostsList appends rows to exhibitorModelList on the UI thread and switches between the
 * loader, list, empty-text and offline views. The flags dataLoaded, loadMore and onScroll,
 * together with _pageCount, let onScrollStateChanged decide whether an idle scroll at the list's
 * end fetches the next page. Pull-to-refresh clears the rows and starts again from page 1, and
 * tapping a row opens VBCard for that exhibitor.
 */
package com.activity.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.activity.VBCard;
import com.adapter.ExhibitorListAdapter;
import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.model.ExhibitorModel;
import com.model.ResExhibitorNew;
import com.model.SpeakerAndVisitorModel;
import com.model.User;
import com.network.ConnectionProvider;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.StringChecker;
import com.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyBookmarks extends Fragment implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener,APIServiceCallback {
    ResExhibitorNew exhibitorResponse;
    private int currentScrollState;
    /**
     * Becomes true when an empty page arrives while rows are already listed, or when a request
     * fails. While it is true, reaching the end of the list requests no further page. Any
     * non-empty page sets it back to false.
     */
    private boolean dataLoaded;
    /**
     * True when the last onScroll callback found the final item, which is the footer while it is
     * attached, inside the visible range.
     */
    private boolean loadMore;
    /**
     * True when the last parsed page held at least StringUtils.MAX_RESULT rows, so another page
     * may exist. A shorter page turns paging off.
     */
    private boolean onScroll;
    private String listType;
    private ListView exhibitorList;
    private View view;
    private String event_id;
    private TextView noDataFooterText, noDataFound;
    private RelativeLayout rlMain, ll_loader,searchBox;
    private View noInternetConnection, loading_footer_view;
    private int _pageCount = 1;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String url, jsonString;
    private ExhibitorListAdapter exhibitorListAdapter;
    /**
     * Backing list shared with exhibitorListAdapter. Pages are appended to it and only onRefresh
     * empties it, so every change must be followed by notifyDataSetChanged before the list
     * reflects it.
     */
    private List<ExhibitorModel> exhibitorModelList;
    private boolean asynIsRunning = false;
    private User user;
    private NetworkResponse networkResponse = null;
    private String apiWithQuestion, apiWoutQuestion, header;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A view kept from an earlier onCreateView is returned instead of being inflated again, so
        // the rows already loaded and the current page survive the view being recreated. It is
        // removed from container first.
        if (view != null) {
            container.removeView(view);
            return view;
        }

        view = inflater.inflate(R.layout.exhibitors, container, false);
        exhibitorList = (ListView) view.findViewById(R.id.speaker_and_visitor_list);

        exhibitorModelList = new ArrayList<>();

        rlMain = (RelativeLayout) view.findViewById(R.id.main_view);

        noInternetConnection = view.findViewById(R.id.con_problem_view);
        noDataFound = (TextView) view.findViewById(R.id.defualt_message);
        swipeRefreshLayout = view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);
        // The loading footer is inflated without a parent so that addFooterView can attach it and
        // removeFooterView can take it off later.
        loading_footer_view = View.inflate(getActivity(), R.layout.view_footerloading, null);
        View noDataFooterTextView = View.inflate(getActivity(), R.layout.view_footernodata, null);
        noDataFooterText = (TextView) noDataFooterTextView.findViewById(R.id.no_data_footer_txt);
        apiWithQuestion = AppController.getInstance().withQuestion("abc");
        apiWoutQuestion = AppController.getInstance().withoutQuestion("abc");
        header = AppController.getInstance().UserAgent("abc");
        // The stored user supplies both the event id and the user id that go into every request
        // URL.
        user = AppController.getInstance().getUser_2();
        event_id = user.getEvent_id();

        searchBox = view.findViewById(R.id.search_box);
        searchBox.setVisibility(View.GONE);
        ll_loader = (RelativeLayout) view.findViewById(R.id.loading_bar_inspeaker);
        // The adapter holds the same exhibitorModelList instance, so rows that handlePostsList
        // adds appear once notifyDataSetChanged runs.
        exhibitorListAdapter = new ExhibitorListAdapter(getActivity(), R.layout.exhibitors_row, exhibitorModelList, "MyBookmark", ll_loader);
        exhibitorList.setAdapter(exhibitorListAdapter);
        // The footer is attached once here. No code in this class adds it again after any
        // removeFooterView call.
        exhibitorList.addFooterView(loading_footer_view);
        exhibitorList.setOnScrollListener(this);
        exhibitorList.setOnItemClickListener(this);
        loadData();
        swipeRefreshLayout.setOnRefreshListener(this);
        noInternetConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retry();
            }
        });
        return view;
    }


    /**
     * The page sent is whatever _pageCount holds. It is 1 on the first load, onRefresh resets it
     * to 1, and each scroll trigger adds 1.
     */
    private void loadData() {

        url = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER + "index.php/v1/event/exhibitors?id=" + event_id + "&user=" + user.getUserID() + "&page=" + _pageCount + "&max=" + StringUtils.MAX_RESULT + "&bookmarkedOnly=true" + apiWoutQuestion;

        if (ConnectionProvider.isConnectingToInternet(getContext())) {

            // When online, any Volley cache entry stored under this exact URL is removed, so an
            // older copy of this page cannot be served. When offline the cache entry is left in
            // place.
            if (AppController.getInstance().getRequestQueue().getCache().get(url) != null) {
                AppController.getInstance().getRequestQueue().getCache().remove(url);
            }

            // result is not used
            new StringBuilder().append(url).append(listType);

        }
        // The request is sent whether or not a connection was detected.
        getData(url);

    }


    private void updateData(String response) {
        jsonString = response;
        Gson gson = new Gson();
        ResExhibitorNew resExhibitorNew = gson.fromJson(jsonString, ResExhibitorNew.class);
        handlePostsList(resExhibitorNew);
    }

    private void updateError() {
        dataLoaded = true;
        if (ll_loader.getVisibility() == View.VISIBLE) {
            ll_loader.setVisibility(View.GONE);
        }
        if (!ConnectionProvider.isConnectingToInternet(getContext())) {
            if (ll_loader.getVisibility() == View.VISIBLE) {
                ll_loader.setVisibility(View.GONE);
            }
            if (rlMain.getVisibility() == View.VISIBLE) {
                rlMain.setVisibility(View.GONE);
            }
            if (exhibitorList.getVisibility() == View.VISIBLE) {
                exhibitorList.setVisibility(View.GONE);
            }
            if (noInternetConnection.getVisibility() == View.GONE) {
                noInternetConnection.setVisibility(View.VISIBLE);
            }

        }
    }

    private void getData(String apiUrl) {
        // The outcome, whether success or error, is delivered to apiCallResult under the request
        // name bookmark_data.
        APIService.callJsonObjectRequest(getActivity(), apiUrl, "bookmark_data", true, false, this);
    }

    /**
     * Stores the response and works out onScroll on the calling thread, then applies the rows and
     * view changes inside runOnUiThread. Nothing is rendered if the fragment has no activity at
     * that moment.
     */
    private void handlePostsList(ResExhibitorNew list) {
        exhibitorResponse = list;
        if (exhibitorResponse != null) {
            // Paging continues only for a full page, that is when data.size() >= MAX_RESULT. A
            // null response leaves onScroll at its previous value.
            onScroll = exhibitorResponse.data != null && exhibitorResponse.data.size() >= StringUtils.MAX_RESULT;
        }

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A NullPointerException anywhere below is swallowed and leaves the screen as
                    // it was. Causes include a null response or a null data list.
                    try {
                        List<ResExhibitorNew.Data> listData = exhibitorResponse.data;
                        if (listData.size() != 0) {
                            for (ResExhibitorNew.Data exhibitorListingDatum : listData) {
                                // Any page that contains rows clears dataLoaded, which lets
                                // scrolling request the next page again.
                                dataLoaded = false;
                                ExhibitorModel model = new ExhibitorModel();
                                model.setExbId(exhibitorListingDatum.id);
                                model.setWebsite(exhibitorListingDatum.website);
                                model.setName(exhibitorListingDatum.name);
                                // A missing location gives a null city and a null country.
                                model.setCity(exhibitorListingDatum.location != null ? exhibitorListingDatum.location.cityName : null);
                                model.setBoothNmbr(exhibitorListingDatum.boothNo);
                                model.setCountry(exhibitorListingDatum.location != null ? exhibitorListingDatum.location.countryName : null);

                                // Blank or null logos and null connect statuses are stored as
                                // empty strings.
                                if (StringChecker.isNotBlank(exhibitorListingDatum.logo)) {
                                    model.setLogo(exhibitorListingDatum.logo);
                                } else {
                                    model.setLogo("");
                                }
                                try {
                                    if (exhibitorListingDatum.connectStatus != null) {
                                        model.setExhibitor_status(exhibitorListingDatum.connectStatus);
                                    } else {
                                        model.setExhibitor_status("");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Rows are appended, so page 2 lands after page 1's rows.
                                // Duplicates coming back from the server are not filtered.
                                exhibitorModelList.add(model);

                            }

                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            try {
                                // The loading footer is removed after the first page that has
                                // rows. From then on ll_loader is the only progress indicator for
                                // later pages.
                                exhibitorList.removeFooterView(loading_footer_view);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (ll_loader.getVisibility() == View.VISIBLE) {
                                ll_loader.setVisibility(View.GONE);
                            }
                            if (rlMain.getVisibility() == View.GONE) {
                                rlMain.setVisibility(View.VISIBLE);
                            }
                            if (noDataFound.getVisibility() == View.VISIBLE) {
                                noDataFound.setVisibility(View.GONE);
                            }
                            if (exhibitorList.getVisibility() == View.GONE) {
                                exhibitorList.setVisibility(View.VISIBLE);
                            }
                            if (noInternetConnection.getVisibility() == View.VISIBLE) {
                                noInternetConnection.setVisibility(View.GONE);
                            }
                            // Runs after all visibility changes so that the list redraws with the
                            // new rows appended.
                            exhibitorListAdapter.notifyDataSetChanged();
                        } else {   //This is for no data found
                            // An empty page that follows earlier rows marks the end of the
                            // bookmarks. The footer and loader are removed, dataLoaded is set so
                            // scrolling stops asking for pages, and the rows stay as they are.
                            if (exhibitorModelList.size() != 0) {
                                if (exhibitorList.getFooterViewsCount() != 0) {
                                    try {
                                        exhibitorList.removeFooterView(loading_footer_view);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (ll_loader.getVisibility() == View.VISIBLE) {
                                    ll_loader.setVisibility(View.GONE);
                                }
                                dataLoaded = true;
                                return;
                            } else {
                                // If even the first page is empty, the list is hidden and
                                // noDataFound shows the coming_soon string.
                                if (exhibitorList.getVisibility() == View.VISIBLE) {
                                    exhibitorList.setVisibility(View.GONE);
                                }
                            }
                            if (ll_loader.getVisibility() == View.VISIBLE) {
                                ll_loader.setVisibility(View.GONE);
                            }
                            if (noDataFound.getVisibility() == View.GONE) {
                                noDataFound.setVisibility(View.VISIBLE);
                            }
                            noDataFound.setText(getString(R.string.coming_soon));
                        }

                    } catch (NullPointerException ignored) {
                    }
                }

            });
        }
    }

    /**
     * When offline, only the spinner is stopped and the current rows are kept. When online, the
     * rows are cleared and _pageCount returns to 1 before loadData requests the first page again.
     */
    @Override
    public void onRefresh() {
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            _pageCount = 1;
            exhibitorModelList.clear();
            if (ll_loader.getVisibility() == View.VISIBLE) {
                ll_loader.setVisibility(View.GONE);
            }
            loadData();
        } else {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * The paging decision is made only when scrolling comes to rest. A page is requested when the
     * last item is visible (loadMore), the previous page was full (onScroll) and the end has not
     * been reached (!dataLoaded).
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        currentScrollState = scrollState;

        if (currentScrollState == SCROLL_STATE_IDLE) {
            if (!dataLoaded && loadMore && onScroll) {
                if (ll_loader.getVisibility() == View.GONE) {
                    ll_loader.setVisibility(View.VISIBLE);
                }
                // When offline, the loader that was just shown is hidden again and the footer
                // removed. _pageCount stays unchanged, so the next attempt asks for the same page.
                if (ConnectionProvider.isConnectingToInternet(getActivity())) {
                    _pageCount++;
                    loadData();
                } else {
                    try {
                        if (ll_loader.getVisibility() == View.VISIBLE) {
                            ll_loader.setVisibility(View.GONE);
                        }
                        exhibitorList.removeFooterView(loading_footer_view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // When paging is not allowed, the loading footer is removed so that the list ends
                // at its last row.
                if (exhibitorList.getFooterViewsCount() != 0) {
                    try {
                        exhibitorList.removeFooterView(loading_footer_view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * For example, 12 + 6 == 18 sets loadMore to true, and 12 + 6 against 20 sets it to false.
     * While the footer is attached, ListView counts it in totalItemCount.
     */
    @Override
    public void onScroll(AbsListView absListView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        loadMore = firstVisibleItem + visibleItemCount == totalItemCount;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view1, final int i, long l) {
        // getItemAtPosition goes through the list's wrapping adapter, so a tap on the footer
        // returns null and is ignored.
        ExhibitorModel exhibitorModel = (ExhibitorModel) adapterView.getItemAtPosition(i);
        if (exhibitorModel != null) {
            SpeakerAndVisitorModel model = new SpeakerAndVisitorModel();
            model.setName(exhibitorModel.getName());
            // VBCard receives the booth number in the title field, the website in the company
            // field and the exhibitor id in the userID field.
            model.setTitle(exhibitorModel.getBoothNmbr());
            model.setCity(exhibitorModel.getCity());
            model.setCountry(exhibitorModel.getCountry());
            model.setCompany(exhibitorModel.getWebsite());
            model.setImg_url(exhibitorModel.getLogo());
            model.setSummary(exhibitorModel.getProducts());
            model.setConnectStatus(exhibitorModel.getExhibitor_status());
            model.setUserID(exhibitorModel.getExbId());
            model.setConnectStatus(exhibitorModel.getExhibitor_status());
            Intent intent = new Intent(getContext(), VBCard.class);
            intent.putExtra("listData", model);
            intent.putExtra("position", i);
            intent.putExtra("activity", "exhibitor_list");
            // The activity is started through the host activity with request code 5552 and the
            // tapped position, so its result goes to that activity's onActivityResult and not to
            // this fragment's.
            getActivity().startActivityForResult(intent, 5552);
        }
    }

    /**
     * Runs only when a connection is detected. It sets the adapter again and shows the loader
     * before requesting the current page. rlMain and the list become visible again only when
     * handlePostsList renders rows.
     */
    private void retry() {
        if (ConnectionProvider.isConnectingToInternet(getActivity())) {
            exhibitorList.setAdapter(exhibitorListAdapter);
            if (noInternetConnection.getVisibility() == View.VISIBLE) {
                noInternetConnection.setVisibility(View.GONE);
            }
            if (ll_loader.getVisibility() == View.GONE) {
                ll_loader.setVisibility(View.VISIBLE);
            }
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView(getActivity(), "My Bookmarks");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            listType = getArguments().getString("tabName");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Handles only replies tagged bookmark_data. On error, dataLoaded is set so paging stops, and
     * the spinner and loader are hidden. Only if no connection is detected are rlMain and the list
     * swapped for the offline view, and tapping that view calls retry.
     */
    @Override
    public void apiCallResult(String result, String requestName, String response) {
        if (result.equals("success")) {
            if (requestName.equals("bookmark_data")) {
                jsonString = response;

                Gson gson = new Gson();
                ResExhibitorNew resExhibitorNew = new ResExhibitorNew();
                resExhibitorNew = gson.fromJson(jsonString, ResExhibitorNew.class);
                handlePostsList(resExhibitorNew);
            }
        } else if (result.equals("error")) {

            if (requestName.equals("bookmark_data")) {

                dataLoaded = true;
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (ll_loader.getVisibility() == View.VISIBLE) {
                    ll_loader.setVisibility(View.GONE);
                }
                if (!ConnectionProvider.isConnectingToInternet(getContext())) {
                    if (ll_loader.getVisibility() == View.VISIBLE) {
                        ll_loader.setVisibility(View.GONE);
                    }
                    if (rlMain.getVisibility() == View.VISIBLE) {
                        rlMain.setVisibility(View.GONE);
                    }
                    if (exhibitorList.getVisibility() == View.VISIBLE) {
                        exhibitorList.setVisibility(View.GONE);
                    }
                    if (noInternetConnection.getVisibility() == View.GONE) {
                        noInternetConnection.setVisibility(View.VISIBLE);
                    }

                }

            }

        }
    }
}
