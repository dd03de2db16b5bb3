package com.activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.IBinder;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.Listner.APIServiceCallback;
import com.Listner.RegistrationCallBack;
import com.adapter.FeedsAdapter;
import com.adapter.SlideShowAdapter;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.jama.carouselview.CarouselView;
import com.model.Agenda;
import com.model.AgendaTabFilter;
import com.model.AppData;
import com.model.BottomBarStatus;
import com.model.EventDetailData;
import com.model.EventModel;
import com.model.FeedNew;
import com.model.OrganiserModel;
import com.model.ResModelEventDetailNew;
import com.model.ResModelFeedsNew;
import com.model.User;
import com.utils.GoogleLocationApiTracker;
import com.utils.LocationService;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;

/**
 * Fragment showing one event's details; it receives swipe-to-refresh, API and registration
 * callbacks, and Google Map snapshots through the interfaces listed here.
 */
public class EventDetailCollapse extends Fragment implements SwipeRefreshLayout.OnRefreshListener, APIServiceCallback, RegistrationCallBack, GoogleMap.SnapshotReadyCallback {

    private AlertDialog Profile;
    private String aboutEventUrl;
    private NetworkResponse aboutNetworkResponse;
    FeedsAdapter adapter;
    private RelativeLayout addNewFeed;
    private List<ResModelEventDetailNew.Data.Schedule> agendaArray;
    private TextView agendaCTAHeading, agendaCount, agendaHeading;
    private LinearLayout agendaLayout;
    private RelativeLayout agendaLayoutRl;
    private ImageView agendaProfile;
    private AgendaTabFilter agendaTabFilter;
    private TableLayout agendaTableLayout;
    private String apiUrl, apiUrlQuery, apiUrlWithQes, apiUrlWoutQues;
    private AppBarLayout appBarLayout;
    private AppData appData;
    private String appLive, appName, appVersion;
    private TextView atendingTxt;
    private ImageView attendingUser;
    LocationService locationService;
    private ImageView badge;
    private AlphaAnimation blinkanimation;
    public BottomBarStatus bottomBarStatus;
    private TabLayout bottom_tab;
    private GuideView.Builder builder;
    private View cancelledLine;
    /**
     * Boxed Double, so it stays null until assigned, and unboxing it before then throws
     * NullPointerException.
     */
    private Double checkInApiStatus;
    private TextView checkinTxt;
    private ImageView clearImage;
    private LinearLayout cntdwn;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private TextView commentMember;
    private CoordinatorLayout coordinatorLayout;
    private int currentScrollState;
    private long currentTimeMi;
    private ResModelEventDetailNew dataAPI;
    private RelativeLayout dateView;
    private int dayTpe;
    private String daysType;
    private TextView defaultMsg;
    private String description;
    private ProgressBar detailPDialog;
    private ImageView[] dots;
    private int dotsCount;
    private AlertDialog emailDialog;
    private long endTimeMi;
    private EditText enterEmail;
    private EventDetailData evDetailData;
    private EventModel evModel;
    private TextView eventDateSplash;
    private RelativeLayout eventDetailMain;
    private String eventEditionNumber, eventFrequency, eventID;
    private ImageView eventInfoProfile;
    private LinearLayout eventNameAdd;
    private TextView eventNameSplash;
    private String eventStatusLive;
    private TextView eventStatusLiveText, eventVenueSplash;
    private Button exhibitorCountButton;
    LinearLayout footerLayout;
    private String facebookUrl;
    private int feedIdPost;
    private View feedListView;
    private List<FeedNew> feedsList;
    private RecyclerView feedsRecyclerView;
    private Uri file;
    private TextView followingTxt;
    private ImageView followingUser;
    private TextView fullAgendaButton, fullMember, fullSchedule;
    private String functionality;
    private GoogleLocationApiTracker googleLocationApiTracker;
    private boolean gpsEnable;
    public Gson gson;
    private View guide5;
    String eventDateText;
    private String header;
    private LinearLayout horizontalScrollViewImages;
    private String hostedBy;
    String eventLocationText;
    private File imageFile;
    private CarouselView imageSelected;
    private ProgressBar interMemberProgress;
    private LinearLayout internationView;
    private TextView interntnMbrPer;
    private String jsonString;
    String eventTimeText;
    String headerText;
    private LinearLayoutManager layoutManager;
    private LinearLayout liveStreamLL;
    private RelativeLayout llEventTitle;
    private LinearLayout llOrgDetail, llProgressbar;
    private LocationManager lm;
    private View loading_footer_view;
    private Cursor localCursor;
    private String localMemberAPI;
    private ProgressBar localMemberProgress;
    private LinearLayout localMemberView;
    private TextView locatalMemberPer;
    private BroadcastReceiver locationUpdateReceiver;
    String invalidDataReason;
    private GuideView mGuideView;
    private RelativeLayout memberInfoCTA, memberTypeView;
    private NetworkResponse networkResponseFeeds;
    private String newTime;
    private TextView nmbrOfAttending;
    private View no_data_footer_view;
    ProgressDialog loadingDialog;
    private OrganiserModel organiserModel;
    String base64Image;
    private ProgressDialog pDialog;
    private TabLayout pageIndicator;
    private int pastVisibleCount;
    private RelativeLayout placeView;
    private BroadcastReceiver predictedLocationReceiver;
    private RelativeLayout previewBox;
    private ProgressBar progressBar;
    SlideShowAdapter slideShowAdapter;
    private String query, queryWoutQues;
    private ResModelFeedsNew resModelFeedsNew;
    private ImageButton reviewEvent;
    private RelativeLayout reviewEventView;
    private TextView reviewTxt;
    private ImageView rotateImage;
    private int showSession;
    private TextView skipTime;
    private ViewPager slideShowViewPager;
    private View splash_view;
    private NetworkImageView sponsorOne, sponsorThree, sponsorTwo;
    private TextView sponsorsCTAHeadinf, sponsorsComment, sponsorsCount;
    private ViewPager sponsorsImage;
    private LinearLayout sponsorsLayout, sponsorsLayoutSplash;
    private ImageView sponsorsProfile;
    private TextView sponsorsTitle;
    private long startTimeMi;
    private RelativeLayout stats_for_attendee;
    private Button submit;
    private boolean subscribed;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TableRow.LayoutParams tableRowParams;
    private EditText textBox;
    private TableLayout tlPastEdition, tlStats;
    private TextView totalMemberCount;
    private int totalVisibleCount;
    private TextView tvOrgLoc, tv_eventDate, tv_eventMonth, tv_eventName, tv_vanue_name;
    private String twitterUrl;
    private User user;
    private ImageView userImage;
    private View v_conProbelm;
    private VBCard vbCardForTime;
    private View view;
    private TextView viewOnMap;
    private int visibleItemCount;
    private TextView visitorCTAHeading, visitorComment;
    private Button visitorCountButton;
    private RelativeLayout visitorCtaView;
    private ImageView visitorImage1, visitorImage2, visitorImage3, visitorImage4,
            visitorImage5, visitorImage6, visitorImage7;
    private TextView visitorMemberCount;
    private ImageView visitorProfile;
    private String website;
    private ImageButton wentEvent;
    private RelativeLayout wentEventView;
    private ImageView wrapperImage;
    private String wrapperTwoByOne;
    /**
     * Created with the fragment, so the list is never null before any other code runs.
     */
    List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Starts at the first image position.
     */
    private int postitionImage = 0;
    /**
     * Final per instance; its value differs from EVENT_DES_TAG, so the two strings can tell the
     * detail and description requests apart wherever they are used.
     */
    private final String EVENT_DETAIL_TAG = "load event detail req";
    private final String EVENT_DES_TAG = "load event des req";
    /**
     * These flags all start false and only become true once set elsewhere.
     */
    private boolean been_here = false;
    private boolean eventStarted = false;
    private boolean isActiveFound = false;
    /**
     * 0.0 is a valid coordinate pair, so these defaults cannot show on their own whether a
     * location was ever received.
     */
    double latitude = 0.0;
    double longitude = 0.0;
    private boolean atLocation = false;
    private boolean isShowOnce = false;
    private boolean onlineEvent = false;
    /**
     * Stays null until a view is assigned, so any use before that point must check for null.
     */
    private NestedScrollView scrollView1 = null;
    private int offset = 0;
    private boolean loading = true;
    /**
     * Null until image data is stored; an empty array and null are different states.
     */
    private byte[] imageByteData = null;
    private boolean asynIsRunning = false;
    private int scrollPostion = 0;
    /**
     * Created empty rather than null, so it can be iterated before any images are added.
     */
    private List<String> slideShowImages = new ArrayList<>();
    int errorCode = 6;
    /**
     * Defaults to "en" until changed.
     */
    String language = "en";
    /**
     * Null until a response is stored.
     */
    private NetworkResponse networkResponse = null;
    /**
     * Empty string rather than null, so string comparisons on it cannot throw before it is set.
     */
    String action = "";
    private List<String> subvenue = new ArrayList<>();
    private boolean showCheckinReviewDialog = false;

    // Starts location updates once LocationService is bound and stops them when it goes away
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Matched by class-name suffix, so callbacks for any other service bound through this
            // connection are ignored, as is any class whose name merely ends the same way.
            if (name.getClassName().endsWith("LocationService")) {
                // The cast assumes the binder is a LocationService.LocationServiceBinder; any
                // other binder type here throws ClassCastException.
                locationService = ((LocationService.LocationServiceBinder) binder).getService();
                // been_here is read only at connect time; changing the flag afterwards does not
                // reach the running updates until the service is bound again.
                locationService.startUpdatingLocation(been_here);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (name.getClassName().endsWith("LocationService")) {
                // Updates are stopped before the reference is cleared, since the reference cannot
                // be reached once it is null.
                locationService.stopUpdatingLocation();
                // Cleared so that later code sees the service as gone; any use of locationService
                // outside these callbacks has to handle null.
                locationService = null;
            }
        }
    };

    /**
     * These lists are created empty with the fragment, so adding to them never needs a null check.
     */
    private ArrayList<String> daysArray = new ArrayList<>();
    private ArrayList<String> venues = new ArrayList<>();
    private ArrayList<String> types = new ArrayList<>();
    private List<Agenda> agendaList = new ArrayList<>();
    boolean isEnabled = false;
    private BroadcastReceiver mFeedReceiverService = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * All three counters start at zero.
     */
    private int likedFeed = 0, spamFeed = 0, page = 0;
    /**
     * Starts as "checkin" until another value is assigned.
     */
    private String reviewScreen = "checkin";
}
