package com.activity;
import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.Listner.RegistrationCallBack;
import com.adapter.FeedsAdapter;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.baseActivity.BaseActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.model.EventModel;
import com.model.FeedNew;
import com.model.ResModelEventDetailNew;
import com.model.ResModelFeedsNew;
import com.model.User;
import com.network.CacheRequest;
import com.network.ConnectionProvider;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.StringChecker;
import com.utils.StringUtils;

import io.github.ponnamkarthik.richlinkpreview.MetaData;
import io.github.ponnamkarthik.richlinkpreview.ResponseListener;
import io.github.ponnamkarthik.richlinkpreview.RichPreview;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feed and event-detail screen. It must be hosted by MainActivity, because onPause and eventModel
 * cast getActivity() to it. Both API requests report back to this fragment as APIServiceCallback,
 * and each is sent with its own tag.
 */
public class EventDetailCollapse extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        APIServiceCallback,
        RegistrationCallBack,
        GoogleMap.SnapshotReadyCallback {
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    FeedsAdapter adapter;
    private View v_conProbelm;
    private View feedListView;
    private List<FeedNew> feedsList;
    private CoordinatorLayout coordinatorLayout;
    private RecyclerView feedsRecyclerView;
    private ResModelFeedsNew resModelFeedsNew;
    String invalidDataReason;
    private TextView defaultMsg;

    private int offset;
    private boolean loading;
    public Gson gson;
    private int likedFeed;
    private int spamFeed;
    private ProgressBar detailPDialog;
    private int feedIdPost;
    private VBCard vbCardForTime;

    private User user;
    String eventTimeText;

    boolean isEnabled;
    private String jsonString;
    private List<ResModelEventDetailNew.Data.Schedule> agendaArray;

    private void getNewDataFromEventAgenda() {
        String url = "" + StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER + "index.php/v1/event/detail?id=" + user.getEvent_id() + "&include=schedule&user=" + user.getUserID() + "&ln=" + language;

        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            Cache cache = null;
            Cache.Entry entry = null;
            try {
                cache = AppController.getInstance().getRequestQueue().getCache();
                entry = cache.get(url);
                // The cached copy is removed before an online request so Volley fetches fresh data
                // instead of answering from its cache.
                if (entry != null) {
                    //if cache is exists in our memory then delete here
                    AppController.getInstance().getRequestQueue().getCache().remove(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getDatafromEventDetail(url);
        }
    }

    private void getDatafromEventDetail(String url) {
        // The spinner shown here is hidden in updateEventDetailInfo once the response arrives.
        if (detailPDialog.getVisibility() == View.GONE) {
            detailPDialog.setVisibility(View.VISIBLE);
        }
        // Both requests use this fragment as the callback, and the tag is the argument that
        // separates this response from the feed_data one.
        APIService.callJsonObjectRequest(getActivity(), url, "event_detail_info",
                false, false, this);
    }

    /*update event detail data here*/
    private void updateEventDetailInfo(String response) {
        // The raw response is kept even when it is blank.
        jsonString = response;

        if (StringChecker.isNotBlank(response)) {
            ResModelEventDetailNew resModelEventDetailNew = new ResModelEventDetailNew();
            ResModelEventDetailNew resEventDetail;
            resEventDetail = new Gson().fromJson(response, ResModelEventDetailNew.class);
            try {
                agendaArray = resEventDetail.data.schedule;
                if (detailPDialog.getVisibility() == View.VISIBLE) {
                    detailPDialog.setVisibility(View.GONE);
                }
                setAgendaView(agendaArray);
            } catch (Exception e) {

            }
        }
        // The spinner is hidden even when the response is blank or the schedule could not be read.
        detailPDialog.setVisibility(View.GONE);
    }

    /*here we load organizer data here*/
    private void loadOrganiserData() {
        final String extraParam = AppController.getInstance().withoutQuestion("abc");
        String url = "https://api.eventsapp.example/index.php/listing/organizer_contacts?event=" + user.getEvent_id() + extraParam;
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            Cache cache = null;
            Cache.Entry entry = null;
            try {
                cache = AppController.getInstance().getRequestQueue().getCache();
                entry = cache.get(url);
                if (entry != null) {
                    //if cache is exists in our memory then delete here
                    AppController.getInstance().getRequestQueue().getCache().remove(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getEventContact(url);
        } else {
            getEventContact(url);
        }
    }

    /*get Contact detail here*/
    private void getEventContact(String url) {
        final String userAgent = AppController.getInstance().UserAgent("abc");
        // The request is sent whether or not the device is online.
        CacheRequest jsonArrayRequest = new CacheRequest(Request.Method.GET, url, 300000L,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        if (response != null) {
                            try {
                                eventTimeText = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            try {
                                JSONObject eventObject = new JSONObject(eventTimeText);
                                JSONArray jsonArray = eventObject.getJSONArray("contacts");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.optJSONObject(i);
                                    int userID = object.optInt("id");
                                    // getUserID must hold a decimal integer; parseInt throws on
                                    // anything else, and only JSONException is caught below.
                                    if (userID == Integer.parseInt(user.getUserID())) {
                                        // isEnabled is only ever set to true in this method, so a
                                        // true from an earlier response carries over to later
                                        // calls.
                                        isEnabled = true;
                                        break;
                                    }
                                }
                                // Company contacts are searched only when the user was not found
                                // among the event contacts.
                                if (!isEnabled) {
                                    JSONArray companyArray = eventObject.optJSONArray("company_contacts");
                                    if (companyArray.length() > 0) {
                                        for (int i = 0; i < companyArray.length(); i++) {
                                            JSONObject object = companyArray.optJSONObject(i);
                                            int userID = object.optInt("id");
                                            if (userID == Integer.parseInt(user.getUserID())) {
                                                isEnabled = true;
                                                break;
                                            }
                                        }
                                    }


                                }
                                /*save in user*/
                                user.setEventContact(isEnabled);
                                // The flag is saved with the user so it outlives this fragment.
                                AppController.getInstance().saveUser(user);

                            } catch (JSONException e) {
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                new BaseActivity().getMessage(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                String departurePackage = AppController.getInstance().getPackageVersion("abc");
                params.put("User-Agent", userAgent);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }

    @Override
    public void onPause() {
        // The agenda refresh flag is cleared on leaving, so it is consumed at most once per visit.
        if (((MainActivity) getActivity()).isRefreshAgenda()) {
            ((MainActivity) getActivity()).setRefreshAgenda(false);
        }

        super.onPause();
        // The receiver must be registered before every onPause; unregistering one that is not
        // registered throws.
        getContext().unregisterReceiver(mFeedReceiverService);
    }

    List<Bitmap> bitmaps = new ArrayList<>();
    private BroadcastReceiver mFeedReceiverService;
    private String apiUrl, apiUrlWoutQues;

    private void loadFeeds() {

        apiUrl = "https://api.eventsapp.example/index.php/v1/event/feeds?id=" +
                user.getEvent_id() + "&user=" + user.getUserID() + "&&offset=" + offset + "&max=" + 30 +
                apiUrlWoutQues;
        // The cached page is removed first so a reload of the same offset and user fetches from
        // the network.
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            Cache cache = null;
            Cache.Entry entry = null;
            try {
                cache = AppController.getInstance().getRequestQueue().getCache();
                entry = cache.get(apiUrl);
                if (entry != null) {
                    //if cache is exists in our memory then delete here
                    AppController.getInstance().getRequestQueue().getCache().remove(apiUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getData(apiUrl);
        } else {
            getData(apiUrl);
        }
    }

    String language;
    int errorCode;

    private void updateFeedData(String response) {
        try {
            // If parsing throws, resModelFeedsNew keeps the previous response. On the very first
            // call it stays null, and the status check then lands in the outer catch.
            try {
                resModelFeedsNew = gson.fromJson(response, ResModelFeedsNew.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            // Any status code other than 1 ends the load. Feeds already listed stay on screen; the
            // empty message is shown only when the list is empty.
            if (resModelFeedsNew.status.code != 1) {

                swipeRefreshLayout.setRefreshing(false);
                if (detailPDialog.getVisibility() == View.VISIBLE) {
                    detailPDialog.setVisibility(View.GONE);
                }
                if (feedsList.size() == 0) {
                    if (defaultMsg.getVisibility() == View.GONE) {
                        defaultMsg.setVisibility(View.VISIBLE);
                    }
                    defaultMsg.setText("");
                }
                return;
            }


            List<ResModelFeedsNew.DataFeed> dataFeedResponseCorr = resModelFeedsNew.data;

            // The threshold must match the max=30 sent in loadFeeds. A full page of 30 means
            // another page may exist, so paging stays on; a shorter page ends it.
            if (dataFeedResponseCorr.size() >= 30) {
                loading = true;

            } else {
                loading = false;

            }


            if (dataFeedResponseCorr.size() > 0) {
                for (int i = 0; i < dataFeedResponseCorr.size(); i++) {
                    FeedNew feedItem = new FeedNew();

                    // Only the feed whose id equals feedIdPost gets the fragment's bitmaps list
                    // attached, and it is passed as the same list object.
                    if (feedIdPost == dataFeedResponseCorr.get(i).id) {

                        feedItem.setBitmaps(bitmaps);

                    }
                    try {
                        feedItem.setId(dataFeedResponseCorr.get(i).id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        feedItem.setUserID(dataFeedResponseCorr.get(i).userId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        feedItem.setUserName(dataFeedResponseCorr.get(i).userName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        feedItem.setLikes(dataFeedResponseCorr.get(i).likes);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        likedFeed = dataFeedResponseCorr.get(i).userAction.Userlike;
                        feedItem.setUserLike(likedFeed);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // spamFeed is a field and is only assigned when this read succeeds. If
                    // userAction is missing, the value from the previous item decides whether this
                    // item is added below.
                    try {
                        spamFeed = dataFeedResponseCorr.get(i).userAction.spam;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {

                        if (StringChecker.isNotBlank(dataFeedResponseCorr.get(i).source)) {
                            feedItem.setSource(dataFeedResponseCorr.get(i).source);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    try {
                        feedItem.setComments(dataFeedResponseCorr.get(i).comments);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String created = null, convertedDate = null;
                    try {
                        created = vbCardForTime.getTime(dataFeedResponseCorr.get(i).created);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        convertedDate = vbCardForTime.getDate(dataFeedResponseCorr.get(i).created);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // With getDate returning "today" only the time is shown; otherwise the text is
                    // "<date> at <time>". If the date is blank, no created date is set.
                    if (StringChecker.isNotBlank(convertedDate)) {
                        if (convertedDate.equals("today")) {
                            feedItem.setCreatedDate(created);
                        } else {
                            feedItem.setCreatedDate(convertedDate + " at " + created);
                        }
                    }

                    try {
                        feedItem.setProfilePic(dataFeedResponseCorr.get(i).profilePicture);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (StringChecker.isNotBlank(dataFeedResponseCorr.get(i).comment)) {
                            // The mp4 test comes before the http test, so a link ending in mp4 is
                            // shown as video and never gets a link preview.
                            if (dataFeedResponseCorr.get(i).comment.endsWith("mp4")) {
                                feedItem.setType("video");
                                feedItem.setComment(dataFeedResponseCorr.get(i).comment);
                                feedItem.setSource("mp4");
                            } else if (dataFeedResponseCorr.get(i).comment.contains("http") && !dataFeedResponseCorr.get(i).source.equals("tweets")) {
                                feedItem.setShowProgressBar(true);
                                feedItem.setLink(dataFeedResponseCorr.get(i).comment);
                                final String tag = dataFeedResponseCorr.get(i).comment;
                                // The preview callbacks fill in feedItem after it has already been
                                // put in feedsList. showProgressBar marks the item as still
                                // waiting for its preview.
                                RichPreview richPreview = new RichPreview(new ResponseListener() {
                                    @Override
                                    public void onData(MetaData metaData) {
                                        feedItem.setImage(metaData.getImageurl().replaceAll("m.youtube", "www.youtube"));
                                        feedItem.setTitle(metaData.getTitle());
                                        feedItem.setMetaUrl(metaData.getUrl());
                                        feedItem.setLink(metaData.getUrl());

                                        feedItem.setDescription(metaData.getDescription());
                                        feedItem.setType("url");
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        // On preview failure the raw link becomes the title, so
                                        // the card still shows text.
                                        feedItem.setTitle(tag);
                                    }
                                });
                                richPreview.getPreview(dataFeedResponseCorr.get(i).comment);

                            } else {
                                feedItem.setComment(dataFeedResponseCorr.get(i).comment);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // This block runs after the comment block, so any type it sets replaces the
                    // type set from the comment. A null media list throws and is caught, leaving
                    // the comment fields as they were.
                    try {
                        if (dataFeedResponseCorr.get(i).media.size() > 1) {
                            feedItem.setType("images");
                            List<String> media = new ArrayList<>();
                            for (int j = 0; j < dataFeedResponseCorr.get(i).media.size(); j++) {
                                media.add(dataFeedResponseCorr.get(i).media.get(j));
                            }
                            feedItem.setImages(media);

                        } else if (dataFeedResponseCorr.get(i).media.size() == 1) {
                            if (dataFeedResponseCorr.get(i).media.get(0).endsWith("mp4")) {
                                feedItem.setType("video");
                                feedItem.setComment(dataFeedResponseCorr.get(i).comment);
                                feedItem.setSource("mp4");
                            } else if (dataFeedResponseCorr.get(i).media.get(0).contains("http") && !dataFeedResponseCorr.get(i).source.equals("tweets")
                                    && !dataFeedResponseCorr.get(i).media.get(0).contains("gifbt") && !dataFeedResponseCorr.get(i).media.get(0).contains("c1.eventsapp.example")) {
                                feedItem.setLink(dataFeedResponseCorr.get(i).media.get(0));
                                final String tag = dataFeedResponseCorr.get(i).media.get(0);
                                feedItem.setShowProgressBar(true);
                                RichPreview richPreview = new RichPreview(new ResponseListener() {
                                    @Override
                                    public void onData(MetaData metaData) {
                                        feedItem.setTitle(metaData.getTitle());
                                        feedItem.setDescription(metaData.getDescription());
                                        feedItem.setMetaUrl(metaData.getUrl());
                                        feedItem.setImage(metaData.getImageurl());
                                        feedItem.setType("url");
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        feedItem.setTitle(tag);
                                    }
                                });
                                richPreview.getPreview(dataFeedResponseCorr.get(i).media.get(0));
                            } else {
                                feedItem.setImage(dataFeedResponseCorr.get(i).media.get(0));
                                feedItem.setType("images");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The empty message is hidden as soon as any item is processed, even one that
                    // is then dropped as spam.
                    if (defaultMsg.getVisibility() == View.VISIBLE) {
                        defaultMsg.setVisibility(View.GONE);
                    }
                    // Items flagged spam == 1 are dropped here, after all their fields have been
                    // filled.
                    if (spamFeed != 1) {
                        feedsList.add(feedItem);
                    }


                }


                swipeRefreshLayout.setRefreshing(false);

                if (feedsRecyclerView.getVisibility() == View.GONE) {
                    feedsRecyclerView.setVisibility(View.VISIBLE);

                }

                if (feedListView.getVisibility() == View.GONE) {
                    feedListView.setVisibility(View.VISIBLE);

                }
                if (detailPDialog.getVisibility() == View.VISIBLE) {
                    detailPDialog.setVisibility(View.GONE);
                }

                adapter.notifyDataSetChanged();

            } else if (dataFeedResponseCorr.size() == 0) {

                // An empty page while items are already listed means the end was reached, so
                // paging is switched off without showing the empty message.
                if (feedsList.size() != 0) {
                    swipeRefreshLayout.setRefreshing(false);
                    if (detailPDialog.getVisibility() == View.VISIBLE) {
                        detailPDialog.setVisibility(View.GONE);
                    }
                    loading = false;
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    if (detailPDialog.getVisibility() == View.VISIBLE) {
                        detailPDialog.setVisibility(View.GONE);
                    }
                    if (feedsList.size() == 0) {
                        if (defaultMsg.getVisibility() == View.GONE) {
                            defaultMsg.setVisibility(View.VISIBLE);
                        }
                        defaultMsg.setText("");
                    }
                }
            }
        } catch (Exception e) {
            swipeRefreshLayout.setRefreshing(false);
            if (detailPDialog.getVisibility() == View.VISIBLE) {
                detailPDialog.setVisibility(View.GONE);
            }
            if (feedsList.size() == 0) {
                if (defaultMsg.getVisibility() == View.GONE) {
                    defaultMsg.setVisibility(View.VISIBLE);
                }
                defaultMsg.setText("");
            }
        }
    }

    private void getData(String url) {
        APIService.callJsonObjectRequest(getActivity(), url, "feed_data",
                false, false, this);
    }

    /*error listener here*/
    private void updateFeedError(String error) {

        // Only when offline does the feed list get hidden and the connection view shown, with a
        // retry action. A server error only shows its message in a snackbar.
        if (!ConnectionProvider.isConnectingToInternet(getContext())) {
            if (v_conProbelm.getVisibility() == View.GONE) {
                v_conProbelm.setVisibility(View.VISIBLE);

            }
            if (feedsRecyclerView.getVisibility() == View.VISIBLE) {
                feedsRecyclerView.setVisibility(View.GONE);

            }

            if (feedListView.getVisibility() == View.VISIBLE) {
                feedListView.setVisibility(View.VISIBLE);

            }
            swipeRefreshLayout.setRefreshing(false);

            if (detailPDialog.getVisibility() == View.VISIBLE) {
                detailPDialog.setVisibility(View.GONE);
            }
            Snackbar.make(coordinatorLayout, "No Internet connection.", Snackbar.LENGTH_LONG)
                    .setAction(getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            retry();
                        }
                    }).show();

        } else {
            Snackbar.make(coordinatorLayout, error,
                    Snackbar.LENGTH_LONG).show();
        }
        // The spinner is hidden on both paths, including the server-error one.
        detailPDialog.setVisibility(View.GONE);

    }

    @Override
    public void onRefresh() {
        // offset is reset and the list cleared before loading so a refresh replaces the feed
        // rather than appending to it.
        offset = 0;
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            feedsList.clear();
            adapter.notifyDataSetChanged();
            loadFeeds();
        } else {
            Snackbar.make(coordinatorLayout, "No Internet connection.", Snackbar.LENGTH_LONG)
                    .setAction(getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            retry();
                        }
                    }).show();
            // Offline, the pull-to-refresh spinner is stopped here, because no response will
            // arrive to stop it.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }

    }

    /**
     * The argument is overwritten, so callers always get the hosting activity's model whatever
     * they pass.
     */
    public EventModel eventModel(EventModel eventModel) {
        eventModel = ((MainActivity) getActivity()).getEventModel();
        return eventModel;
    }

}
