/*
 * Shows the signed-in user's bookmarked exhibitors in a swipe-to-refresh list. onCreateView wires
 * the views and calls loadData, which builds the bookmarks URL, evicts any cached Volley entry for
 * it when online, and sends the request through APIService tagged "exhibitor_fav". The reply comes
 * back through apiCallResult, which parses it with Gson into ResMyFavrourite and hands it to
 * handleData. handleData either refills exhibitorModelList, the list the adapter displays, or
 * shows a "not bookmarked yet" message. Swipe refresh, the network banner and a returned result
 * with request code 5554 all re-run the same load path.
 */
package com.activity.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.adapter.ExhibitorListAdapter;
import com.android.volley.Cache;
import com.google.gson.Gson;
import com.model.EventModel;
import com.model.ExhibitorModel;
import com.model.ResMyFavrourite;
import com.model.User;
import com.network.ConnectionProvider;
import com.valvinia.eapp.R;
import com.utils.APIService;

import java.util.ArrayList;
import java.util.List;

public class ExhibitorFavourite extends Fragment implements SwipeRefreshLayout.OnRefreshListener, APIServiceCallback {
    private View view;
    private EventModel eventModel;
    private ListView exhibitorList;
    private ImageView addIcon;
    private ExhibitorListAdapter adapter;

    /**
     * The list handed to the adapter. handleData and onRefresh clear and refill it, then call
     * notifyDataSetChanged so the ListView matches it.
     */
    private List<ExhibitorModel> exhibitorModelList = new ArrayList<>();
    private RelativeLayout ll_loader, searchBox,rlMainView;
    private Gson gson;
    private TextView defaultText;

    private String jsonString, apiUrlBookmark, dynamicTabName;
    private View netWorkProblem;
    private SwipeRefreshLayout swipeRefreshLayout;
    private User user;
    private ProgressBar progressBar;
    /**
     * Value of the ln query parameter. It stays "en" unless onCreateView finds a subscription
     * other than "basic".
     */
    private String langString="en";
    private ListView listView;
    private ImageView filter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.exhibitors, container, false);
        exhibitorList = view.findViewById(R.id.speaker_and_visitor_list);

        user = AppController.getInstance().getUser_2();
        // Subscriptions other than "basic" use the app's translation language. Basic users always
        // request English.
        if (!user.getOdashSubscription().equals("basic")){
            langString = AppController.getInstance().getAppTranslationLang();
        }

        rlMainView = view.findViewById(R.id.main_view);
        ll_loader = view.findViewById(R.id.loading_bar_inspeaker);
        filter=view.findViewById(R.id.filter);
        // This is the same view id as exhibitorList, so both fields refer to one ListView. Only
        // listView gets the adapter.
        listView=view.findViewById(R.id.speaker_and_visitor_list);

        swipeRefreshLayout = view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.grey_dark);
        addIcon = view.findViewById(R.id.add_icon);

        netWorkProblem = view.findViewById(R.id.con_problem_view);
        defaultText = view.findViewById(R.id.defualt_message);

        // initiat searchbox
        searchBox = view.findViewById(R.id.search_box);
        searchBox.setVisibility(View.GONE);
        filter.setVisibility(View.GONE);
        adapter = new ExhibitorListAdapter(getActivity(), R.layout.exhibitors_row, exhibitorModelList,"ExhibitorFavourite" ,ll_loader);
        listView.setAdapter(adapter);

        if (getArguments() != null) {
            // Lower-cased because handleData places the name mid-sentence in the empty-list
            // message. Without arguments it falls back to "exhibitors".
            dynamicTabName = getArguments().getString("tabName").toLowerCase();
        } else {
            dynamicTabName = "Exhibitors".toLowerCase();
        }

        // The first load runs whether or not a connection exists. An offline failure shows the
        // banner through apiCallResult.
        loadData();

        netWorkProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps are ignored, so the banner stays until a connection is present.
                if (ConnectionProvider.isConnectingToInternet(getContext())){
                    if (netWorkProblem.getVisibility() == View.VISIBLE)
                        netWorkProblem.setVisibility(View.GONE);

                    loadData();
                }
            }
        });

        return view;
    }

    /**
     * A non-empty list is cleared and reloaded. An empty list is reloaded too, with the spinner,
     * so exhibitors bookmarked since then appear.
     */
    @Override
    public void onRefresh() {

        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            if (exhibitorModelList.size() > 0) {
                exhibitorModelList.clear();
                adapter.notifyDataSetChanged();
                if (!swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(true);
                if (ll_loader.getVisibility() == View.VISIBLE)
                    ll_loader.setVisibility(View.GONE);
                loadData();
            } else {
                if (!swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(true);
                loadData();
            }
        }else
            swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * load all data
     */
    private void loadData()
    {
        // The string returned for "abc" is appended unchanged to the end of the query.
        String apiUrlWithoutQuestion = AppController.getInstance().withoutQuestion("abc");

        // Example: user id 7, event 3 and langString "en" give the query
        // id=7&event=3&include=agenda,exhibitors,speakers&edition=current&ln=en, followed by the
        // suffix.
        apiUrlBookmark = "https://api.eventlisting.example/index.php/v1/user/bookmarks?" + "id" + "=" + user.getUserID() + "&"
                + "event" + "=" + user.getEvent_id() + "&include=agenda,exhibitors,speakers&edition=current&ln=" + langString+apiUrlWithoutQuestion;

        // Offline, the cached entry is left in place and the request is still issued.
        if(ConnectionProvider.isConnectingToInternet(getContext())) {
            Cache cache = AppController.getInstance().getRequestQueue().getCache();
            Cache.Entry entry = cache.get(apiUrlBookmark);

            // drop the cached response so fresh bookmarks are fetched
            if (entry != null) {
                cache.remove(apiUrlBookmark);
                getData();
            } else
                getData();
        }else {
            getData();
        }


    }


    /**
     * Parses a raw response string into ResMyFavrourite and renders it. This is the same
     * parse-and-render step apiCallResult performs for "exhibitor_fav".
     */
    private void updateData(String response) {
        jsonString = response;
        ResMyFavrourite responseModel = new ResMyFavrourite();
        gson = new Gson();
        responseModel = gson.fromJson(jsonString, ResMyFavrourite.class);
        handleData(responseModel);
    }

    /**
     * The tag "exhibitor_fav" is the key apiCallResult switches on. The two boolean flags go to
     * APIService unchanged.
     */
    private void getData() {
        APIService.callJsonObjectRequest(getActivity(),
               apiUrlBookmark,
                "exhibitor_fav",
                true, false, this);
    }

    private void handleData(ResMyFavrourite responseModel) {

        // A null model or null data changes nothing, so a spinning refresh indicator keeps
        // spinning.
        if (responseModel != null && responseModel.data != null) {

            List<ResMyFavrourite.Data.ExhibitorsFav> exhibitorses = responseModel.data.exhibitors;
            // data.exhibitors must be non-null here. An empty list takes the message branch below.
            if (exhibitorses.size() != 0) {
                // Clearing first makes a reload replace the rows instead of appending duplicates.
                exhibitorModelList.clear();
                for (ResMyFavrourite.Data.ExhibitorsFav exhibitor : exhibitorses) {
                    ExhibitorModel model = new ExhibitorModel();
                    model.setExbId(exhibitor.id);
                    // Status is fixed to "1" for every entry rather than read from the response.
                    model.setExhibitor_status("1");
                    model.setLogo(exhibitor.logo);
                    model.setName(exhibitor.name);
                    // Each exhibitor's location must be non-null, because both city and country
                    // are read from it.
                    model.setCity(exhibitor.location.cityName);
                    model.setCountry(exhibitor.location.countryName);
                    model.setBoothNmbr(exhibitor.boothNo);
                    model.setWebsite(exhibitor.website);
                    exhibitorModelList.add(model);
                }

                if (ll_loader.getVisibility() == View.VISIBLE)
                    ll_loader.setVisibility(View.GONE);

                if (rlMainView.getVisibility() == View.GONE)
                    rlMainView.setVisibility(View.VISIBLE);

                if (listView.getVisibility() == View.GONE)
                    listView.setVisibility(View.VISIBLE);

                if (defaultText.getVisibility() == View.VISIBLE)
                    defaultText.setVisibility(View.GONE);

                if (addIcon.getVisibility() == View.VISIBLE)
                    addIcon.setVisibility(View.GONE);

                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);

                // Notified after the visibility changes, so the list appears already filled.
                adapter.notifyDataSetChanged();

            }else {

                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);

                if (addIcon.getVisibility() == View.GONE)
                    addIcon.setVisibility(View.VISIBLE);

                if (defaultText.getVisibility() == View.GONE)
                    defaultText.setVisibility(View.VISIBLE);

                if (ll_loader.getVisibility() == View.VISIBLE)
                    ll_loader.setVisibility(View.GONE);

                // Example: with tabName "Exhibitors" the text is the you_have_not_bookmarked
                // string, then " exhibitors ", then the yet string.
                defaultText.setText(getContext().getString(R.string.you_have_not_bookmarked) + " " + dynamicTabName + " " + getString(R.string.yet));
                defaultText.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5554) {
            boolean request_sent = data.getExtras().getBoolean("request_sent");
            if (request_sent) {
                // A true request_sent reloads the bookmarks through onRefresh, with the refresh
                // indicator showing.
                onRefresh();
            }
        }
    }


    /**
     * Stops the refresh indicator and the loader and shows the fixed text "No Data Found". The
     * list and add icon keep their current visibility.
     */
    public void noItemView() {
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);

        if (defaultText.getVisibility() == View.GONE)
            defaultText.setVisibility(View.VISIBLE);

        if (ll_loader.getVisibility() == View.VISIBLE)
            ll_loader.setVisibility(View.GONE);

        defaultText.setText("No Data Found");
    }


    /**
     * On "success" the payload is parsed and rendered. On "error" only the exact text "No Internet
     * connection." changes the UI, by showing the network banner; other errors leave the screen as
     * it was. A result that arrives after the fragment has left its screen is dropped.
     */
    @Override
    public void apiCallResult(String result, String tag, String data) {
        if (!isAdded()) {
            return;
        }
        if (result.equals("success")) {
            switch (tag) {
                case "exhibitor_fav":
                    jsonString = data;
                    ResMyFavrourite responseModel;
                    responseModel = new ResMyFavrourite();
                    gson = new Gson();
                    responseModel = gson.fromJson(jsonString, ResMyFavrourite.class);
                    handleData(responseModel);

                    break;
            }

        } else if (result.equals("error")) {
            switch (tag) {
                case "exhibitor_fav":
                    if (data.equals("No Internet connection.")) {
                        if (netWorkProblem.getVisibility() == View.GONE)
                            netWorkProblem.setVisibility(View.VISIBLE);
                    }
                    break;

                default:
                    break;
            }
        }
    }

}
