package com.activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.Listner.RegistrationCallBack;
import com.android.volley.Cache;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.model.BottomBarStatus;
import com.model.EventModel;
import com.model.OrganiserModel;
import com.model.ResModelEventDetailNew;
import com.model.SplashData;
import com.model.User;
import com.network.ConnectionProvider;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.RoundedCornerImage;
import com.utils.StringChecker;
import com.utils.StringUtils;

/**
 * Fragment that shows one event's details, first showing a sponsor splash with a skip countdown
 * when the splash data calls for it.
 */
public class EventDetailCollapse extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, APIServiceCallback,
        RegistrationCallBack, GoogleMap.SnapshotReadyCallback {

    private ResModelEventDetailNew dataAPI;
    private EventModel evModel;
    private OrganiserModel organiserModel;
    private NetworkImageView sponsorOne, sponsorTwo, sponsorThree;
    LinearLayout footerLayout;

    private View view;

    private ProgressDialog pDialog;
    private String eventID;
    private ImageView followingUser;
    private TextView followingTxt;
    private User user;
    private ProgressBar detailPDialog;
    private CoordinatorLayout coordinatorLayout;
    public BottomBarStatus bottomBarStatus;
    private String aboutEventUrl;
    private String queryWoutQues = "";
    public Gson gson;
    private TextView skipTime;
    String language;
    private RelativeLayout llEventTitle;
    private LinearLayout llProgressbar;
    int errorCode;
    private TableRow.LayoutParams tableRowParams;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private TextView eventNameSplash;
    private TextView eventDateSplash;
    private TextView eventVenueSplash;
    private View splash_view;
    private LinearLayout sponsorsLayoutSplash;

    /**
     * Dereferences user, view, splash_view, collapsingToolbarLayout, llProgressbar and
     * detailPDialog without null checks, so all must be assigned before this runs.
     */
    private void initView() {

        llEventTitle.setClickable(false);
        tableRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        tableRowParams.setMargins(1, 1, 1, 1);
        tableRowParams.weight = 1;


        evModel = new EventModel();
        //new model initiate
        organiserModel = new OrganiserModel();
        bottomBarStatus = new BottomBarStatus();

        // For app ID "28" or this one user ID the splash is never shown and details load at once.
        if (getString(R.string.app_id).equals("28")||user.getUserID().equals("33779715")){
            if (splash_view.getVisibility() == View.VISIBLE) {
                splash_view.setVisibility(View.GONE);
            }if (collapsingToolbarLayout.getVisibility()==View.GONE){
                collapsingToolbarLayout.setVisibility(View.VISIBLE);
            }
            loadEventDetail();
        }else{
            SplashData splashData = null;
            // A failure reading splash data is logged and then handled the same as having no
            // splash data.
            try {
                splashData = AppController.getInstance().getSplashData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (splashData == null) {
                // error in getting splash data
                // go normal
                if (splash_view.getVisibility() == View.VISIBLE) {
                    splash_view.setVisibility(View.GONE);
                }
                if (collapsingToolbarLayout.getVisibility()==View.GONE){
                    collapsingToolbarLayout.setVisibility(View.VISIBLE);
                }
                loadEventDetail();
            } else {
                // got some data
                if (splashData.getEventCount() == 1 && !AppController.getInstance().getAppID().equals("274")) {
                    eventNameSplash = view.findViewById(R.id.event_name_splash);
                    eventDateSplash = view.findViewById(R.id.event_date_splash);
                    eventVenueSplash = view.findViewById(R.id.event_venue_splash);
                    skipTime = view.findViewById(R.id.skip_counter);
                    sponsorOne = view.findViewById(R.id.sponsor_one);
                    sponsorTwo = view.findViewById(R.id.sponsor_two);
                    sponsorThree = view.findViewById(R.id.sponsor_three);
                    sponsorsLayoutSplash = view.findViewById(R.id.sponsors_logo);
                    footerLayout = view.findViewById(R.id.skip_ll);
                    ImageView splashLogo = view.findViewById(R.id.splash_logo);
                    // Skip sets the counter to 1, so the next tick decrements it to 0, stops
                    // rescheduling and loads the details.
                    footerLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            errorCode = 1;
                            skipTime.setVisibility(View.INVISIBLE);
                            footerLayout.setVisibility(View.GONE);
                        }
                    });

                    Bitmap bitImg = BitmapFactory.decodeResource(getResources(), R.drawable.event_logo);
                    int radius = 20;  // change the number for more corner curve
                    RoundedCornerImage roundedCornerImage = new RoundedCornerImage();
                    bitImg = roundedCornerImage.roundCornerImage(bitImg, radius);
                    splashLogo.setImageBitmap(bitImg);
                    if (StringChecker.isNotBlank(splashData.getEventName())) {
                        eventNameSplash.setText(splashData.getEventName());
                    }
                    if (StringChecker.isNotBlank(splashData.getEventDate())) {
                        eventDateSplash.setText(splashData.getEventDate());
                    }
                    if (StringChecker.isNotBlank(splashData.getEventVenue())) {
                        eventVenueSplash.setText(splashData.getEventVenue());
                    }
                    // Sponsor logos are all-or-nothing: if any of the three URLs is blank, none is
                    // shown and the row is hidden.
                    if (StringChecker.isNotBlank(splashData.getImageUrl1()) && StringChecker.isNotBlank(splashData.getImageUrl2()) && StringChecker.isNotBlank(splashData.getImageUrl3())) {
                        sponsorOne.setImageUrl(splashData.getImageUrl1(), AppController.getInstance().getImageLoader());
                        sponsorTwo.setImageUrl(splashData.getImageUrl2(), AppController.getInstance().getImageLoader());
                        sponsorThree.setImageUrl(splashData.getImageUrl3(), AppController.getInstance().getImageLoader());
                        sponsorsLayoutSplash.setVisibility(View.VISIBLE);
                    } else {
                        sponsorsLayoutSplash.setVisibility(View.GONE);
                    }
                    if (llProgressbar.getVisibility() == View.VISIBLE) {
                        llProgressbar.setVisibility(View.GONE);
                    }
                    if (detailPDialog.getVisibility() == View.VISIBLE) {
                        detailPDialog.setVisibility(View.GONE);
                    }
                    AnimationUtils.loadAnimation(getContext(), R.anim.zoom_in);
                    // The splash and the collapsing toolbar are never visible together; each
                    // branch shows one and hides the other.
                    if (splash_view.getVisibility() == View.GONE) {
                        splash_view.setVisibility(View.VISIBLE);
                    }
                    if (collapsingToolbarLayout.getVisibility()==View.VISIBLE){
                        collapsingToolbarLayout.setVisibility(View.GONE);
                    }

                    // count down the skip timer once per second, then load the details
                    final Handler handler= new Handler();
                    // The first tick runs after 10 ms, then every 1000 ms. Starting from 5, the
                    // counter shows 4, 3, 2, 1 and loads the details on the tick that reaches 1,
                    // about 3 seconds in.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            errorCode--;
                            skipTime.setText(getString(R.string.formatted_time,errorCode));
                            if (errorCode>1){
                                handler.postDelayed(this,1000);
                            }else {
                                loadEventDetail();
                            }
                        }
                    },10);

                } else {
                    if (splash_view.getVisibility() == View.VISIBLE) {
                        splash_view.setVisibility(View.GONE);
                    }
                    if (collapsingToolbarLayout.getVisibility()==View.GONE){
                        collapsingToolbarLayout.setVisibility(View.VISIBLE);
                    }
                    loadEventDetail();

                }
            }
        }


    }
    /**
     * Also called from the countdown, the skip path and the timeout retry. It rereads the user
     * each time and rebuilds the request URL.
     */
    private void loadEventDetail() {
        user = AppController.getInstance().getUser_2();
        // For a "basic" subscription language is not assigned here and keeps whatever value it
        // already held.
        if (!user.getOdashSubscription().equals("basic")) {
            language = AppController.getInstance().getAppTranslationLang();
        }

        if (!user.getUserID().equals("123456789")) {
            followingUser.setBackground(getResources().getDrawable(R.drawable.attend_cirlce));
            followingTxt.setTextColor(getResources().getColor(R.color.grey_medium));
        }
        queryWoutQues = AppController.getInstance().withoutQuestion("abc");
        eventID = user.getEvent_id();
        pDialog.setMessage(getString(R.string.please_wait_text));
        pDialog.setCancelable(false);
        // This user ID gets a URL with no user parameter and no extra query string; all other
        // users get both.
        if (user.getUserID().equals("123456789")) {
            aboutEventUrl = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER + "index.php/v1/event/detail?id=" + eventID +
                    "&include=schedule,visitors,timing,pastEditions,floorPlan,subVenues,interativeFloorPlan,schedule&ln=" + language;
        } else {
            aboutEventUrl = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER + "index.php/v1/event/detail?id=" + eventID +
                    "&include=schedule,visitors,timing,pastEditions,floorPlan,subVenues,interativeFloorPlan,schedule&user=" + user.getUserID() + "&ln=" + language + queryWoutQues;
        }

        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            // remove old data
           try {
                // Online, the cached response for this exact URL is evicted so the request is not
                // served from cache. If eviction fails, the error is logged and the request still
                // goes out.
                Cache cache = AppController.getInstance().getRequestQueue().getCache();
                if (cache.get(aboutEventUrl) != null)
                    AppController.getInstance().getRequestQueue().getCache().remove(aboutEventUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            getData();
            try {
                // A failure while tagging the device is logged and does not stop loading.
                oneSignalTagAndDeviceAdd(user.getUserID());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Offline, the request is still made and the cache for this URL is left in place.
            getData();
        }
        // Organiser data is loaded on every path, whether or not there is a connection.
        loadOrganiserData();
    }

    /**
     * A blank response is ignored and nothing is rendered or reported.
     */
    private void updateAboutData(String response) {
        if (StringChecker.isNotBlank(response)) {
            gson = new Gson();
            try {
                dataAPI = gson.fromJson(response, ResModelEventDetailNew.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            try {
                // A status code of 0 shows the not-permitted message and skips rendering.
                if (dataAPI.status.code == 0) {
                    Toast.makeText(getContext(), getString(R.string.not_permitted), Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getDetailNewApi(dataAPI);
        }
    }

    private void getData() {
        APIService.callJsonObjectRequest(getActivity(), aboutEventUrl, "about_data", false, false, this);
    }

    /**
     * The progress dialog is dismissed before any message is shown. Offline, only the
     * connection-problem view appears.
     */
    private void updateAboutError(String error) {
        if (pDialog.isShowing()) {
            pDialog.cancel();
        }
        if (!ConnectionProvider.isConnectingToInternet(getContext())) {
            showConnectinoProblem();
            return;
        }
        // Retry is offered only when the error text matches this exact string; any other error
        // shows nothing more.
        if (error.equals("Connection time out.Please try again.")) {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, error, Snackbar.LENGTH_LONG).setAction(getString(R.string.retry),new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry reruns the full load, which rebuilds the URL and evicts the cache
                    // again.
                    loadEventDetail();
                }
            });
            snackbar.show();
        }

    }
}
