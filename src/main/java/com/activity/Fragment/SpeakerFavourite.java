/*
 * Lists the speakers the user follows, read from the same bookmarks request that also includes
 * agenda and exhibitors; only the speakers array is used here. onCreateView sets up the list with
 * search and filter hidden, picks the language and the tab name used in the empty message, and
 * calls loadData. The reply returns through apiCallResult to handleData, which rebuilds the
 * adapter. Pull-to-refresh, tapping the network-problem view and a follow change reported by the
 * speaker card all run loadData again.
 */
package com.activity.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.activity.VBCard;
import com.adapter.SpeakerListAdapter;
import com.android.volley.Cache;
import com.model.SpeakerAndVisitorModel;
import com.model.User;
import com.network.ConnectionProvider;
import com.utils.APIService;
import com.utils.StringChecker;
import com.valvinia.eapp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the speakers the user follows (bookmarks), the speaker tab of the favourites screens. A
 * row opens the speaker's card; unfollowing in the list removes the row ("myFavourite" listing).
 * Results arrive through apiCallResult under the tag "speaker_fav".
 */
public class SpeakerFavourite extends Fragment implements SwipeRefreshLayout.OnRefreshListener, APIServiceCallback {
    private View view;
    private ListView speakerList;
    private SpeakerListAdapter adapter;
    private RelativeLayout ll_loader, searchBox, rlMainView;
    private ImageView addIcon, filter;
    private TextView defaultText;
    private View netWorkProblem;
    private SwipeRefreshLayout swipeRefreshLayout;
    private User user;
    private String apiUrlBookmark, dynamicTabName;
    private String langString = "en";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.exhibitors, container, false);
        speakerList = view.findViewById(R.id.speaker_and_visitor_list);

        // The app's translation language is used only when the subscription is not "basic";
        // otherwise requests ask for "en".
        user = AppController.getInstance().getUser_2();
        if (!user.getOdashSubscription().equals("basic")) {
            langString = AppController.getInstance().getAppTranslationLang();
        }

        rlMainView = view.findViewById(R.id.main_view);
        ll_loader = view.findViewById(R.id.loading_bar_inspeaker);
        filter = view.findViewById(R.id.filter);
        swipeRefreshLayout = view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);
        addIcon = view.findViewById(R.id.add_icon);
        netWorkProblem = view.findViewById(R.id.con_problem_view);
        defaultText = view.findViewById(R.id.defualt_message);
        searchBox = view.findViewById(R.id.search_box);
        searchBox.setVisibility(View.GONE);
        filter.setVisibility(View.GONE);

        adapter = new SpeakerListAdapter(getActivity(), R.layout.speakers_row, false, "myFavourite");
        speakerList.setAdapter(adapter);
        speakerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Intent intent = new Intent(getActivity(), VBCard.class);
                intent.putExtra("listData", adapter.getItem(position));
                intent.putExtra("activity", "speaker_list");
                intent.putExtra("position", position);
                // 5557 is the request code onActivityResult checks for.
                startActivityForResult(intent, 5557);
            }
        });

        // The tab name is only used in the empty-list message, lower-cased, so "Speakers" there
        // reads "speakers".
        if (getArguments() != null && StringChecker.isNotBlank(getArguments().getString("tabName"))) {
            dynamicTabName = getArguments().getString("tabName").toLowerCase();
        } else {
            dynamicTabName = "Speakers".toLowerCase();
        }

        loadData();

        // A tap retries only when a connection is present; offline it does nothing and the problem
        // view stays.
        netWorkProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionProvider.isConnectingToInternet(getContext())) {
                    netWorkProblem.setVisibility(View.GONE);
                    loadData();
                }
            }
        });
        return view;
    }

    @Override
    public void onRefresh() {
        // Offline no request is made, so the refresh spinner is stopped here.
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            loadData();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The same bookmarks request as the other favourite tabs; online, a cached answer is dropped
     * first.
     */
    private void loadData() {
        apiUrlBookmark = "https://api.eventlisting.example/index.php/v1/user/bookmarks?id=" + user.getUserID() + "&event=" + user.getEvent_id()
                + "&include=agenda,exhibitors,speakers&edition=current&ln=" + langString + AppController.getInstance().withoutQuestion("abc");
        // The cached entry is dropped only when online; offline it is left in place and the
        // request goes out as usual.
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            Cache cache = AppController.getInstance().getRequestQueue().getCache();
            if (cache.get(apiUrlBookmark) != null) {
                cache.remove(apiUrlBookmark);
            }
        }
        // The reply comes back through apiCallResult with the tag "speaker_fav".
        APIService.callJsonObjectRequest(getActivity(), apiUrlBookmark, "speaker_fav", true, false, this);
    }

    /**
     * data.speakers[] {id, name, title, profilePicture, location {cityName, countryName}}; the id
     * is the speaker's user id, which the follow button and the card need.
     */
    private void handleData(String response) throws JSONException {
        JSONObject data = new JSONObject(response).optJSONObject("data");
        // A reply without data stops both spinners but leaves the rows already shown.
        if (data == null) {
            swipeRefreshLayout.setRefreshing(false);
            ll_loader.setVisibility(View.GONE);
            return;
        }
        JSONArray speakers = data.optJSONArray("speakers");
        // Cleared before refilling, so a missing speakers array leaves the adapter empty and the
        // empty message is shown.
        adapter.clear();
        for (int i = 0; speakers != null && i < speakers.length(); i++) {
            JSONObject speaker = speakers.getJSONObject(i);
            SpeakerAndVisitorModel model = new SpeakerAndVisitorModel();
            model.setUserID(speaker.optString("id"));
            model.setName(speaker.optString("name"));
            model.setTitle(speaker.optString("title"));
            // The speaker's title fills both title and designation.
            model.setDesignation(speaker.optString("title"));
            model.setImg_url(speaker.optString("profilePicture"));
            JSONObject location = speaker.optJSONObject("location");
            if (location != null) {
                model.setCity(location.optString("cityName"));
                model.setCountry(location.optString("countryName"));
            }
            // Every speaker listed here is followed.
            model.setConnectStatus("1");
            adapter.add(model);
        }
        adapter.notifyDataSetChanged();

        swipeRefreshLayout.setRefreshing(false);
        ll_loader.setVisibility(View.GONE);
        // With rows the list is shown; with none the add icon and the "not bookmarked" text
        // appear, built from the lower-cased tab name.
        if (adapter.getCount() > 0) {
            rlMainView.setVisibility(View.VISIBLE);
            speakerList.setVisibility(View.VISIBLE);
            defaultText.setVisibility(View.GONE);
        } else {
            addIcon.setVisibility(View.VISIBLE);
            defaultText.setVisibility(View.VISIBLE);
            defaultText.setText(getString(R.string.you_have_not_bookmarked) + " " + dynamicTabName + " " + getString(R.string.yet));
            defaultText.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * The speaker card answers 5557 with "request_sent" when the follow state changed there.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying request_sent true reloads the list; a cancel or an unchanged
        // follow state leaves it as it is.
        if (requestCode == 5557 && data != null && data.getBooleanExtra("request_sent", false)) {
            onRefresh();
        }
    }

    @Override
    public void apiCallResult(String result, String tag, String data) {
        // Replies with another tag or arriving after the fragment is detached are ignored, since
        // the handlers use views and resources.
        if (!isAdded() || !tag.equals("speaker_fav")) {
            return;
        }
        if (result.equals("success")) {
            try {
                handleData(data);
            } catch (JSONException e) {
                e.printStackTrace();
                swipeRefreshLayout.setRefreshing(false);
                ll_loader.setVisibility(View.GONE);
            }
        } else if (result.equals("error")) {
            swipeRefreshLayout.setRefreshing(false);
            ll_loader.setVisibility(View.GONE);
            if (data.equals("No Internet connection.")) {
                netWorkProblem.setVisibility(View.VISIBLE);
            }
        }
    }
}
