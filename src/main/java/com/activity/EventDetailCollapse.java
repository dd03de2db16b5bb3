/*
 * Builds and runs the event detail screen inside MainActivity. onCreateView binds the views and
 * click handlers, then initView either runs a short splash countdown or goes straight to
 * loadEventDetail. Detail and feed results come back through apiCallResult. The about_data result
 * flows through getDetailNewApi, showEventDetailView, countDownStart and aboutEventNew, which fill
 * evDetailData and evModel, store the event phase in AppController, build the agenda table and
 * floor plans, and then request the first feed page. Check-in runs through a permission, GPS and
 * LocationService chain whose distance broadcasts send the check-in and atLocation requests. Feed
 * posts keep cropped bitmaps in bitmaps and upload them after the text post succeeds.
 */
package com.activity;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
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
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.Listner.APIServiceCallback;
import com.Listner.RegistrationCallBack;
import com.activity.Fragment.Badge;
import com.activity.Fragment.CompleteProfile;
import com.activity.Fragment.ExhibitorsFragment;
import com.activity.Fragment.Login;
import com.activity.Fragment.MapActivity;
import com.activity.Fragment.Settings;
import com.activity.Fragment.Sponsors;
import com.activity.Fragment.Visitors;
import com.adapter.FeedsAdapter;
import com.adapter.SlideShowAdapter;
import com.adapter.ViewPagerAdapter;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.NetworkImageView;
import com.baseActivity.BaseActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jama.carouselview.CarouselScrollListener;
import com.jama.carouselview.CarouselView;
import com.jama.carouselview.CarouselViewListener;
import com.jama.carouselview.enums.IndicatorAnimationType;
import com.jama.carouselview.enums.OffsetType;
import com.model.Agenda;
import com.model.AgendaTabFilter;
import com.model.AppData;
import com.model.AppReviewModel;
import com.model.BottomBarStatus;
import com.model.CoachMarkScreenData;
import com.model.EventDetailData;
import com.model.EventModel;
import com.model.FeedNew;
import com.model.FloorModel;
import com.model.OrganiserModel;
import com.model.ResModelEventDetailNew;
import com.model.ResModelFeedsNew;
import com.model.SpeakerAndVisitorModel;
import com.model.SplashData;
import com.model.Sponsers;
import com.model.TabData;
import com.model.TabName;
import com.model.TabsInfo;
import com.model.User;
import com.network.CacheRequest;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OneSignal;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.utils.APIService;
import com.utils.AlertDialogController;
import com.utils.AppLog;
import com.utils.AppReviewSavedData;
import com.utils.CameraOutputUri;
import com.utils.CoachMarksSaveddData;
import com.utils.Datepicker;
import com.utils.GoogleLocationApiTracker;
import com.utils.LocationService;
import com.utils.PermissionHandler;
import com.utils.RoundedCornerImage;
import com.utils.StringChecker;
import com.utils.StringUtils;
import com.utils.TabsDataController;
import com.valvinia.eapp.R;
import io.github.ponnamkarthik.richlinkpreview.MetaData;
import io.github.ponnamkarthik.richlinkpreview.ResponseListener;
import io.github.ponnamkarthik.richlinkpreview.RichPreview;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import jp.wasabeef.picasso.transformations.CropCircleTransformation;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

/**
 * Fragment showing one event's details; it receives swipe-to-refresh, API and registration
 * callbacks, and Google Map snapshots through the interfaces listed here.
 *
 * Fragment that shows one event's details, first showing a sponsor splash with a skip countdown
 * when the splash data calls for it.
 *
 * Event detail screen. It shows the agenda and a paged feed, and every network result for it comes
 * back through apiCallResult, keyed by api_name.
 *
 * Event detail screen. It shows dates and venue, derives the event phase (prior, started, over)
 * from the event dates, and sends attend and check-in requests.
 *
 * Event detail screen shown as a fragment of MainActivity. It also serves as the callback for API
 * responses, pull-to-refresh, registration results and map snapshots. Several steps cast
 * getActivity() to MainActivity, so the fragment must be attached to that activity.
 *
 * Event detail fragment that builds the shared event model, shows the agenda and floor plans, and
 * drives location-based check-in.
 *
 * Feed and event-detail screen. It must be hosted by MainActivity, because onPause and eventModel
 * cast getActivity() to it. Both API requests report back to this fragment as APIServiceCallback,
 * and each is sent with its own tag.
 */
public class EventDetailCollapse extends Fragment implements SwipeRefreshLayout.OnRefreshListener, APIServiceCallback, RegistrationCallBack, GoogleMap.SnapshotReadyCallback {

    private AlertDialog Profile;
    /**
     * Detail URL built in loadEventDetail from the stored event, the chosen language and, for any
     * user other than the fixed ID, the user ID and query suffix. The same string is the cache key
     * removed before each request, so the detail is always fetched fresh.
     */
    private String aboutEventUrl;
    private NetworkResponse aboutNetworkResponse;
    /**
     * Shares the feedsList instance with this fragment, so each change to that list is followed by
     * notifyDataSetChanged, as the feed handlers, onRefresh and aboutEventNew do. The fragment
     * itself is passed as the adapter's third argument.
     */
    FeedsAdapter adapter;
    private RelativeLayout addNewFeed;
    /**
     * Schedule list from the event_detail_info response, the agenda-only refresh started from
     * onResume. It is handed straight to setAgendaView to rebuild the agenda preview.
     */
    private List<ResModelEventDetailNew.Data.Schedule> agendaArray;
    private TextView agendaCTAHeading, agendaCount, agendaHeading;
    private LinearLayout agendaLayout;
    private RelativeLayout agendaLayoutRl;
    private ImageView agendaProfile;
    /**
     * Built at the end of setAgendaView from the deduplicated day, venue and type lists and stored
     * on evModel, which is then published to MainActivity and AppController.
     */
    private AgendaTabFilter agendaTabFilter;
    private TableLayout agendaTableLayout;
    /*Feed Details*/
    private String apiUrl, apiUrlQuery, apiUrlWithQes, apiUrlWoutQues;
    private AppBarLayout appBarLayout;
    /**
     * Looked up only when the app_id resource equals 28, so for every other app it stays null.
     * getDetailNewApi treats null as having no live-app data and opens the login page instead of
     * the live-detail screen.
     */
    private AppData appData;
    /**
     * appName falls back to the app_name string when app data is absent. appLive holds the app
     * data's Android status; getDetailNewApi opens the live-detail screen only when it equals 1.
     */
    private String appLive, appName, appVersion;
    private TextView atendingTxt;
    private ImageView attendingUser;
    /**
     * Set by serviceConnection once LocationService is bound, and cleared when it disconnects. The
     * location receiver reads its distance field directly. call_attend_api checks it for null
     * first, because the attend request can be sent without the service bound.
     */
    LocationService locationService;
    private ImageView badge;
    /**
     * One animation instance shared by every ongoing-session marker in the agenda table, so all
     * the markers blink in step.
     */
    private AlphaAnimation blinkanimation;
    /**
     * Public so other code can read which bottom bar sections apply. getDetailNewApi sets its
     * exhibitor status from whether the response has exhibitor stats, and initView makes a new
     * instance on each call.
     */
    public BottomBarStatus bottomBarStatus;
    private TabLayout bottom_tab;
    private GuideView.Builder builder;
    private View cancelledLine;
    /**
     * Holds the last result of checkUserLocation: the computed distance, or 10.0 when an event
     * coordinate passed in is null.
     */
    private Double checkInApiStatus;
    private TextView checkinTxt;
    private ImageView clearImage;
    private LinearLayout cntdwn;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private TextView commentMember;
    private CoordinatorLayout coordinatorLayout;
    private int currentScrollState;
    /**
     * Scratch value written by isSessionActive on every call: the current time in epoch
     * milliseconds. startTimeMi and endTimeMi, declared further down, hold the session start and
     * end in the same unit.
     */
    private long currentTimeMi;
    /**
     * Latest parsed event detail response. It starts as an empty model from onCreateView and is
     * replaced in apiCallResult. showEventDetailView reads the event status from this field rather
     * than from its parameter.
     */
    private ResModelEventDetailNew dataAPI;
    private RelativeLayout dateView;
    /**
     * Running day number for agenda rows, paired with daysType, which holds its label such as Day
     * 2. Both carry over from one schedule item to the next inside setAgendaView.
     */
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
    /**
     * Created fresh by getDetailNewApi for each rendered response, and null before the first one.
     * countDownStart, showSponsors, startLocationService, checkInUserApi and the CheckIn task all
     * read it, so they only work after a detail response has been rendered.
     */
    private EventDetailData evDetailData;
    /**
     * Event model shared with the rest of the app. getDetailNewApi and aboutEventNew fill it, then
     * hand it to MainActivity and AppController. initView replaces it, so a retry starts from an
     * empty model.
     */
    private EventModel evModel;
    private TextView eventDateSplash;
    private RelativeLayout eventDetailMain;
    /**
     * Starts as the user's stored event ID in loadEventDetail and is overwritten with the
     * response's ID in getDetailNewApi. The attend requests send this value.
     */
    private String eventEditionNumber, eventFrequency, eventID;
    private ImageView eventInfoProfile;
    private LinearLayout eventNameAdd;
    private TextView eventNameSplash;
    /**
     * The event's status string from the response. countDownStart treats the event as started only
     * when this is neither postponed nor cancelled, ignoring case.
     */
    private String eventStatusLive;
    private TextView eventStatusLiveText, eventVenueSplash;
    private Button exhibitorCountButton;
    LinearLayout footerLayout;
    private String facebookUrl;
    /**
     * ID of the feed returned by the last successful text post that had images picked. When a feed
     * page holds an item with this ID, that item gets the local bitmaps, so the post shows its
     * images right away.
     */
    private int feedIdPost;
    private View feedListView;
    /**
     * Backing list of the feed adapter, with pages appended in arrival order. onRefresh and
     * aboutEventNew clear it and reset offset to 0 before asking for the first page again.
     */
    private List<FeedNew> feedsList;
    private RecyclerView feedsRecyclerView;
    private Uri file;
    private TextView followingTxt;
    private ImageView followingUser;
    private TextView fullAgendaButton, fullMember, fullSchedule;
    private String functionality;
    private GoogleLocationApiTracker googleLocationApiTracker;
    /**
     * Whether the GPS provider was on at the last check. checkGpsConnection, showDialogToCheckin
     * and the 1013 result case refresh it.
     */
    private boolean gpsEnable;
    public Gson gson;
    private View guide5;
    String eventDateText;
    private String header;
    private LinearLayout horizontalScrollViewImages;
    private String hostedBy;
    String eventLocationText;
    private File imageFile;
    /**
     * Carousel in the post dialog. It is assigned only when feedDialogFull runs; showImageSlider
     * and the crop result use it, and images can only be added from that dialog.
     */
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
    /**
     * Location manager set by checkGpsConnection and showDialogToCheckin. The 1013 result case
     * reads it, which works because the settings screen is only opened from checkGpsConnection
     * after the manager has been set.
     */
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
    String imagePath, base64Image;
    /*Update details*/
    private ProgressDialog pDialog;
    private TabLayout pageIndicator;
    private int pastVisibleCount;
    private RelativeLayout placeView;
    private BroadcastReceiver predictedLocationReceiver;
    private RelativeLayout previewBox;
    private ProgressBar progressBar;
    SlideShowAdapter slideShowAdapter;
    /**
     * Timer behind the header slideshow. createSlideShow cancels the old one before making a new
     * one, and onDestroy cancels it so its thread stops posting slide changes.
     */
    private Timer swipeTimer;
    private String query;
    private String queryWoutQues = "";
    private ResModelFeedsNew resModelFeedsNew;
    private ImageButton reviewEvent;
    private RelativeLayout reviewEventView;
    private TextView reviewTxt;
    private ImageView rotateImage;
    /**
     * Number of ongoing or upcoming sessions met so far in the current setAgendaView pass.
     */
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
    /**
     * Formats each feed item's created value into the date and time strings shown on the feed
     * card.
     */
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
     * Cropped images are collected here in order. The feed whose id equals feedIdPost is given
     * this list.
     */
    List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Index of the carousel image now in view, kept current by the bind and scroll callbacks in
     * showImageSlider. The remove button deletes the bitmap at this index.
     */
    private int postitionImage = 0;
    /**
     * Request tag values. onDestroy cancels pending requests using string literals with these same
     * values.
     */
    private final String EVENT_DETAIL_TAG = "load event detail req";
    private final String EVENT_DES_TAG = "load event des req";
    /**
     * These flags all start false and only become true once set elsewhere.
     * Set to true once the response reports a positive check-in status.
     */
    private boolean been_here = false;
    private boolean eventStarted = false;
    private boolean isActiveFound = false;
    double latitude = 0.0;
    double longitude = 0.0;
    /**
     * Mirrors the server's atLocation flag for this user. It is read from the detail stats, set by
     * a successful check-in, and changed by atLocationChange only when the server answers status
     * 1. onDestroyView sends 0 while it is still true.
     */
    private boolean atLocation = false;
    private boolean isShowOnce = false;
    /**
     * Set when the event city equals online, ignoring case. It hides the country in the venue
     * line, skips the venue check-in prompt, and makes the check-in button send the attend request
     * instead.
     */
    private boolean onlineEvent = false;
    private NestedScrollView scrollView1 = null;
    /**
     * Feed paging offset, sent as the offset parameter. It grows by StringUtils.MAX_RESULT each
     * time the scroll view reaches its bottom, and onRefresh and aboutEventNew reset it to 0.
     */
    private int offset = 0;
    /**
     * True when the last feed page was full, meaning another page may exist. The scroll listener
     * requests a page only while it is true and clears it at once, so one bottom reach sends one
     * request.
     */
    private boolean loading = true;
    private byte[] imageByteData = null;
    private boolean asynIsRunning = false;
    private int scrollPostion = 0;
    /**
     * Created empty rather than null, so it can be iterated before any images are added.
     * Image URLs are appended to this list while the response is read, so it must be created
     * before getDetailNewApi runs.
     */
    private List<String> slideShowImages = new ArrayList<>();
    /**
     * Serves as the splash countdown in seconds, starting at 6. The skip button sets it to 1, so
     * the next countdown tick takes it to 0 and loads the detail.
     */
    int errorCode = 6;
    /**
     * Language code sent as ln on detail requests. It stays en unless the user's subscription is
     * something other than basic; then the app's translation language is used.
     */
    String language = "en";
    private NetworkResponse networkResponse = null;
    /**
     * The user's action on this event from the detail stats, such as Attend or follow. It decides
     * the attend icon style, whether an attend request is sent, and which branch the location
     * receiver takes.
     */
    String action = "";
    /**
     * Sub-venue names from the detail response, with the other-venue string appended last; the
     * list is passed to evModel.
     */
    private List<String> subvenue = new ArrayList<>();
    private boolean showCheckinReviewDialog = false;

    // Starts location updates once LocationService is bound and stops them when it goes away
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Only a binding whose class name ends with LocationService starts updates. The
            // been_here value at bind time is passed to startUpdatingLocation.
            if (name.getClassName().endsWith("LocationService")) {
                locationService = ((LocationService.LocationServiceBinder) binder).getService();
                locationService.startUpdatingLocation(been_here);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The same class-name check applies on disconnect: updates stop and the reference is
            // cleared, so later code sees no bound service.
            if (name.getClassName().endsWith("LocationService")) {
                locationService.stopUpdatingLocation();
                locationService = null;
            }
        }
    };

    private ArrayList<String> daysArray = new ArrayList<>();
    private ArrayList<String> venues = new ArrayList<>();
    private ArrayList<String> types = new ArrayList<>();
    /**
     * Every parsed agenda session, whether or not it got a preview row. aboutEventNew stores this
     * list on evModel.
     */
    private List<Agenda> agendaList = new ArrayList<>();
    /**
     * Set true when the user's ID is found among the event's contacts or company contacts;
     * getEventContact saves it on the user.
     */
    boolean isEnabled = false;
    /**
     * Registered for new_feed broadcasts in onResume and unregistered in onPause, so each
     * registration is paired with a removal. Its handler does nothing.
     */
    private BroadcastReceiver mFeedReceiverService = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * likedFeed and spamFeed hold the like and spam flags of the feed item being converted; a spam
     * value of 1 keeps the item out of the list. page is the next slide index used by
     * createSlideShow.
     */
    private int likedFeed = 0, spamFeed = 0, page = 0;
    /**
     * Review entry name that showCheckinDialog matches against the saved review screens.
     */
    private String reviewScreen = "checkin";
    String extraInfo;
    double distance;
    String i;
    String eventQRId;
    double d;
    int e;

    /**
     * Because the instance is retained, the first call inflates and wires the whole screen and
     * keeps the root in view. A later call finds view already set, removes it from the new
     * container and returns the same tree, so listeners and loaded data survive. Many steps cast
     * getActivity() to MainActivity to read its tab names and views, so the fragment must be
     * attached to that activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRetainInstance(true);
        if (view != null) {
            container.removeView(view);
            return view;
        }

        view = inflater.inflate(R.layout.event_detail_new_collapsing, container, false);
        v_conProbelm = view.findViewById(R.id.con_problem_view);
        eventDetailMain = (RelativeLayout) view.findViewById(R.id.event_detail_main);
        // Read once here. oneSignalTagAndDeviceAdd sends it as a push tag and as the version
        // parameter of the device registration.
        appVersion = AppController.getInstance().getPackageVersion("abc");
        sponsorsImage = (ViewPager) view.findViewById(R.id.slideshow);
        visitorCTAHeading = (TextView) view.findViewById(R.id.visitor_heading);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.collapsing_toolbar);
        fullSchedule = (TextView) view.findViewById(R.id.full_schedule);
        eventStatusLiveText = (TextView) view.findViewById(R.id.event_status_live);
        cancelledLine = view.findViewById(R.id.cancelled_line);
        liveStreamLL = (LinearLayout) view.findViewById(R.id.liveStream_ll);
        memberInfoCTA = (RelativeLayout) view.findViewById(R.id.member_type_view);
        userImage = (ImageView) view.findViewById(R.id.user_image);
        agendaProfile = (ImageView) view.findViewById(R.id.agenda_profileImage);
        visitorProfile = (ImageView) view.findViewById(R.id.visitor_profileImage);
        eventInfoProfile = (ImageView) view.findViewById(R.id.event_info_logoImage);
        // The user loaded here decides most click branches below. The fixed user ID 123456789 gets
        // a login prompt instead of an action, and any other ID gets the action itself.
        // loadEventDetail and onResume load the user again.
        user = AppController.getInstance().getUser_2();
        Picasso.get().load(R.drawable.event_logo).resize(100, 100).transform(new CropCircleTransformation()).into(eventInfoProfile);
        sponsorsProfile = (ImageView) view.findViewById(R.id.sponsor_profileImage);
        visitorCountButton = (Button) view.findViewById(R.id.visitor_count_button);
        exhibitorCountButton = (Button) view.findViewById(R.id.exhibitor_count_button);
        collapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.collapse_toolbar);
        ((MainActivity) getActivity()).newFeedAdded.setOnClickListener(new View.OnClickListener() {
            // Clicking MainActivity's new-feed banner scrolls the page so the feed list reaches
            // the top. scrollToTop shows how the target offset is found.
            @Override
            public void onClick(View v) {
                scrollToTop();
            }
        });
        memberTypeView = (RelativeLayout) view.findViewById(R.id.member_type_view);
        localMemberView = (LinearLayout) view.findViewById(R.id.local_member);
        internationView = (LinearLayout) view.findViewById(R.id.international_member);
        localMemberProgress = (ProgressBar) view.findViewById(R.id.local_member_progress);
        interMemberProgress = (ProgressBar) view.findViewById(R.id.international_member_progress);
        locatalMemberPer = (TextView) view.findViewById(R.id.local_member_percent);
        interntnMbrPer = (TextView) view.findViewById(R.id.international_member_percentage);
        totalMemberCount = (TextView) view.findViewById(R.id.count_member);
        commentMember = (TextView) view.findViewById(R.id.event_member_comment);
        visitorMemberCount = (TextView) view.findViewById(R.id.visitor_exhibitor_count);
        visitorComment = (TextView) view.findViewById(R.id.visitor_comment);
        feedListView = view.findViewById(R.id.post_feed_list);
        sponsorsCount = (TextView) view.findViewById(R.id.sponsors_count);
        sponsorsComment = (TextView) view.findViewById(R.id.sponsors_comment);
        sponsorsLayout = (LinearLayout) view.findViewById(R.id.slideshow_layout);
        wentEvent = (ImageButton) view.findViewById(R.id.went);
        agendaTableLayout = (TableLayout) view.findViewById(R.id.agenda_view);
        agendaLayout = (LinearLayout) view.findViewById(R.id.agenda_layout);
        attendingUser = (ImageView) view.findViewById(R.id.attending);
        atendingTxt = (TextView) view.findViewById(R.id.attending_txt);
        followingTxt = (TextView) view.findViewById(R.id.following_txt);
        followingUser = (ImageView) view.findViewById(R.id.following_event_img);
        agendaLayoutRl = (RelativeLayout) view.findViewById(R.id.rl_agenda);
        visitorCtaView = (RelativeLayout) view.findViewById(R.id.visitor_cta_view);
        agendaHeading = (TextView) view.findViewById(R.id.agenda_heading);
        agendaCount = (TextView) view.findViewById(R.id.count_agenda);
        badge = (ImageView) view.findViewById(R.id.badge);
        TextView memberTitle = (TextView) view.findViewById(R.id.member_title);
        //AppData
        if (getString(R.string.app_id).equals("28")) {
            appData = AppController.getInstance().getAppData();
            if (appData != null) {
                appName = appData.getName();
                appLive = appData.getAndroidStatus();
            } else {
                appName = getString(R.string.app_name);
            }
        } else {
            appName = getString(R.string.app_name);
        }

        // Only the fixed user ID gets a response here, a login prompt. For other users
        // loadEventDetail restyles the icon, but this click has no effect.
        followingUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user.getUserID().equals("123456789")) {
                    AlertDialogController.AlertDialogController(getContext(), "login");
                }
            }
        });
        // For users other than the fixed ID, an attend request is sent only when the server's
        // userAction is follow, ignoring case. checkUserData may instead open CompleteProfile when
        // the name, company, designation or city is blank. The dialog shown first is dismissed
        // when the response or the profile screen arrives.
        attendingUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!user.getUserID().equals("123456789")) {
                    if (action.equalsIgnoreCase("follow")) {
                        pDialog.show();
                        checkUserData("attend");
                    }
                } else {
                    AlertDialogController.AlertDialogController(getContext(), "login");
                }
            }
        });

        // Opens the badge screen, or a login prompt for the fixed user ID. The icon itself is
        // shown only when MainActivity has a badge tab name.
        badge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (user.getUserID().equals("123456789")) {
                    AlertDialogController.AlertDialogController(getContext(), "login");
                } else {
                    Intent badgeIntent = new Intent(getContext(), Badge.class);
                    startActivity(badgeIntent);
                }
            }
        });
        // Opens the agenda screen with request code 5553, which onActivityResult accepts without
        // any action. The agenda preview is refreshed in onResume only when MainActivity's refresh
        // flag is set.
        agendaLayoutRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), com.activity.Fragment.Agenda.class);
                startActivityForResult(i, 5553);
            }
        });
        // Alpha runs from 1 to 0 in 1200 ms and back again, repeated 1000 times. One blink cycle
        // therefore takes 2.4 s, and the whole run lasts about 20 minutes.
        blinkanimation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
        blinkanimation.setDuration(1200); // duration - 1.2 seconds
        blinkanimation.setInterpolator(new LinearInterpolator()); // do not alter
        // animation
        // rate
        blinkanimation.setRepeatCount(1000); // repeat 1000 times
        blinkanimation.setRepeatMode(Animation.REVERSE);


        wentEventView = (RelativeLayout) view.findViewById(R.id.went_event_view);
        reviewEventView = (RelativeLayout) view.findViewById(R.id.review_event_view);
        ImageButton shareEvent = (ImageButton) view.findViewById(R.id.share_event);
        checkinTxt = (TextView) view.findViewById(R.id.checkin_text);
        reviewTxt = (TextView) view.findViewById(R.id.review_text);
        sponsorsTitle = (TextView) view.findViewById(R.id.sponsor_heading);
        getActivity();
        stats_for_attendee = (RelativeLayout) view.findViewById(R.id.stats_for_attendee);
        visitorImage1 = (ImageView) view.findViewById(R.id.image1);
        visitorImage2 = (ImageView) view.findViewById(R.id.image2);
        visitorImage3 = (ImageView) view.findViewById(R.id.image3);
        visitorImage4 = (ImageView) view.findViewById(R.id.image4);
        visitorImage5 = (ImageView) view.findViewById(R.id.image5);
        visitorImage6 = (ImageView) view.findViewById(R.id.image6);
        visitorImage7 = (ImageView) view.findViewById(R.id.image7);
        nmbrOfAttending = (TextView) view.findViewById(R.id.nmbr_attendees);
        splash_view = view.findViewById(R.id.splash_screen);
        // The bottom tabs belong to MainActivity. They are hidden while the detail loads and shown
        // again by getDetailNewApi once a response is rendered. showCoachMarks later reads the
        // first five tabs.
        bottom_tab = (TabLayout) getActivity().findViewById(R.id.tabBottom);
        // Starts with an empty model so dataAPI is not null before the first response;
        // apiCallResult replaces it.
        dataAPI = new ResModelEventDetailNew();
        if (bottom_tab.getVisibility() == View.VISIBLE) {
            bottom_tab.setVisibility(View.GONE);
        }
        shareEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).shareAndInvide();
            }
        });
        reviewEvent = (ImageButton) view.findViewById(R.id.review_event);
        // The review button is marked selected only after a check-in, either from
        // userCheckInStatus in the detail response or from a successful checkInUserApi; before
        // that a click only shows a toast. countDownStart also clears and disables it while the
        // event has not started.
        reviewEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reviewEvent.isSelected()) {
                    ((MainActivity) getActivity()).getPreviousFeedback();
                } else {
                    Toast.makeText(getContext(), getString(R.string.review_event_checkin), Toast.LENGTH_LONG).show();
                }
            }

        });

        agendaHeading.setText(appName);
        visitorCTAHeading.setText(appName);
        sponsorsTitle.setText(appName);
        memberTitle.setText(appName);


        coordinatorLayout = (CoordinatorLayout) getActivity().findViewById(R.id.coordinatorLayout);
        wrapperImage = (ImageView) view.findViewById(R.id.wrapper_image);
        slideShowViewPager = (ViewPager) view.findViewById(R.id.wrapper_image_slider);
        horizontalScrollViewImages = (LinearLayout) view.findViewById(R.id.horizontalScrollView);
        scrollView1 = (NestedScrollView) view.findViewById(R.id.scrollview1);
        apiUrlQuery = AppController.getInstance().withoutQuestion("abc");
        detailPDialog = (ProgressBar) view.findViewById(R.id.loadingbar_anim);
        llOrgDetail = (LinearLayout) view.findViewById(R.id.ll_org_detail);
        tvOrgLoc = (TextView) view.findViewById(R.id.tv_org_loc);
        tv_eventDate = (TextView) view.findViewById(R.id.event_date);
        tv_eventName = (TextView) view.findViewById(R.id.event_name);
        viewOnMap = (TextView) view.findViewById(R.id.map_view);
        tv_vanue_name = (TextView) view.findViewById(R.id.vanue_name);
        llProgressbar = (LinearLayout) view.findViewById(R.id.loading_bar);
        tv_eventMonth = (TextView) view.findViewById(R.id.event_month);
        llEventTitle = (RelativeLayout) view.findViewById(R.id.bacground_image);
        // The member stats block, the visitor preview and the visitor count button all open the
        // same Visitors screen. Each does so only when MainActivity has a visitor tab name, and a
        // failure to start the screen is printed and ignored.
        memberTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String visitor = ((MainActivity) getActivity()).visitorTabName;
                if (StringChecker.isNotBlank(visitor)) {
                    try {
                        Intent i = new Intent(getContext(), Visitors.class);
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Created before initView is called further down, because loadEventDetail sets its message
        // at once and later steps show, dismiss or cancel it.
        pDialog = new ProgressDialog(getContext());
        if (StringChecker.isNotBlank(((MainActivity) getActivity()).badgeTabName)) {
            badge.setVisibility(View.VISIBLE);
        }
        fullAgendaButton = (TextView) view.findViewById(R.id.check_full_agenda);
        fullMember = (TextView) view.findViewById(R.id.check_member);
        fullAgendaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), com.activity.Fragment.Agenda.class);
                startActivityForResult(i, 5553);
            }
        });
        // The see-all text names the visitor tab. With no visitor tab name the link is hidden.
        String visitor = ((MainActivity) getActivity()).visitorTabName;
        if (StringChecker.isNotBlank(visitor)) {
            fullMember.setText(getString(R.string.tap_to_see_all) + " " + visitor);
        } else {
            fullMember.setVisibility(View.GONE);
        }

        visitorCtaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String visitor = ((MainActivity) getActivity()).visitorTabName;
                if (StringChecker.isNotBlank(visitor)) {
                    try {
                        Intent i = new Intent(getContext(), Visitors.class);
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        visitorCountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String visitor = ((MainActivity) getActivity()).visitorTabName;
                if (StringChecker.isNotBlank(visitor)) {
                    try {
                        Intent i = new Intent(getContext(), Visitors.class);
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        exhibitorCountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String visitor = ((MainActivity) getActivity()).visitorTabName;
                if (StringChecker.isNotBlank(visitor)) {
                    try {
                        Intent i = new Intent(getActivity(), ExhibitorsFragment.class);
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The event phase is read from AppController, where countDownStart stores it. While the
        // event runs and the user has not checked in, a venue event shows a white snackbar whose
        // action starts the permission, GPS and location chain. An online event sends the attend
        // request unless action is already attend. Before or after the event only a toast is
        // shown.
        wentEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringChecker.isNotBlank(AppController.getInstance().getEventStatus()) && AppController.getInstance().getEventStatus().equals("eventStarted")) {
                    if (!been_here && !onlineEvent) {
                        Snackbar snackbar = Snackbar.make(coordinatorLayout, getString(R.string.at_Event_venue), Snackbar.LENGTH_INDEFINITE)
                                .setAction(getString(R.string.ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (user.getUserID().equals("123456789")) {
                                            AlertDialogController.AlertDialogController(getContext(), "login");
                                        } else {
                                            CheckPermission();
                                        }
                                    }
                                });

                        View snackbarView = snackbar.getView();
                        snackbarView.setBackgroundResource(R.color.white);
                        TextView snackText = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                        snackText.setTextSize(13);
                        snackText.setTextColor(getResources().getColor(R.color.grey_dark));
                        snackbar.show();
                    } else if (!been_here && onlineEvent) {
                        if (StringChecker.isNotBlank(action)) {
                            if (!action.equalsIgnoreCase("attend")) {
                                call_attend_api();
                            }

                        }

                    }
                } else {
                    String eventStatus = AppController.getInstance().getEventStatus();
                    if ("priorToEvent".equals(eventStatus)) {
                        Toast.makeText(getContext(), getString(R.string.event_not_started_yet), Toast.LENGTH_LONG).show();
                    } else if ("eventOver".equals(eventStatus)) {
                        Toast.makeText(getContext(), getString(R.string.next_edition_announcement), Toast.LENGTH_LONG).show();
                    }
                }
            }

        });

        // initView runs only after every view above is bound, because it may show the splash or
        // start loadEventDetail, and both use many of these views.
        initView();
        v_conProbelm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        viewOnMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With language zh, the venue opens as a static map image built from the event's
                // longitude and latitude at 720 by 480 pixels and zoom 15, and a missing viewer is
                // ignored. Any other language opens MapActivity.
                if (language.equals("zh")) {
                    String location = "http://api.map.baidu.com/staticimage?center="
                            + evModel.getLongi() + ","
                            + evModel.getLat() + "&width=" + 720 + "&height="
                            + 480 + "&zoom=15&markers="
                            + evModel.getLongi() + ","
                            + evModel.getLat();
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(location));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException activitynotfoundexception) {

                    }
                } else {
                    Intent i = new Intent(getActivity(), MapActivity.class);
                    startActivity(i);
                }
            }
        });

        feedsRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        feedsRecyclerView.setHasFixedSize(true);
        // Thirty item views are kept off-screen, so feed cards already built are not rebound when
        // they come back into view.
        feedsRecyclerView.setItemViewCacheSize(30);

        v_conProbelm = view.findViewById(R.id.con_problem_view);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);

        apiUrlWithQes = AppController.getInstance().withQuestion("abc");
        apiUrlWoutQues = AppController.getInstance().withoutQuestion("abc");
        header = AppController.getInstance().UserAgent("abc");
        coordinatorLayout = (CoordinatorLayout) getActivity().findViewById(R.id.coordinatorLayout);
        loading_footer_view = View.inflate(getActivity(), R.layout.view_footerloading, null);
        no_data_footer_view = View.inflate(getActivity(), R.layout.view_footernodata, null);
        feedsList = new ArrayList<FeedNew>();
        defaultMsg = (TextView) view.findViewById(R.id.defualt_message);
        resModelFeedsNew = new ResModelFeedsNew();
        gson = new Gson();
        addNewFeed = (RelativeLayout) view.findViewById(R.id.add_new_feed);

        // The list never scrolls by itself: the outer NestedScrollView scrolls the whole page, and
        // nested scrolling on the list is turned off before returning. That is why the next feed
        // page is triggered by the scroll view's own listener and not by a list scroll listener.
        layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        feedsRecyclerView.setLayoutManager(layoutManager);

        adapter = new FeedsAdapter(getContext(), feedsList, this);
        feedsRecyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(this);
        vbCardForTime = new VBCard();
        // load the next page of feeds once the scroll view reaches its bottom
        scrollView1.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // diff is the distance from the visible bottom to the bottom of the last child.
                // With child bottom 3000, height 1000 and scrollY 2000 it is 0, the exact bottom.
                // offset moves one page ahead before the request, so the second request uses
                // offset StringUtils.MAX_RESULT. loading is cleared, so further bottom events send
                // nothing until a full page sets it again.
                View view = scrollView1.getChildAt(scrollView1.getChildCount() - 1);
                int diff = (view.getBottom() - (scrollView1.getHeight() + scrollView1.getScrollY()));
                if (diff == 0) {
                    if (ConnectionProvider.isConnectingToInternet(getActivity())) {
                        if (loading) {
                            offset = offset + StringUtils.MAX_RESULT;
                            loading = false;
                            detailPDialog.setVisibility(View.VISIBLE);
                            loadFeeds();
                        } else {
                            detailPDialog.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        v_conProbelm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });

        // A new post is allowed only when bitmaps is empty. uploadImages replaces the list with an
        // empty one when the upload for the last image index succeeds, so a click while images are
        // still going up shows a wait message.
        addNewFeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!user.getUserID().equals("123456789")) {
                    if (bitmaps.size() == 0) {
                        feedDialogFull();
                    } else {
                        Toast.makeText(getContext(), "Please wait uploading images", Toast.LENGTH_LONG).show();
                    }
                } else {
                    AlertDialogController.AlertDialogController(getContext(), "login");
                }
            }
        });
        //Users preferances START

        if (!user.getUserID().equals("123456789")) {
            Picasso.get().load(user.getPicUrl()).resize(150, 150).transform(new CropCircleTransformation()).placeholder(R.drawable.profile_demo).into(userImage);

        } else {
            Picasso.get().load(R.drawable.profile_demo).into(userImage);
        }

        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!user.getUserID().equals("123456789")) {
                    Intent i = new Intent(getActivity(), Settings.class);
                    startActivityForResult(i, 7000);
                } else {
                    AlertDialogController.AlertDialogController(getContext(), "login");
                }
            }
        });
        //Users preferences Ended

        ViewCompat.setNestedScrollingEnabled(feedsRecyclerView, false);
        return view;
    }

    /**
     * Recreates evModel, organiserModel and bottomBarStatus on each call, so a retry starts from
     * fresh models. It then chooses between the splash and a direct loadEventDetail. The splash is
     * skipped when the app_id resource is 28, when the user ID is 33779715, when no splash data
     * can be read, when the saved event count is not 1, or when the app ID is 274.
     */
    private void initView() {

        // Kept non-clickable until aboutEventNew has published the event model.
        llEventTitle.setClickable(false);
        tableRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        tableRowParams.setMargins(1, 1, 1, 1);
        tableRowParams.weight = 1;


        evModel = new EventModel();
        //new model initiate
        organiserModel = new OrganiserModel();
        bottomBarStatus = new BottomBarStatus();

        if (getString(R.string.app_id).equals("28")||user.getUserID().equals("33779715")){
            if (splash_view.getVisibility() == View.VISIBLE) {
                splash_view.setVisibility(View.GONE);
            }if (collapsingToolbarLayout.getVisibility()==View.GONE){
                collapsingToolbarLayout.setVisibility(View.VISIBLE);
            }
            loadEventDetail();
        }else{
            // A failure while reading the saved splash data is printed and treated like no data,
            // so the normal path runs.
            SplashData splashData = null;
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
                    // Skipping sets errorCode to 1. The next countdown tick drops it to 0, which
                    // is not above 1, so loadEventDetail runs at that tick instead of after the
                    // full count.
                    footerLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            errorCode = 1;
                            skipTime.setVisibility(View.INVISIBLE);
                            footerLayout.setVisibility(View.GONE);
                        }
                    });

                    // The app logo gets rounded corners with radius 20 before it is shown on the
                    // splash.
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
                    // Sponsor logos are shown only when all three URLs are present, and
                    // showSponsors saves them only when at least three sponsors exist.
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
                    // The splash replaces the collapsing toolbar until showEventDetailView hides
                    // the splash and restores the toolbar.
                    if (splash_view.getVisibility() == View.GONE) {
                        splash_view.setVisibility(View.VISIBLE);
                    }
                    if (collapsingToolbarLayout.getVisibility()==View.VISIBLE){
                        collapsingToolbarLayout.setVisibility(View.GONE);
                    }

                    // count down the skip timer once per second, then load the details
                    final Handler handler= new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // From the initial 6, the first tick at 10 ms shows 5 and posts again.
                            // Ticks one second apart then show 4, 3, 2 and 1, and the tick that
                            // reaches 1 loads the detail, about 4 s in. errorCode is not set back
                            // to 6, so on a later initView from retry the first tick already falls
                            // to 1 or below and loads at once.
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
     * Builds the detail URL for the stored event and sends the about_data request, whose result is
     * handled in apiCallResult. When online it also registers push tags, and in every case it asks
     * for the organiser contacts. It runs from initView, from retries, after profile-completion
     * results and after a successful attend response.
     */
    private void loadEventDetail() {
        // Read again on every call, so profile changes saved by CompleteProfile before a 1121 or
        // 1131 result are picked up.
        user = AppController.getInstance().getUser_2();
        if (!user.getOdashSubscription().equals("basic")) {
            language = AppController.getInstance().getAppTranslationLang();
        }

        if (!user.getUserID().equals("123456789")) {
            // Any user other than the fixed ID sees the following icon in the attended style; the
            // fixed ID keeps the layout default.
            followingUser.setBackground(getResources().getDrawable(R.drawable.attend_cirlce));
            followingTxt.setTextColor(getResources().getColor(R.color.grey_medium));
        }
        queryWoutQues = AppController.getInstance().withoutQuestion("abc");
        eventID = user.getEvent_id();
        pDialog.setMessage(getString(R.string.please_wait_text));
        pDialog.setCancelable(false);
        // The fixed user ID asks for the detail without a user parameter or the query suffix. Any
        // other user adds user=<id> and the suffix, so the response carries that user's stats and
        // action.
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
                // Drops any cached response stored under this exact URL so the request does not
                // reuse an old copy. A cache failure is printed and the request still goes out.
                Cache cache = AppController.getInstance().getRequestQueue().getCache();
                if (cache.get(aboutEventUrl) != null)
                    AppController.getInstance().getRequestQueue().getCache().remove(aboutEventUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both connectivity branches send the same request; only the push registration depends
            // on being online.
            getData();
            try {
                // Push tags and device registration are sent only when online. A failure there is
                // printed and does not stop loading.
                oneSignalTagAndDeviceAdd(user.getUserID());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            getData();
        }
        loadOrganiserData();
    }

    /**
     * Same parsing as the about_data case in apiCallResult. A JSON syntax error leaves dataAPI as
     * it was, a status code of 0 shows the not-permitted toast and stops, and any other result is
     * rendered by getDetailNewApi. A blank response does nothing.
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

    /**
     * Tagged about_data, the name apiCallResult switches on. The one-argument overload further
     * down sends a feed URL under feed_data instead.
     */
    private void getData() {
        APIService.callJsonObjectRequest(getActivity(), aboutEventUrl, "about_data", false, false, this);
    }

    /**
     * Closes the pending dialog first. Offline, it shows the connection view. Online, only an
     * error equal to the timeout message gets a snackbar, whose retry calls loadEventDetail again.
     */
    private void updateAboutError(String error) {
        if (pDialog.isShowing()) {
            pDialog.cancel();
        }
        if (!ConnectionProvider.isConnectingToInternet(getContext())) {
            showConnectinoProblem();
            return;
        }
        if (error.equals("Connection time out.Please try again.")) {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, error, Snackbar.LENGTH_LONG).setAction(getString(R.string.retry),new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadEventDetail();
                }
            });
            snackbar.show();
        }

    }

    @Override
    public void apiCallResult(String msg, String api_name, String result) {

        if (msg.equals("success")) {
            switch (api_name) {
                case "about_data":

                    int responseCode;

                    if (StringChecker.isNotBlank(result)) {

                        gson = new Gson();

                        try {
                            // A JSON syntax error is printed and leaves dataAPI holding the
                            // previous response, or the empty model from onCreateView.
                            dataAPI = gson.fromJson(result, ResModelEventDetailNew.class);
                        } catch (JsonSyntaxException e) {

                            e.printStackTrace();
                        }

                        try {
                            responseCode = dataAPI.status.code;
                            // Status code 0 stops here with a not-permitted toast and nothing
                            // rendered. A missing status is printed and rendering goes ahead.
                            if (responseCode == 0) {

                                Toast.makeText(getContext(), getString(R.string.not_permitted), Toast.LENGTH_SHORT).show();
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        getDetailNewApi(dataAPI);
                    }
                    break;
                // Same steps as updateFeedData: one FeedNew per item, spam-flagged items skipped,
                // the rest appended to feedsList, then the adapter refreshed. Any exception inside
                // falls through to the empty-state handling after the catch.
                case "feed_data":

                    try {
                        try {
                            resModelFeedsNew = gson.fromJson(result, ResModelFeedsNew.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                        // Any status other than 1 stops the refresh spinner and, when nothing has
                        // been loaded yet, shows the empty message.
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

                        // With MAX_RESULT items per page, say 10, a page of 10 keeps loading true,
                        // so the next bottom reach asks for more; a page of 7 marks the last page.
                        List<ResModelFeedsNew.DataFeed> data = resModelFeedsNew.data;
                        // a full page means more feeds may follow
                        if (data.size() >= StringUtils.MAX_RESULT) {
                            loading = true;
                        } else {
                            loading = false;
                        }

                        // An empty page after earlier pages only stops paging. With nothing loaded
                        // at all it shows the empty message instead.
                        if (data.size() <= 0) {
                            swipeRefreshLayout.setRefreshing(false);
                            if (feedsList.size() != 0) {
                                if (detailPDialog.getVisibility() == View.VISIBLE) {
                                    detailPDialog.setVisibility(View.GONE);
                                }
                                loading = false;
                                return;
                            }
                            if (detailPDialog.getVisibility() == View.VISIBLE) {
                                detailPDialog.setVisibility(View.GONE);
                            }
                            if (feedsList.size() == 0) {
                                if (defaultMsg.getVisibility() == View.GONE) {
                                    defaultMsg.setVisibility(View.VISIBLE);
                                }
                                defaultMsg.setText("");
                            }
                            break;
                        }

                        for (int i = 0; i < data.size(); i++) {
                            ResModelFeedsNew.DataFeed item = data.get(i);
                            final FeedNew fn = new FeedNew();

                            // the feed just posted by the user keeps its local images
                            if (feedIdPost == item.id) {
                                fn.setBitmaps(bitmaps);
                            }

                            // Each field is copied in its own try, so one missing value does not
                            // drop the whole item.
                            try {
                                fn.setId(item.id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                fn.setUserID(item.userId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                fn.setUserName(item.userName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                fn.setLikes(item.likes);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                likedFeed = item.userAction.Userlike;
                                fn.setUserLike(likedFeed);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // The spam flag decides below whether this item is added to the
                                // list at all.
                                spamFeed = item.userAction.spam;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (StringChecker.isNotBlank(item.source)) {
                                    fn.setSource(item.source);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                fn.setComments(item.comments);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A created value that falls on today shows only the time; any other
                            // shows the date, the word at, then the time. If no date can be made,
                            // the created date stays unset.
                            String date = null;
                            String time;
                            try {
                                time = vbCardForTime.getTime(item.created);
                            } catch (Exception e) {
                                e.printStackTrace();
                                time = null;
                            }
                            try {
                                date = vbCardForTime.getDate(item.created);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (StringChecker.isNotBlank(date)) {
                                if (date.equals("today")) {
                                    fn.setCreatedDate(time);
                                } else {
                                    fn.setCreatedDate(date + " at " + time);
                                }
                            }

                            try {
                                fn.setProfilePic(item.profilePicture);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                if (StringChecker.isNotBlank(item.comment)) {
                                    // Comment types are checked in order. A comment ending in mp4
                                    // is a video, one containing http on a non-tweets item becomes
                                    // a link preview, and anything else is plain text.
                                    if (item.comment.endsWith("mp4")) {
                                        fn.setType("video");
                                        fn.setComment(item.comment);
                                        fn.setSource("mp4");
                                    } else if (item.comment.contains("http") && !item.source.equals("tweets")) {
                                        fn.setShowProgressBar(true);
                                        fn.setLink(item.comment);
                                        final String comment = item.comment;
                                        // The preview arrives later through
                                        // FeedCommentPreviewListener, which receives this
                                        // fragment, the item and the original comment. Until then
                                        // the item is flagged to show a progress bar.
                                        new RichPreview(new FeedCommentPreviewListener(EventDetailCollapse.this, fn, comment)).getPreview(item.comment);
                                    } else {
                                        fn.setComment(item.comment);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // More than one media entry makes an image gallery. A single entry
                                // is a video when it ends in mp4, a link preview when it is an
                                // http link on a non-tweets item from a host not excluded here,
                                // and otherwise a single image.
                                if (item.media.size() > 1) {
                                    fn.setType("images");
                                    ArrayList<String> images = new ArrayList<>();
                                    for (int j = 0; j < item.media.size(); j++) {
                                        images.add(item.media.get(j));
                                    }
                                    fn.setImages(images);
                                } else if (item.media.size() == 1) {
                                    if (item.media.get(0).endsWith("mp4")) {
                                        fn.setType("video");
                                        fn.setComment(item.comment);
                                        fn.setSource("mp4");
                                    } else if (item.media.get(0).contains("http")
                                            && !item.source.equals("tweets")
                                            && !item.media.get(0).contains("gifbt")
                                            && !item.media.get(0).contains("static.eventsapp.example")) {
                                        fn.setLink(item.media.get(0));
                                        final String link = item.media.get(0);
                                        fn.setShowProgressBar(true);
                                        new RichPreview(new FeedMediaPreviewListener(EventDetailCollapse.this, fn, link)).getPreview(item.media.get(0));
                                    } else {
                                        fn.setImage(item.media.get(0));
                                        fn.setType("images");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (defaultMsg.getVisibility() == View.VISIBLE) {
                                defaultMsg.setVisibility(View.GONE);
                            }
                            // feeds marked as spam by the user are not shown
                            if (spamFeed != 1) {
                                feedsList.add(fn);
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
                        // On success the method returns here and skips the empty-state handling
                        // below.
                        adapter.notifyDataSetChanged();
                        return;
                    } catch (Exception e) {
                        // incomplete response, fall back to the empty state below
                    }

                    // Reached only when the block above threw; the item list is left as it was.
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

                    break;
                // Agenda-only refresh. The schedule replaces the agenda preview through
                // setAgendaView; if reading it fails nothing changes, and the spinner is hidden
                // either way.
                case "event_detail_info":

                    jsonString = result;
                    if (StringChecker.isNotBlank(result)) {


                        ResModelEventDetailNew rmedn = new Gson().fromJson(result, ResModelEventDetailNew.class);
                        try {
                            agendaArray = rmedn.data.schedule;

                            if (detailPDialog.getVisibility() == View.VISIBLE) {
                                detailPDialog.setVisibility(View.GONE);
                            }

                            setAgendaView(agendaArray);

                        } catch (Exception e) {
                            //    no data found
                        }
                    }

                    detailPDialog.setVisibility(View.GONE);
                    break;
            }
        } else if (msg.equals("error")) {
            switch (api_name) {
                case "feed_data":

                    // Offline, the feed gives way to the connection view and a snackbar offers
                    // retry, which calls onRefresh and shows the spinner. Online, the server's
                    // error text is shown as given.
                    if (!ConnectionProvider.isConnectingToInternet(getContext())) {
                        if (v_conProbelm.getVisibility() == View.GONE) {
                            v_conProbelm.setVisibility(View.VISIBLE);
                        }
                        if (feedsRecyclerView.getVisibility() == View.VISIBLE) {
                            feedsRecyclerView.setVisibility(View.GONE);
                        }
                        if (feedListView.getVisibility() == View.VISIBLE) {
                            feedListView.setVisibility(View.GONE);
                        }

                        swipeRefreshLayout.setRefreshing(false);

                        if (detailPDialog.getVisibility() == View.VISIBLE) {
                            detailPDialog.setVisibility(View.GONE);
                        }

                        Snackbar.make(coordinatorLayout, "No Internet connection.", Snackbar.LENGTH_LONG)
                                .setAction(getString(R.string.retry), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        onRefresh();

                                        if (detailPDialog != null) {
                                            detailPDialog.setVisibility(View.VISIBLE);
                                        }

                                    }
                                })
                                .show();


                    } else {
                        // app has internet connection and error came from server which is showen in result
                        Snackbar.make(coordinatorLayout, result, Snackbar.LENGTH_LONG)
                                .show();
                    }
                    detailPDialog.setVisibility(View.GONE);
                    break;

                // A detail error closes the pending dialog. Offline it shows the connection view;
                // online, only the timeout message gets a retry snackbar.
                case "about_data":

                    if (pDialog.isShowing()) {
                        pDialog.cancel();
                    }
                    if (!ConnectionProvider.isConnectingToInternet(getContext())) {
                        showConnectinoProblem();
                        break;
                    }

                    if (result.equals("Connection time out.Please try again.")) {
                        Snackbar.make(coordinatorLayout, result, Snackbar.LENGTH_LONG).setAction(getString(R.string.retry), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadEventDetail();
                            }
                        }).show();
                    }


                    break;

                case "event_detail_info":

                    if (detailPDialog != null) {
                        detailPDialog.setVisibility(View.VISIBLE);
                    }

                    break;
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Logs the screen view and refreshes the agenda preview when MainActivity asks for it. It
     * reloads the profile picture for any user other than the fixed ID, and registers the new-feed
     * receiver that onPause unregisters.
     */
    @Override
    public void onResume() {

        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        mFirebaseAnalytics.setCurrentScreen(getActivity(),
                "Event Detail", getClass().getSimpleName());

        // MainActivity's refresh flag is cleared in onPause, so the agenda is fetched on a resume
        // only when something has set the flag since then.
        if (((MainActivity) getActivity()).isRefreshAgenda()) {
            getNewDataFromEventAgenda();
        }

        // The user is reloaded first, so a picture changed in Settings shows on return.
        if (!user.getUserID().equals("123456789")) {
            user = AppController.getInstance().getUser_2();
            Picasso.get()
                    .load(user.getPicUrl())
                    .resize(150, 150)
                    .transform(new CropCircleTransformation())
                    .placeholder(R.drawable.profile_demo)
                    .into(userImage);
        }

        AppController.getInstance().trackScreenView(getActivity(), "Event Detail");

        super.onResume();

        getContext().registerReceiver(mFeedReceiverService, new IntentFilter("new_feed"));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Cancels any pending requests queued under the two tag values, and stops the slideshow timer
     * so its thread no longer posts slide changes.
     */
    @Override
    public void onDestroy() {
        AppController.getInstance().cancelPendingRequests("load event des req");
        AppController.getInstance().cancelPendingRequests("load event detail req");
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Routes each returned screen by request code: 1013 location settings, 3017 gallery, 3016
     * camera, the crop library's own code, 1121 and 1131 profile completion, 6001 feed detail, and
     * 9002 login. Code 5553 from the agenda screen is accepted without action.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // The user returns from location settings. GPS is checked again and the location
            // service starts only if it is now on; lm was set by checkGpsConnection before that
            // screen opened.
            case 1013:

                gpsEnable = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (gpsEnable) {
                    startLocationService();
                } else {
                    Toast.makeText(getContext(),
                            getString(R.string.device_location_off),
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case 5553:
                break;

            // A picked gallery image goes through the cropper. A result without data is ignored.
            case 3017:

                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        startCrop(uri);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.unable_to_select_image), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            // The cropped image is loaded as a bitmap and appended to bitmaps, then the carousel
            // is rebuilt to include it. A read failure is printed and nothing is added.
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:

                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = result.getUri();
                    Bitmap bitmap = null;
                    try {

                        ContentResolver resolver = getContext().getContentResolver();
                        bitmap = MediaStore.Images.Media.getBitmap(resolver, resultUri);

                        bitmaps.add(bitmap);

                        showImageSlider();


                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                }

                break;

            // The camera writes to the URI stored in file before launch, so that URI is cropped.
            // If it was never set, the user is told instead.
            case 3016:

                if (resultCode == Activity.RESULT_OK) {
                    if (file != null) {
                        startCrop(file);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.unable_to_select_image), Toast.LENGTH_SHORT).show();
                    }


                }
                break;

            // After the profile screen the detail is reloaded whatever the result. A result code
            // of 0 also cancels the Profile dialog if it is showing.
            case 1121:
                if (resultCode == 0) {
                    if (Profile != null && Profile.isShowing()) {
                        Profile.cancel();
                    }
                    loadEventDetail();

                } else {
                    loadEventDetail();
                }
                break;

            case 1131:

                loadEventDetail();
                break;

            // When the feed detail screen reports a change, the returned FeedNew replaces the
            // adapter item at the given position, or at 0 if none was sent.
            case 6001:

                if (data != null) {
                    boolean isUserAction = data.getExtras().getBoolean("feedChange");

                    if (isUserAction) {
                        FeedNew mFeedNew = (FeedNew) data.getExtras().getSerializable("feedModel");
                        int position = data.getIntExtra("position", 0);
                        adapter.updateDataCustom(mFeedNew, position);
                    }

                }
                break;

            // A result code of 0 from the login screen opens SearchEvent, empties the stored event
            // ID, removes app data, saves the user, and finishes this activity and those below it
            // with the same affinity.
            case 9002:

                if (resultCode == 0) {
                    startActivity(new Intent(getActivity(), SearchEvent.class));
                    User user = AppController.getInstance().getUser_2();
                    user.setEvent_id("");
                    AppController.getInstance().removeAppData();
                    AppController.getInstance().saveUser(user);
                    getActivity().finishAffinity();
                }
                break;
        }
    }

    /**
     * With no user, the login screen opens and this activity finishes. Otherwise a bookmark action
     * is sent through checkUserData.
     */
    public void registerForEvent() {

        if (user != null) {
            checkUserData("bookmark");
        } else {
            startActivity(new Intent(getActivity(), Login.class));
            getActivity().finish();
        }
    }

    /**
     * Sends an attend-type request for this event with the given action. A blank name, company,
     * designation or city opens CompleteProfile instead, and nothing is sent. The response decides
     * what happens next; status 1 reloads the whole detail.
     */
    private void checkUserData(String action) {
        if (StringChecker.isBlank(user.getUserName())
                || StringChecker.isBlank(user.getCompanyName())
                || StringChecker.isBlank(user.getDesignation())
                || StringChecker.isBlank(user.getCityName())) {
            pDialog.dismiss();
            startActivity(new Intent(getActivity(), CompleteProfile.class));
        } else {
            query = "?Screen=Event_Detail&user_id=" + user.getUserID() + "&event_id=" + eventID + "&action=attend&c_token" + user.getEncodeKey();
            Map<String, String> params = new HashMap<>();
            // The user is sent as encode_<user id>_<encode key>. The other attend and check-in
            // requests in this class use the same format.
            params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
            params.put("meinfo", "YOUR_MEINFO_KEY");
            params.put("event_id", eventID);
            params.put("action", action);
            params.put("attendFlag", "1");
            params.put("euser", "1");
            params.put("source", "track_" + getString(R.string.api_user) + AppController.getInstance().getAppID());
            new StringBuilder().append("https://api.events.example/index.php/v2/auth/").append(params);
            CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, "https://api.events.example/index.php/v2/auth/",
                    params, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    pDialog.dismiss();
                    AppLog.d("in on responce ==> event detail page" + response + eventID);

                    if (response != null) {
                        String status = response.optString("status");
                        new StringBuilder().append(status).append(response);
                        // Status 1 confirms with a snackbar and reloads the detail so the new
                        // action shows. Status 0 lists the invalid fields to act on.
                        if (status.equals("1")) {
                            Snackbar.make(coordinatorLayout, getString(R.string.you_attending_this_event), Snackbar.LENGTH_SHORT).show();
                            loadEventDetail();

                        } else if (status.equals("0")) {
                            try {
                                // Each invalidData entry has what, the field, and why, the reason.
                                // City or country opens CompleteProfile with code 1121, so the
                                // detail reloads afterwards. exceed-limit shows a dialog titled
                                // with the reason, phone opens the profile after an OK, and a
                                // reason of Not Permitted shows a toast.
                                JSONArray getArray = response.getJSONObject("error").getJSONArray("invalidData");
                                for (int i = 0; i < getArray.length(); i++) {
                                    JSONObject jsonBody = getArray.getJSONObject(i);
                                    headerText = jsonBody.getString("what");
                                    invalidDataReason = jsonBody.getString("why");
                                    if (headerText.equals("city") || headerText.equals("country")) {
                                        Intent in = new Intent(getContext(), CompleteProfile.class);
                                        startActivityForResult(in, 1121);
                                        Toast.makeText(getContext(), getString(R.string.complete_profile) + " \n" + getString(R.string.attend_complete_profile), Toast.LENGTH_SHORT).show();
                                    } else if (headerText.equals("exceed-limit")) {

                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
                                        builder
                                                .setTitle(invalidDataReason).setMessage(headerText)
                                                .show();
                                    } else if (headerText.equals("phone")) {
                                        new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
                                                .setTitle(invalidDataReason).setCancelable(false)
                                                .setMessage(getString(R.string.use_other_phone_number))
                                                .setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Intent in = new Intent(getContext(), CompleteProfile.class);
                                                        startActivityForResult(in, 1121);
                                                    }
                                                }).show();
                                    } else if (invalidDataReason.equals("Not Permitted")) {
                                        Toast.makeText(getContext(), "Not Permitted",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }, new Response.ErrorListener() {
                // A failed request closes the dialog.
                @Override
                public void onErrorResponse(VolleyError error) {
                    pDialog.dismiss();
                    new BaseActivity().getMessage(error);
                }
            });
            AppController.getInstance().addToRequestQueue(jsonObjReq);
        }
    }

    /**
     * Shows the rendered detail. It hides the connection view, loading bar and splash, restores
     * the toolbar and scroll view, sets the event phase via countDownStart, fills in the name,
     * dates and venue, and hands the model to aboutEventNew. It depends on evDetailData, which
     * getDetailNewApi sets just before.
     */
    public void showEventDetailView(ResModelEventDetailNew model_eventDeatil) {
        if (v_conProbelm.getVisibility() == View.VISIBLE) {
            v_conProbelm.setVisibility(View.GONE);
        }

        if (llProgressbar.getVisibility() == View.VISIBLE) {
            llProgressbar.setVisibility(View.GONE);
        }

        if (splash_view.getVisibility() == View.VISIBLE) {
            splash_view.setVisibility(View.GONE);
        }
        if (collapsingToolbarLayout.getVisibility() == View.GONE) {
            collapsingToolbarLayout.setVisibility(View.VISIBLE);
        }
        if (scrollView1.getVisibility() == View.GONE) {
            scrollView1.setVisibility(View.VISIBLE);
        }
        // The status comes from the dataAPI field, not the parameter; both hold the same response
        // when called from getDetailNewApi.
        eventStatusLive = dataAPI.data.basic.status;

        // onlineEvent has to be known before countDownStart, which skips the venue check-in prompt
        // for online events.
        if (StringChecker.isNotBlank(evDetailData.getCity()) && evDetailData.getCity().equalsIgnoreCase("online")) {
            onlineEvent = true;
        }
        countDownStart();

        tv_eventName.setText(evDetailData.getEventName());
        // There are four date layouts. The same start and end date shows day, month and year.
        // Different years put start day, month, year and end day on the first line, with month and
        // end year on the second. Different months show start day and month to end day. The same
        // month shows start day to end day, so days 3 and 5 give 3 - 5 above the month and year.
        if ((evDetailData.getEventDatefull().equals(evDetailData.getEventEndDateFull()))) {
            tv_eventDate.setText(evDetailData.getEventStartDate() + " " + evDetailData.getEventStartMonth() + " " + evDetailData.getEventStartYear());
        } else if (!(evDetailData.getEventStartYear().equals(evDetailData.getEventEndYear()))) {
            tv_eventDate.setText(evDetailData.getEventStartDate() + " " + evDetailData.getEventStartMonth() + " " + evDetailData.getEventStartYear() + " " + "-" + " " + evDetailData.getEventEndDate());
            tv_eventMonth.setText(" " + evDetailData.getEventMonth() + " " + evDetailData.getEventEndYear());
        } else if (!evDetailData.getEventEndMonth().equals(evDetailData.getEventStartMonth())) {
            tv_eventDate.setText(evDetailData.getEventStartDate() + " " + evDetailData.getEventStartMonth() + " " + "-" + " " + evDetailData.getEventEndDate());
            tv_eventMonth.setText(" " + evDetailData.getEventMonth() + " " + evDetailData.getEventYear());
        } else {
            tv_eventDate.setText(evDetailData.getEventStartDate() + " " + "-" + " " + evDetailData.getEventEndDate());
            tv_eventMonth.setText(" " + evDetailData.getEventMonth() + " " + evDetailData.getEventYear());
        }
        new StringBuilder().append(organiserModel.getCity()).append(organiserModel).append(evDetailData.getEventDate()).append(evDetailData.getEventMonth());
        // A city with a country reads as city, country, except for online events. No city shows
        // the no-venue string.
        if (StringChecker.isNotBlank(evDetailData.getCity())) {
            if (StringChecker.isNotBlank(evDetailData.getCountry()) && !onlineEvent) {
                tv_vanue_name.setText(evDetailData.getCity() + ", " + evDetailData.getCountry());
            } else {
                tv_vanue_name.setText(evDetailData.getCity());
            }
        } else {
            tv_vanue_name.setText(R.string.no_venue);
        }

        aboutEventNew(model_eventDeatil);
    }

    /**
     * Used when the detail request fails offline. The loading bars and scroll view are hidden, and
     * the connection view, whose click calls retry, is shown.
     */
    private void showConnectinoProblem() {
        if (detailPDialog.getVisibility() == View.VISIBLE) {
            detailPDialog.setVisibility(View.GONE);
        }
        if (llProgressbar.getVisibility() == View.VISIBLE) {
            llProgressbar.setVisibility(View.GONE);
        }
        if (scrollView1.getVisibility() == View.VISIBLE) {
            scrollView1.setVisibility(View.GONE);
        }
        if (v_conProbelm.getVisibility() == View.GONE) {
            v_conProbelm.setVisibility(View.VISIBLE);
        }

        // Snackbar is built with a retry action but not shown
        Snackbar sanck = Snackbar.make(coordinatorLayout, "No Internet connection.", Snackbar.LENGTH_LONG).setAction(getString(R.string.retry),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retry();
                    }
                });
    }

    /**
     * Online, the content views come back and initView reloads from scratch with new models,
     * including the splash path when it applies. Offline, the connection view stays and a snackbar
     * offers the same retry again.
     */
    public void retry() {
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            if (v_conProbelm.getVisibility() == View.VISIBLE) {
                v_conProbelm.setVisibility(View.GONE);
            }
            if (llProgressbar.getVisibility() == View.GONE) {
                llProgressbar.setVisibility(View.VISIBLE);
            }
            if (scrollView1.getVisibility() == View.GONE) {
                scrollView1.setVisibility(View.VISIBLE);
            }
            initView();
        } else {
            if (v_conProbelm.getVisibility() == View.GONE) {
                v_conProbelm.setVisibility(View.VISIBLE);
            }

            Snackbar.make(coordinatorLayout, "No Internet connection.", Snackbar.LENGTH_LONG).setAction(getString(R.string.retry),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            retry();
                        }
                    }).show();
        }
    }

    /**
     * The attend flag on evModel follows the registration outcome, and a failure also shows a
     * snackbar.
     */
    @Override
    public void onRegistrationComplete(boolean registered, EventModel eventModel) {
        AppLog.i("Registration CallBack EventDetail");
        if (registered) {
            evModel.setAttend((true));
        } else {
            // Some Issue Occur during Registration
            evModel.setAttend(false);
            ConnectionProvider.isConnectingToInternet(getActivity());
            Snackbar.make(coordinatorLayout, "Something Wrong \n While Registering for Event", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * The input is seconds since the epoch, multiplied by 1000 for milliseconds. For example,
     * 86400 becomes 86,400,000 ms, one day after the epoch, and the date is formatted as
     * yyyy-MM-dd in the device's default time zone. A non-numeric value throws
     * NumberFormatException.
     */
    private String convertEpochToDate(String utcDate) {
        AppLog.i("TimeStamp" + utcDate);
        Timestamp timestep = new Timestamp(Long.parseLong(utcDate) * 1000);
        Date date = new Date(timestep.getTime());
        String pattern = "yyyy-MM-dd";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        String convertedDate = null;
        convertedDate = format.format(date);

        return convertedDate;

    }

    /**
     * Parses and re-formats with the same pattern, which normalises the text: a single-digit month
     * or day comes back zero-padded. A value that cannot be parsed returns null.
     */
    private String convertDate(String utcDate) {
        Date date = null;
        String convertedDate = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(utcDate);
            convertedDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return convertedDate;

    }

    @SuppressLint("NewApi")
    public Uri getCalenderUri() {
        Uri calendarURI = null;

        if (Build.VERSION.SDK_INT < 8 && Build.VERSION.SDK_INT > 13) {
            if (Build.VERSION.SDK_INT >= 14) {
                calendarURI = CalendarContract.Events.CONTENT_URI;
            } else {
                calendarURI = Uri.parse("content://calendar/events");
            }
        } else {
            calendarURI = Uri.parse("content://com.android.calendar/events");
        }
        return calendarURI;
    }

    /**
     * Decides the event phase and stores it in AppController as priorToEvent, eventStarted or
     * eventOver; the check-in button, agenda and feed read it from there. Any exception, such as a
     * date that does not match, is printed and leaves the stored phase unchanged.
     */
    public void countDownStart() {
        try {

            // Both full dates are built by getDetailNewApi as year-month-day from the Datepicker
            // parts, and are parsed here with this yyyy-MMMM-dd pattern in the default locale.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MMMM-dd");
            Date eventInitDate = dateFormat.parse(evDetailData.getEventDatefull());
            String eventEndDate = evDetailData.getEventEndDateFull();
            // One day in milliseconds, 86,400,000. Adding it to the end date lets the whole last
            // day count as running.
            long timeInMilliseconds = 24 * 60 * 60 * 1000;
            // End of the last event day
            long eventEndDateInMillisecond = dateFormat.parse(eventEndDate).getTime() + timeInMilliseconds;
            Date presentDate = null;

            new StringBuilder().append(evDetailData.getEventDate()).append("-").append(evModel.getEventDate());

            presentDate = new Date(System.currentTimeMillis());
            // Whole days until the start, truncated by integer division. A start 36 hours away
            // gives 1 and is prior. One 10 hours away gives 0 and falls through; since the start
            // is still ahead, the last branch also marks it prior.
            if ((eventInitDate.getTime() - presentDate.getTime()) / (24 * 60 * 60 * 1000) >= 1) {
                long daysiconlong = (eventInitDate.getTime() - presentDate.getTime()) / (24 * 60 * 60 * 1000);
                String days = String.valueOf(daysiconlong);

                AppController.getInstance().setEventStatus("priorToEvent");
                liveStreamLL.getBackground().setColorFilter(getResources().getColor(R.color.tentimes), PorterDuff.Mode.SRC_ATOP);
                reviewEvent.setSelected(false);
                reviewEvent.setEnabled(false);
            } else if (presentDate.getTime() >= eventInitDate.getTime()) {
                // The event counts as started from its start date to the end of its last day,
                // unless its status is postponed or cancelled. Those statuses, and any time after
                // the last day, mark it over.
                if ((presentDate.getTime() >= eventInitDate.getTime()) && (presentDate.getTime() <= eventEndDateInMillisecond) && !eventStatusLive.equalsIgnoreCase("postponed") && !eventStatusLive.equalsIgnoreCase("cancelled")) {
                    eventStarted = true;
                    AppController.getInstance().setEventStatus("eventStarted");
                    liveStreamLL.getBackground().setColorFilter(getResources().getColor(R.color.green), PorterDuff.Mode.SRC_ATOP);
                    // Before a check-in, a venue event's check-in button is enabled and
                    // highlighted and the map link is shown. Online events keep the button as it
                    // is.
                    if (!been_here) {
                        if (!onlineEvent) {
                            wentEvent.setBackground(getResources().getDrawable(R.drawable.share_event_bck));
                            checkinTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_medium));
                            wentEvent.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                            wentEvent.setSelected(true);
                            wentEvent.setEnabled(true);
                        }
                        if (!onlineEvent && viewOnMap.getVisibility() == View.GONE) {
                            viewOnMap.setVisibility(View.VISIBLE);
                        }
                    }
                    // Every render during a running venue event goes through showDialogToCheckin,
                    // which either prompts or restarts location tracking.
                    if (!onlineEvent) {
                        showDialogToCheckin();
                    }
                } else {
                    // Event has ended
                    AppController.getInstance().setEventStatus("eventOver");

                    // An over event tints the live marker red and, if no check-in happened, resets
                    // the check-in button background.
                    liveStreamLL.getBackground().setColorFilter(getResources().getColor(R.color.red_light), PorterDuff.Mode.SRC_ATOP);
                    if (!been_here) {
                        wentEvent.setBackground(getResources().getDrawable(R.drawable.default_circle_bck));
                    }
                }
            } else {
                AppController.getInstance().setEventStatus("priorToEvent");
                liveStreamLL.getBackground().setColorFilter(getResources().getColor(R.color.tentimes), PorterDuff.Mode.SRC_ATOP);
                reviewEvent.setSelected(false);
                reviewEvent.setEnabled(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Retaining the instance is requested here as well as in onCreateView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        setRetainInstance(true);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Null is invalid; anything else must match the platform's email address pattern in full.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Posts a check-in for this event with atLocation 1, behind its own blocking dialog. Status 1
     * switches both buttons to the checked-in look, enables review, hides the map link, and sets
     * been_here and atLocation. Other statuses only close the dialog, and a response without a
     * status or a failed request shows an error toast.
     */
    public void checkInUserApi() {
        // This local dialog hides the pDialog field inside the method, so the shared loading
        // dialog is not touched.
        final ProgressDialog pDialog = new ProgressDialog(getContext());
        pDialog.setMessage("Please wait");
        pDialog.setCancelable(false);
        pDialog.setTitle("Submitting CheckIn");
        if (pDialog != null)
            pDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("event_id", evDetailData.getEventID());
        params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        params.put("action", "updateAttend");
        params.put("checkIn", "1");
        params.put("checkInSource", getString(R.string.api_user) + getString(R.string.app_id));
        params.put("euser", "1");
        params.put("atLocation", "1");

        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, "https://api.events.example/index.php/v2/auth/", params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (pDialog != null)
                    pDialog.cancel();
                try {
                    String s = response.getString("status");
                    if (s.equals("1")) {

                        wentEvent.setBackground(getResources().getDrawable(R.drawable.attend_cirlce));
                        wentEvent.setImageDrawable(getResources().getDrawable(R.drawable.tick_white));
                        wentEvent.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));

                        reviewEvent.setBackground(getResources().getDrawable(R.drawable.share_event_bck));
                        reviewEvent.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                        reviewTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_medium));
                        checkinTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_medium));

                        reviewEvent.setEnabled(true);
                        reviewEvent.setSelected(true);
                        been_here = true;
                        if (viewOnMap.getVisibility() == View.VISIBLE) {
                            viewOnMap.setVisibility(View.GONE);
                        }
                        atLocation = true;
                        Toast.makeText(getContext(), getString(R.string.checked_in_successfully), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                if (pDialog != null) {
                    pDialog.cancel();
                }
                Toast.makeText(getContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();


            }
        });

        AppController.getInstance().addToRequestQueue(jsObjRequest);

    }

    /**
     * The privacy value is passed to the login screen as showLoginPage, and its result comes back
     * under 9002.
     */
    private void showLoginPage(String fromSignUp) {
        if (pDialog.isShowing()) {
            pDialog.cancel();
        }
        Intent i = new Intent(getActivity(), Login.class);
        i.putExtra("showLoginPage", fromSignUp);
        startActivityForResult(i, 9002);

    }

    /**
     * Shows MainActivity's sponsor list in the pager and as a row of logos with names; an empty
     * list hides the section. Each logo opens the sponsors screen with the sponsor tab name.
     */
    private void showSponsors() {

        final List<Sponsers> sponsersList = ((MainActivity) EventDetailCollapse.this.getActivity()).sponsersList;
        final ViewPagerAdapter sponsorsPagerAdapter = new ViewPagerAdapter(getContext(), sponsersList);

        if (sponsersList.size() == 0)
            sponsorsLayout.setVisibility(View.GONE);
        else {
            Picasso.get().load(R.drawable.event_logo).resize(100, 100).transform(new CropCircleTransformation()).into(sponsorsProfile);
            if (sponsorsLayout.getVisibility() == View.GONE) sponsorsLayout.setVisibility(View.VISIBLE);
            sponsorsImage.setAdapter(sponsorsPagerAdapter);

            // For apps other than app_id 28, the event name, date and venue are saved as splash
            // data for the next launch.
            if (!getString(R.string.app_id).equals("28")) {
                final SplashData splashData = new SplashData();
                StringChecker.isNotBlank(evDetailData.getEventName());
                splashData.setEventName(evDetailData.getEventName());

                String date = "";
                // This splash date always ends with the end month and year. A one-day event gives
                // day, month and year, and a range within one month gives 3 - 5 followed by the
                // month and year. Other ranges show both ends with their months, adding the start
                // year when the years differ.
                if (evDetailData.getEventDatefull().equals(evDetailData.getEventEndDateFull()))
                    date = evDetailData.getEventStartDate() + " " + evDetailData.getEventStartMonth() + " " + evDetailData.getEventStartYear();
                else if (!evDetailData.getEventEndYear().equals(evDetailData.getEventStartYear()))
                    date = evDetailData.getEventStartDate() + " " + evDetailData.getEventStartMonth() + " " + evDetailData.getEventStartYear() + " - " + evDetailData.getEventEndDate() + " " + evDetailData.getEventEndMonth() + " " + evDetailData.getEventEndYear();
                else if (!evDetailData.getEventEndMonth().equals(evDetailData.getEventStartMonth())) {
                    date = evDetailData.getEventStartDate() + " " + evDetailData.getEventStartMonth() + " - " + evDetailData.getEventEndDate() + " " + evDetailData.getEventEndMonth() + " " + evDetailData.getEventEndYear();
                } else
                    date = evDetailData.getEventStartDate() + " - " + evDetailData.getEventEndDate() + " " + evDetailData.getEventEndMonth() + " " + evDetailData.getEventEndYear();

                splashData.setEventDate(date);

                // Online events show only the city; others show city, country.
                String venue = "";
                if (onlineEvent)
                    venue = evDetailData.getCity();
                else
                    venue = evDetailData.getCity() + ", " + evDetailData.getCountry();

                splashData.setEventVenue(venue);
                splashData.setEventCount(user.getEventCount());

                // Splash data is saved only with at least three sponsors, because initView needs
                // all three logo URLs.
                if (sponsersList.size() > 2) {

                    splashData.setImageUrl1(sponsersList.get(0).getPic_url());
                    splashData.setImageUrl2(sponsersList.get(1).getPic_url());
                    splashData.setImageUrl3(sponsersList.get(2).getPic_url());

                    AppController.getInstance().saveSplashData(splashData);
                }
            }

            // One row view is inflated per sponsor into the horizontal strip. The count and
            // see-all texts are set inside the loop but get the same values each time.
            for (int i = 0; i < sponsersList.size(); i++) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View convertView = inflater.inflate(R.layout.slideshow_row, horizontalScrollViewImages, false);
                ImageView imageView = convertView.findViewById(R.id.image);

                Picasso.get().load(sponsersList.get(i).getPic_url()).into(imageView);
                TextView textName = convertView.findViewById(R.id.sponsors_name);
                textName.setText(sponsersList.get(i).getTitle());
                horizontalScrollViewImages.addView(convertView);

                sponsorsCount.setText(sponsersList.size() + " " + ((MainActivity) EventDetailCollapse.this.getActivity()).sponsorTabName);

                sponsorsComment.setText(getString(R.string.tap_to_see_all) + " " + ((MainActivity) EventDetailCollapse.this.getActivity()).sponsorTabName);

                // owner captures this fragment so the nested click handler can reach it.
                final EventDetailCollapse owner = EventDetailCollapse.this;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent intent = new Intent(owner.getContext(), Sponsors.class);
                        intent.putExtra("tab_name", ((MainActivity) owner.getActivity()).sponsorTabName);
                        owner.startActivity(intent);
                    }
                });
            }

            sponsorsPagerAdapter.notifyDataSetChanged();
        }
    }




    /**
     * Turns a parsed detail response into screen state. After checking the user's profile and
     * action, it either renders or goes to registration or login. Rendering fills evDetailData and
     * evModel, the visitor preview and counts, then calls showEventDetailView. A response with no
     * data shows a toast.
     */
    private void getDetailNewApi(ResModelEventDetailNew dataAPI) {


        if (!user.getUserID().equals("123456789")) {
            // A user other than the fixed ID with a blank name, designation or company is sent to
            // CompleteProfile, and nothing is rendered. That screen is started without a request
            // code, so its return does not trigger a reload here.
            if (StringChecker.isBlank(user.getUserName()) || StringChecker.isBlank(user.getDesignation()) || StringChecker.isBlank(user.getCompanyName())) {
                pDialog.dismiss();
                Intent intent = new Intent(getActivity(), CompleteProfile.class);
                startActivity(intent);
                Toast.makeText(getContext(), getString(R.string.complete_profile) + "\n" + getString(R.string.attend_complete_profile), Toast.LENGTH_SHORT).show();
                return;
            }

        }


        if (dataAPI.data != null) {

            if (!user.getUserID().equals("123456789")) {
                try {
                    // A missing userAction becomes an empty string, which stops rendering at the
                    // blank check below; this check runs only for users other than the fixed ID.
                    action = dataAPI.data.stats.userAction;
                } catch (Exception e) {
                    action = "";
                    e.printStackTrace();
                }
                if (StringChecker.isBlank(action)) {
                    return;
                }
            }
            try {
                functionality = dataAPI.data.basic.functionality;
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (StringChecker.isNotBlank(functionality)) {
                // A private event makes sure the stored user has privacy 1, and saves the user
                // only when that changes.
                if (functionality.equals("private")) {
                    if (!StringChecker.isNotBlank(user.getEventPrivacy()) || !user.getEventPrivacy().equals("1")) {
                        user.setEventPrivacy("1");
                        AppController.getInstance().saveUser(user);
                    }
                }
            }


            // Rendering happens when action is exactly Attend, or follow in any case, or for the
            // fixed user ID when privacy is not 1. Everything else goes to the else branch, which
            // registers or sends the user to login.
            if (action.equals("Attend") || action.equalsIgnoreCase("follow") || (user.getUserID().equals("123456789")&&!user.getEventPrivacy().equals("1"))) {


                // Attend, ignoring case, shows the attending icon filled; follow shows it greyed.
                if (action.equalsIgnoreCase("Attend")) {
                    attendingUser.setColorFilter(getResources().getColor(R.color.white));
                    atendingTxt.setTextColor(getResources().getColor(R.color.grey_medium));
                    attendingUser.setBackground(getResources().getDrawable(R.drawable.attend_cirlce));
                } else if (action.equalsIgnoreCase("follow")) {
                    attendingUser.setColorFilter(getResources().getColor(R.color.grey_bg));
                    atendingTxt.setTextColor(getResources().getColor(R.color.grey_bg));
                    attendingUser.setBackground(getResources().getDrawable(R.drawable.default_circle_bck));

                }



                // For the fixed user ID when unverified with privacy 2: without app data, or when
                // appLive is not 1, it goes to login and stops. With a live app it opens the
                // live-detail screen and rendering continues.
                if (!user.isVerifiedUser() && user.getEventPrivacy().equals("2") && user.getUserID().equals("123456789")) {
                    if (appData == null) {
                        showLoginPage(user.getEventPrivacy());
                        return;
                    } else {
                        if (!appLive.equals("1")) {
                            showLoginPage(user.getEventPrivacy());
                            return;
                        }
                        Intent intent = new Intent(getActivity(), EventAppLiveDetail.class);
                        startActivity(intent);
                    }

                }
                int userCheckInStatus;
                try {
                    userCheckInStatus = dataAPI.data.stats.userCheckInStatus;
                } catch (Exception e) {
                    userCheckInStatus = 0;
                    e.printStackTrace();
                }

                // A positive check-in status shows the same checked-in look as a successful
                // checkInUserApi. It also sets been_here, offers the check-in review prompt and
                // hides the map link.
                if (userCheckInStatus > 0) {
                    wentEvent.setBackground(getResources().getDrawable(R.drawable.attend_cirlce));
                    wentEvent.setImageDrawable(getResources().getDrawable(R.drawable.tick_white));
                    wentEvent.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
                    reviewEvent.setBackground(getResources().getDrawable(R.drawable.share_event_bck));
                    reviewEvent.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                    reviewTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_medium));
                    checkinTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_medium));
                    reviewEvent.setEnabled(true);
                    reviewEvent.setSelected(true);
                    been_here = true;
                    showCheckinReviewDialog = true;
                    showCheckinDialog();
                    if (viewOnMap.getVisibility() == View.VISIBLE) {
                        viewOnMap.setVisibility(View.GONE);
                    }
                }
                String visitorId = null;
                try {
                    visitorId = dataAPI.data.stats.userRegistrationId;

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A non-blank registration ID is saved on the user as the visitor ID.
                if (StringChecker.isNotBlank(visitorId)) {
                    user.setVisitor_id(visitorId);
                    AppController.getInstance().saveUser(user);
                }

                if (eventDetailMain.getVisibility() == View.GONE) {
                    eventDetailMain.setVisibility(View.VISIBLE);
                }
                if (bottom_tab.getVisibility() == View.GONE) {
                    bottom_tab.setVisibility(View.VISIBLE);
                }

                // The fixed user ID is not marked as attending; any other rendered user is.
                if (user.getUserID().equals("123456789")) {
                    evModel.setAttend(false);
                } else {
                    evModel.setAttend(true);
                }


                // Fields below get an empty string when the response value is null, so later
                // comparisons on them do not fail on null.
                evDetailData = new EventDetailData();
                String id = dataAPI.data.basic.id;
                if (id != null) {
                    evDetailData.setEventID(dataAPI.data.basic.id);
                } else {
                    evDetailData.setEventID("");
                }


                String eventName = dataAPI.data.basic.name;
                if (eventName != null) {
                    evDetailData.setEventName(dataAPI.data.basic.name);

                } else {
                    evDetailData.setEventName("");
                }

                try {
                    wrapperTwoByOne = dataAPI.data.basic.wrapper_two_by_one;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    wrapperTwoByOne = dataAPI.data.basic.wrapper_two_by_one;
                } catch (Exception e) {
                    e.printStackTrace();
                }


                String shortName;
                // Edition number and frequency keep their earlier values when the response leaves
                // them blank.
                if (StringChecker.isNotBlank(dataAPI.data.basic.editionNumber)){
                    eventEditionNumber= dataAPI.data.basic.editionNumber;
                }
                if (StringChecker.isNotBlank(dataAPI.data.basic.frequency)){
                    eventFrequency= dataAPI.data.basic.frequency;
                }

                if (StringChecker.isNotBlank(eventEditionNumber) && StringChecker.isNotBlank(eventFrequency)){
                    // The edition number is parsed as an integer and given its suffix, so 22
                    // becomes 22nd in a sentence that also includes the frequency.
                    String suffix = get_suffix(Integer.parseInt(eventEditionNumber));
                    commentMember.setText(getString(R.string.its)+" "+suffix +" "+ getString(R.string.heppens_frequency) +" " + eventFrequency + " " +getString(R.string.event));
                    commentMember.setVisibility(View.VISIBLE);
                }else {
                    commentMember.setVisibility(View.GONE);
                }

                // Header image preference is the two-by-one wrapper, then the plain wrapper, then
                // an empty string.
                if (StringChecker.isNotBlank(wrapperTwoByOne)) {
                    evDetailData.setEventImage(wrapperTwoByOne);

                }else
                if (dataAPI.data.basic.wrapper != null) {
                    evDetailData.setEventImage(dataAPI.data.basic.wrapper);

                } else {
                    evDetailData.setEventImage("");
                }


                String eventEditionId = dataAPI.data.basic.eventEdition;
                if (eventEditionId != null) {
                    evDetailData.setEventEditionID(dataAPI.data.basic.eventEdition);

                } else {
                    evDetailData.setEventEditionID("");
                }
                if (StringChecker.isNotBlank(dataAPI.data.basic.website)){
                    website = dataAPI.data.basic.website;
                }else{
                    website = "";}

                if (StringChecker.isNotBlank(dataAPI.data.basic.twitterId)){
                    // The Twitter ID is turned into a profile URL. Website and Facebook values are
                    // kept as given, and each defaults to an empty string.
                    twitterUrl = "https://twitter.com/" + dataAPI.data.basic.twitterId;
                }else{
                    twitterUrl = "";                }

                if (StringChecker.isNotBlank(dataAPI.data.basic.facebookId)){
                    facebookUrl = dataAPI.data.basic.facebookId;
                }else{
                    facebookUrl = "";}

                shortName = dataAPI.data.basic.shortName;
                if (shortName != null) {
                    evDetailData.setShortName(dataAPI.data.basic.shortName);

                } else {
                    evDetailData.setShortName("");
                }

                String eventMobileWebUrl = dataAPI.data.basic.url;
                if (eventMobileWebUrl != null) {
                    evDetailData.setEventUrl(dataAPI.data.basic.url);

                } else {
                    evDetailData.setEventUrl("");
                }

                if (StringChecker.isNotBlank(dataAPI.data.basic.badgeEnabled)) {
                    evDetailData.setBadgeEnable(dataAPI.data.basic.badgeEnabled);

                }
                String cityName = dataAPI.data.location.cityName;
                if (cityName != null) {
                    evDetailData.setCity(dataAPI.data.location.cityName);

                } else {
                    evDetailData.setCity("");
                }

                String countryName = dataAPI.data.location.countryName;
                if (countryName != null) {
                    evDetailData.setCountry(dataAPI.data.location.countryName);

                } else {
                    evDetailData.setCountry("");
                }

                // From here on, the response's event ID replaces the stored one in eventID.
                eventID = evDetailData.getEventID();
                eventStatusLive = dataAPI.data.basic.status;

                if (StringChecker.isNotBlank(eventStatusLive)) {
                    // A cancelled or postponed status, ignoring case, makes the check-in and
                    // review views non-clickable and shows the status with a line over it.
                    if (!eventStatusLive.equals("active")) {
                        if (eventStatusLive.equalsIgnoreCase("Cancelled") || eventStatusLive.equalsIgnoreCase("postponed")) {
                            reviewEventView.setClickable(false);
                            wentEventView.setClickable(false);
                            eventStatusLiveText.setText(eventStatusLive);
                            cancelledLine.setVisibility(View.VISIBLE);
                            eventStatusLiveText.setVisibility(View.VISIBLE);
                        }
                    }

                }


                try {
                    // With a followers count, the visitor block shows the estimated-count label,
                    // the number, and a see-all text naming the visitor and exhibitor tabs.
                    // Without it the attendee number is hidden.
                    if (StringChecker.isNotBlank(dataAPI.data.stats.followers)) {
                        visitorComment.setText(getString(R.string.tap_to_see_all) +
                                " " + ((MainActivity) getActivity()).visitorTabName +" "  + getString(R.string.and)+" " + ((MainActivity) getActivity()).exhibitorTabName);
                        visitorMemberCount.setText(getString(R.string.estimated_count));
                        nmbrOfAttending.setText(dataAPI.data.stats.followers);
                    }else{
                        nmbrOfAttending.setVisibility(View.GONE);
                    }



                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String atLocationValue = dataAPI.data.stats.atLocation;
                    if (StringChecker.isNotBlank(atLocationValue)) {
                        // The server's atLocation value sets the flag only when present: 1 means
                        // true, anything else false.
                        atLocation = atLocationValue.equals("1") ? true : false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                // Organiser fields are copied into organiserModel. With no organiser, the
                // organiser block is hidden.
                if(dataAPI.data.organizer!=null) {

                        String oraganiserName = dataAPI.data.organizer.name;
                        if (oraganiserName != null) {
                            organiserModel.setOrganiserName(dataAPI.data.organizer.name);
                        } else {
                            organiserModel.setOrganiserName("");
                        }

                        String oraganiseAddress = dataAPI.data.organizer.address;
                        if (oraganiseAddress != null) {
                            try {
                                organiserModel.setOrganiseAddress(dataAPI.data.organizer.address);
                            } catch (Exception e) {
                                e.printStackTrace();

                                }

                        } else {
                            organiserModel.setOrganiseAddress("");
                        }

                        String organiserCity = dataAPI.data.organizer.cityName;
                        organiserModel.setCity(organiserCity);

                        String organisercCountry = dataAPI.data.organizer.countryName;
                        organiserModel.setOrganiser_id(dataAPI.data.organizer.id);
                        organiserModel.setLogo(dataAPI.data.organizer.logo);
                        organiserModel.setCountry(organisercCountry);
                    // The location line is set only when one of city or country is null, and it
                    // then shows the other one.
                    if (organiserCity == null || organisercCountry == null) {
                        if (organiserCity == null) {
                            tvOrgLoc.setText(organisercCountry);
                        }
                        if (organisercCountry == null) {
                            tvOrgLoc.setText(organiserCity);
                        }
                    }

                }else{
                    if(llOrgDetail.getVisibility() == View.VISIBLE){
                        llOrgDetail.setVisibility(View.GONE);
                    }
                }

                } catch (Exception e) {
                    try {
                        AppLog.e("Organiser detail blank exception");
                    } catch (Exception e1) {
                        return;
                    }
                }
                // Everything from here to the end of rendering sits in one try whose catch is
                // empty, so any exception stops rendering without a message.
                try {
                    ((MainActivity) getActivity()).setOrganiserModel(organiserModel);

                    try {

                        List<ResModelEventDetailNew.Data.VisitorsList> visitorsLists = dataAPI.data.visitors;
                        String visitorTabName = ((MainActivity) getActivity()).visitorTabName;
                        Picasso.get().load(R.drawable.event_logo).resize(100, 100).transform(new CropCircleTransformation()).into(visitorProfile);
                        // The visitor preview needs at least seven visitors and a visitor tab
                        // name. Each of the seven images first tries the URL with ?type=large,
                        // then the plain URL, then the default profile drawable.
                        if (visitorsLists.size() >= 7 && StringChecker.isNotBlank(visitorTabName)) {
                            Picasso.get().load(dataAPI.data.visitors.get(0).profilePicture + "?type=large")
                                    .fit().transform(new CropCircleTransformation())
                                    .into(visitorImage1,
                                            new Callback() {
                                                @Override
                                                public void onSuccess() {

                                                }

                                                @Override
                                                 public void onError(Exception e) {
                                                    Picasso.get().load(dataAPI.data.visitors.get(0).profilePicture).transform(new CropCircleTransformation()).fit().into(visitorImage1, new Callback() {
                                                        @Override
                                                        public void onSuccess() {

                                                        }

                                                        @Override
                                                        public void onError(Exception e) {
                                                            Picasso.get().load(R.drawable.user_profile).transform(new CropCircleTransformation()).into(visitorImage1);

                                                        }
                                                    });
                                                }


                                            });
                            Picasso.get().load(dataAPI.data.visitors.get(1).profilePicture + "?type=large").transform(new CropCircleTransformation()).fit().into(visitorImage2,
                                    new Callback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            Picasso.get().load(dataAPI.data.visitors.get(1).profilePicture).transform(new CropCircleTransformation()).fit().into(visitorImage2, new Callback() {
                                                @Override
                                                public void onSuccess() {

                                                }

                                                @Override
                                                public void onError(Exception e) {
                                                    Picasso.get().load(R.drawable.user_profile).transform(new CropCircleTransformation()).into(visitorImage2);

                                                }
                                            });

                                        }
                                    });
                            Picasso.get().load(dataAPI.data.visitors.get(2).profilePicture + "?type=large")
                                    .transform(new CropCircleTransformation()).fit().into(visitorImage3,
                                    new Callback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            Picasso.get().load(dataAPI.data.visitors.get(2).profilePicture).transform(new CropCircleTransformation()).fit().into(visitorImage3, new Callback() {
                                                @Override
                                                public void onSuccess() {

                                                }

                                                @Override
                                                public void onError(Exception e) {
                                                    Picasso.get().load(R.drawable.user_profile).transform(new CropCircleTransformation()).into(visitorImage3);

                                                }
                                            });

                                        }
                                    });
                            Picasso.get().load(dataAPI.data.visitors.get(3).profilePicture + "?type=large")
                                    .transform(new CropCircleTransformation()).fit().into(visitorImage4,
                                    new Callback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            Picasso.get().load(dataAPI.data.visitors.get(3).profilePicture).transform(new CropCircleTransformation()).fit().into(visitorImage4, new Callback() {
                                                @Override
                                                public void onSuccess() {

                                                }

                                                @Override
                                                public void onError(Exception e) {
                                                    Picasso.get().load(R.drawable.user_profile).transform(new CropCircleTransformation()).into(visitorImage4);

                                                }
                                            });

                                        }
                                    });
                            Picasso.get().load(dataAPI.data.visitors.get(4).profilePicture + "?type=large")
                                    .transform(new CropCircleTransformation()).fit().into(visitorImage5,
                                    new Callback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            Picasso.get().load(dataAPI.data.visitors.get(4).profilePicture).transform(new CropCircleTransformation()).fit().into(visitorImage5, new Callback() {
                                                @Override
                                                public void onSuccess() {

                                                }

                                                @Override
                                                public void onError(Exception e) {
                                                    Picasso.get().load(R.drawable.user_profile).transform(new CropCircleTransformation()).into(visitorImage5);

                                                }
                                            });

                                        }
                                    });
                            Picasso.get().load(dataAPI.data.visitors.get(5).profilePicture + "?type=large")
                                    .transform(new CropCircleTransformation()).fit().into(visitorImage6,
                                    new Callback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            Picasso.get().load(dataAPI.data.visitors.get(5).profilePicture).transform(new CropCircleTransformation()).fit().into(visitorImage6, new Callback() {
                                                @Override
                                                public void onSuccess() {

                                                }

                                                @Override
                                                public void onError(Exception e) {
                                                    Picasso.get().load(R.drawable.user_profile).transform(new CropCircleTransformation()).into(visitorImage6);

                                                }
                                            });

                                        }
                                    });
                            Picasso.get().load(dataAPI.data.visitors.get(6).profilePicture + "?type=large")
                                    .transform(new CropCircleTransformation()).fit().into(visitorImage7,
                                    new Callback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            Picasso.get().load(dataAPI.data.visitors.get(6).profilePicture).transform(new CropCircleTransformation()).fit().into(visitorImage7, new Callback() {
                                                @Override
                                                public void onSuccess() {

                                                }

                                                @Override
                                                public void onError(Exception e) {
                                                    Picasso.get().load(R.drawable.user_profile).transform(new CropCircleTransformation()).into(visitorImage7);

                                                }
                                            });

                                        }
                                    });

                            visitorCtaView.setVisibility(View.VISIBLE);

                        }else{
                            visitorCtaView.setVisibility(View.GONE);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Datepicker splits the start and end dates into day, month and year parts,
                    // which are stored on evDetailData.
                    Datepicker datepicker = new Datepicker(dataAPI.data.basic.startDate, dataAPI.data.basic.endDate);

                    evDetailData.setEventMonth(datepicker.getEventMonth());
                    evDetailData.setEventYear(datepicker.getEventStartYear());
                    evDetailData.setEventDate(datepicker.getEventStartDate() + " - " + datepicker.getEventEndDate());
                    evDetailData.setEventEndDate(datepicker.getEventEndDate());
                    evDetailData.setEventStartDate(datepicker.getEventStartDate());


                    // Full dates are joined as year-month-day from those parts. countDownStart
                    // parses them, and showEventDetailView compares them to detect a one-day
                    // event.
                    evDetailData.setEventDatefull(datepicker.getEventStartYear() + "-" + datepicker.getEventStartMonth() + "-" + datepicker.getEventStartDate());
                    evDetailData.setEventEndDateFull(datepicker.getEventEndYear() + "-" + datepicker.getEventEndMonth() + "-" + datepicker.getEventEndDate());
                    evDetailData.setEventStartMonth(datepicker.getEventStartMonth());
                    evDetailData.setEventEndMonth(datepicker.getEventEndMonth());
                    evDetailData.setEventStartYear(datepicker.getEventStartYear());
                    evDetailData.setEventEndYear(datepicker.getEventEndYear());

                    // Coordinates are stored only when the venue has a name. Otherwise latitude
                    // and longitude stay unset, and startLocationService does nothing.
                    if (StringChecker.isNotBlank(dataAPI.data.location.venueName)) {

                        String geoValue = dataAPI.data.location.geoCoordinate;
                        if (StringChecker.isNotBlank(geoValue)) {
                            // The coordinate string splits at its first comma, so 10.5,20.25 gives
                            // 10.5 and 20.25. A value with no comma throws here, and the empty
                            // catch swallows it, ending the render. A blank value stores 0.0 for
                            // both.
                            String lat = geoValue.substring(0, geoValue.indexOf(","));
                            String longi = geoValue.substring(geoValue.indexOf(",") + 1, geoValue.length());
                            evDetailData.setVanueLat(lat);
                            evModel.setLat(lat);
                            evDetailData.setVanueLong(longi);
                            evModel.setLongi(longi);
                        } else {
                            evDetailData.setVanueLat("0.0");
                            evModel.setLat("0.0");
                            evDetailData.setVanueLong("0.0");
                            evModel.setLongi("0.0");
                        }

                        String vanueName = dataAPI.data.location.venueName;
                        if (vanueName != null) {
                            evDetailData.setVanueName(dataAPI.data.location.venueName);
                        } else {
                            evDetailData.setVanueName("");
                        }

                        String vanueAddress = dataAPI.data.location.venueAddress;

                        if (vanueAddress != null) {
                            evDetailData.setVanueAdress(dataAPI.data.location.venueAddress);
                            evModel.setVenueAddress(dataAPI.data.location.venueAddress);
                        } else {
                            evDetailData.setVanueAdress("");
                            evModel.setVenueAddress("");
                        }

                        String venueID = dataAPI.data.location.venueId;
                        if (venueID != null) {
                            evDetailData.setVenueId(dataAPI.data.location.venueId);
                            evModel.setVenueId(dataAPI.data.location.venueId);

                        } else {
                            evDetailData.setVenueId("");
                            evModel.setVenueId("");
                        }
                    } else {

                        if (dataAPI.data.location.venueName != null) {
                            evDetailData.setVanueName(dataAPI.data.location.venueName);
                        } else {
                            evDetailData.setVanueName("");
                        }
                        if (dataAPI.data.location.venueAddress != null) {
                            evDetailData.setVanueAdress(dataAPI.data.location.venueAddress);
                            evModel.setVenueAddress(dataAPI.data.location.venueAddress);
                        } else {
                            evDetailData.setVanueAdress("");
                            evModel.setVenueAddress("");
                        }
                        AppLog.i("Vanue Lat=>" + evDetailData.getVanueLat() + "--Vanue Long==>" + evDetailData.getVanueLong());
                    }


                    // The visitor count button shows the total, the tab name and an asterisk. It
                    // is hidden when either the total or the tab name is missing.
                    if (dataAPI.data.stats.visitor != null) {
                        evDetailData.setVisitorCount(dataAPI.data.stats.visitor.total_count);
                        if (StringChecker.isNotBlank(dataAPI.data.stats.visitor.total_count)) {
                            String visitorTabName = ((MainActivity) getActivity()).visitorTabName;
                            if (StringChecker.isNotBlank(visitorTabName)) {
                                visitorCountButton.setText(dataAPI.data.stats.visitor.total_count + " " + ((MainActivity) getActivity()).visitorTabName +"*");
                            } else {
                                visitorCountButton.setVisibility(View.GONE);
                            }
                        } else {
                            visitorCountButton.setVisibility(View.GONE);
                        }
                    } else {
                        evDetailData.setVisitorCount("0");
                        visitorCountButton.setVisibility(View.GONE);
                    }

                    if (dataAPI.data.stats.speakers != null) {
                        evDetailData.setSpeakerCount(dataAPI.data.stats.speakers);

                    } else {
                        evDetailData.setSpeakerCount("0");
                    }

                    // Exhibitor stats set the bottom bar's exhibitor status as well as the count
                    // button.
                    if (dataAPI.data.stats.exhibitor != null) {
                        evDetailData.setExhibitorCount(dataAPI.data.stats.exhibitor.total_count);
                        if (StringChecker.isNotBlank(dataAPI.data.stats.exhibitor.total_count)) {
                            String exhibitorTabName = ((MainActivity) getActivity()).exhibitorTabName;
                            if (StringChecker.isNotBlank(exhibitorTabName)) {
                                exhibitorCountButton.setText(dataAPI.data.stats.exhibitor.total_count + " " + exhibitorTabName +"*");
                            } else {
                                exhibitorCountButton.setVisibility(View.GONE);
                            }
                        } else {
                            exhibitorCountButton.setVisibility(View.GONE);
                        }


                        bottomBarStatus.setExhibitorStatus(true);
                    } else {
                        evDetailData.setExhibitorCount("0");
                        bottomBarStatus.setExhibitorStatus(false);
                        exhibitorCountButton.setVisibility(View.GONE);
                    }


                    try {
                        // Sub-venue names are appended to the subvenue field, followed by the
                        // other-venue string.
                        if (dataAPI.data.location.subVenues.size() > 0) {
                            for(int i = 0; i < dataAPI.data.location.subVenues.size(); i++){
                                if(StringChecker.isNotBlank(dataAPI.data.location.subVenues.get(i).name)){
                                    subvenue.add(dataAPI.data.location.subVenues.get(i).name);
                                }
                            }
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    subvenue.add(getString(R.string.other_venue));

                    evModel.setSubvenue(subvenue);

                    // The shared model copies the fields filled above.
                    evModel.setEventID(evDetailData.getEventID());
                    evModel.setEventName(evDetailData.getEventName());
                    evModel.setShortName(evDetailData.getShortName());
                    evModel.setVanueName(evDetailData.getVanueName());
                    evModel.setEventDate(evDetailData.getEventDate());
                    evModel.setEventMonth(evDetailData.getEventMonth());
                    evModel.setEventEndDate(evDetailData.getEventEndDate());
                    evModel.setEventStartDate(evDetailData.getEventStartDate());
                    evModel.setEventStartMonth(evDetailData.getEventStartMonth());
                    evModel.setEventEndMonth(evDetailData.getEventEndMonth());
                    evModel.setEventStartYear(evDetailData.getEventStartYear());
                    evModel.setEventYear(evDetailData.getEventYear());
                    evModel.setEventEndYear(evDetailData.getEventEndYear());
                    evModel.setEventEditionID(evDetailData.getEventEditionID());

                    evModel.setEventUrl(evDetailData.getEventUrl());

                    if (StringChecker.isNotBlank(dataAPI.data.stats.exhibitors))
                        evModel.setExhibitorCount(dataAPI.data.stats.exhibitors);
                    else
                        evModel.setExhibitorCount("");

                    // App ID 4 uses the follower count as follow count; other apps use the visitor
                    // count. A blank visitor count leaves it empty.
                    if (StringChecker.isNotBlank(dataAPI.data.stats.visitors)) {
                        if (AppController.getInstance().getAppID().equals("4")) {
                            evModel.setFollowCount(dataAPI.data.stats.followers);
                        } else {
                            evModel.setFollowCount(dataAPI.data.stats.visitors);
                        }
                    } else {
                        evModel.setFollowCount("");
                    }


                    if (StringChecker.isNotBlank(dataAPI.data.stats.speakers))
                        evModel.setSpeakerCount(dataAPI.data.stats.speakers);
                    else
                        evModel.setSpeakerCount("");

                    evModel.setBadgeEnabled(evDetailData.getBadgeEnable());

                    evModel.setFullStartDate(evDetailData.getEventDatefull());
                    // The full end date is joined the same way as the start date.
                    evModel.setFullEndDate(evDetailData.getEventEndYear() + "-" + evDetailData.getEventEndMonth() + "-" + evDetailData.getEventEndDate());
                    evModel.setVenueId(evDetailData.getVenueId());

                    // The single wrapper image is loaded, but its view is hidden; the header shows
                    // the slideshow built next.
                    if (evDetailData.getEventImage() != null) {
                        Picasso.get().load(evDetailData.getEventImage()).error(R.drawable.dummy_image).into(wrapperImage);
                        wrapperImage.setVisibility(View.GONE);
                    }
                    // The slideshow uses every non-blank two-by-one image URL, or the plain
                    // wrapper alone when there are none.
                    slideShowImages.clear();
                    if (dataAPI.data.basic.wrapper2by1.size() > 0){
                            for (ResModelEventDetailNew.Data.Basic.wrapper2by1 wrapperImageList: dataAPI.data.basic.wrapper2by1){
                                if (StringChecker.isNotBlank(wrapperImageList.url)){
                                    slideShowImages.add(wrapperImageList.url);
                                }

                            }
                            createSlideShow();
                    }else {
                            if (StringChecker.isNotBlank(dataAPI.data.basic.wrapper)){
                                slideShowImages.add(dataAPI.data.basic.wrapper);
                                createSlideShow();
                            }
                    }


                    if (llEventTitle .getVisibility() == View.GONE) {
                        llEventTitle.setVisibility(View.VISIBLE);
                    }

                    ((MainActivity) getActivity()).setEventModel(evModel);
                    // MainActivity receives the model before showEventDetailView runs.
                    showEventDetailView(dataAPI);

                } catch (Exception e) {
                }
            } else{

                // Reached when the action is neither Attend nor follow. Privacy 0 or the user ID
                // 33779715 triggers a bookmark registration. Privacy 1 or 2 opens the live-detail
                // screen when the app is live, and the login page otherwise.
                evModel.setAttend(false);
                try {
                    String eventPrivacy = user.getEventPrivacy();
                    if(StringChecker.isNotBlank(eventPrivacy)){
                        if(eventPrivacy.equals("0") || user.getUserID().equals("33779715")){
                            registerForEvent();
                        } else if(eventPrivacy.equals("1") || eventPrivacy.equals("2")){
                            if(appData != null){
                                if(StringChecker.isNotBlank(appLive) && appLive.equals("1")){
                                    Intent intent = new Intent(getActivity(), EventAppLiveDetail.class);
                                    startActivity(intent);
                                    return;


                                }
                            }

                                showLoginPage(eventPrivacy);

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }




            }
        } else {
            // No data at all gives a long toast, then showNoEvent.
            Toast.makeText(getActivity(), "No Event found for this app", 1).show();
            showNoEvent();
        }

    }


    /**
     * Finishes a render. It rebuilds the agenda preview, gathers floor plans, fills the remaining
     * evModel fields and publishes the model to AppController. It then shows coach marks and
     * either shows sponsors or saves splash data, and finally clears the feed and requests its
     * first page.
     */
    private void aboutEventNew(ResModelEventDetailNew resModelEventDetail) {
        agendaTableLayout.removeAllViews();
        if (stats_for_attendee.getVisibility() == View.GONE) {
            stats_for_attendee.setVisibility(View.VISIBLE);
        }
        AppLog.d("@@@eventDesUrl==>" + queryWoutQues);
        try {
            description = resModelEventDetail.data.basic.description;
        } catch (Exception e) {
            description = "";
            e.printStackTrace();
        }

        // The schedule from the same response builds the agenda preview. A failure there is
        // printed and the rest goes on.
        List<ResModelEventDetailNew.Data.Schedule> schedule = resModelEventDetail.data.schedule;
        try {
            setAgendaView(schedule);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<FloorModel> floorModels = new ArrayList<>();
        List<ResModelEventDetailNew.Data.FloorPlan> floorPlan = null;
        try {
            floorPlan = resModelEventDetail.data.floorPlan;
        } catch (Exception e) {
            e.printStackTrace();
        }
        TabsDataController tabsData = new TabsDataController();
        List<TabsInfo> tabsList = tabsData.getTabsData(getActivity());
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            for (int i = 0; i < tabsList.size(); i++) {
                try {
                    // An interactive floor plan entry is added once per tab named Interactive
                    // Floor Plan or with tab ID 22. This happens only when online and when the
                    // response lists at least one interactive plan, and the entry's image is the
                    // first plan's URL.
                    if (tabsList.get(i).getTabName().equalsIgnoreCase("Interactive Floor Plan") || tabsList.get(i).getTabId().equals("22")) {
                        FloorModel model = new FloorModel();
                        model.setType("dynamic");
                        if (resModelEventDetail.data.interactiveFloorPlan.size() > 0) {
                            if (StringChecker.isNotBlank(resModelEventDetail.data.interactiveFloorPlan.get(0).url)) {
                                model.setHallImage(resModelEventDetail.data.interactiveFloorPlan.get(0).url);
                            } else {
                                model.setHallImage("");
                            }
                            model.setHallName(getString(R.string.interactive));
                            floorModels.add(model);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Each static floor plan becomes one entry with its title and image, placed after any
        // interactive entries.
        for (int k = 0; k < floorPlan.size(); k++) {
            FloorModel model = new FloorModel();
            try {
                model.setHallName(floorPlan.get(k).title);
                model.setType("static");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                model.setHallImage(floorPlan.get(k).url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            floorModels.add(model);
        }
        evModel.setFloorModels(floorModels);
        // The phase saved by countDownStart, which showEventDetailView ran just before, is stored
        // on the model.
        String eventStatus = AppController.getInstance().getEventStatus();
        evModel.setEventStatus(eventStatus);
        TabName tabName = new TabName();
        MainActivity mainActivity = (MainActivity) getActivity();
        tabName.setAgendaTab(mainActivity.agendaTabName);
        tabName.setVisitorTab(mainActivity.visitorTabName);
        tabName.setExhibitorTab(mainActivity.exhibitorTabName);
        tabName.setSpeakerTab(mainActivity.speakerTabName);
        tabName.setFloorPanTab(mainActivity.floorPlanTabName);
        tabName.setMapTab(mainActivity.mapTabName);
        tabName.setOrganiserTab(mainActivity.organiserTabName);
        tabName.setSponsorsTab(mainActivity.sponsorTabName);
        tabName.setBadgeTab(mainActivity.badgeTabName);
        evModel.setTabName(tabName);
        evModel.setFacebook(facebookUrl);
        evModel.setTwitter(twitterUrl);
        evModel.setWebsite(website);
        evModel.setAgendaList(agendaList);
        evModel.setOnline(true);
        // AppController now holds the completed model.
        AppController.getInstance().setEventModel(evModel);
        if (pDialog.isShowing()) pDialog.dismiss();
        llEventTitle.setClickable(true);
        if (detailPDialog.getVisibility() == View.VISIBLE) detailPDialog.setVisibility(View.GONE);
        // Coach marks are skipped for the user ID 33779715.
        if (!user.getUserID().equals("33779715")) {
            try {
                showCoachMarks();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With a sponsor tab, the sponsors are shown, and splash data may be updated there.
        // Without one, splash data is saved here using the short name when there is one, with no
        // sponsor images.
        if (StringChecker.isNotBlank(((MainActivity) getActivity()).sponsorTabName)) {
            showSponsors();
        } else {
            SplashData splashData = new SplashData();
            if (StringChecker.isNotBlank(evDetailData.getShortName())) {
                splashData.setEventName(evDetailData.getShortName());
            } else {
                splashData.setEventName(evDetailData.getEventName());
            }
            if (evDetailData.getEventDatefull().equals(evDetailData.getEventEndDateFull())) {
                splashData.setEventDate(evDetailData.getEventStartDate() + " " + evDetailData.getEventStartMonth() + " " + evDetailData.getEventStartYear());
            } else if (!evDetailData.getEventEndYear().equals(evDetailData.getEventStartYear())) {
                splashData.setEventDate(evDetailData.getEventStartDate() + " " + evDetailData.getEventStartMonth() + " " + evDetailData.getEventStartYear() + " - " + evDetailData.getEventEndDate() + " " + evDetailData.getEventEndMonth() + " " + evDetailData.getEventEndYear());
            } else if (!evDetailData.getEventEndMonth().equals(evDetailData.getEventStartMonth())) {
                splashData.setEventDate(evDetailData.getEventStartDate() + " " + evDetailData.getEventStartMonth() + " - " + evDetailData.getEventEndDate() + " " + evDetailData.getEventEndMonth() + " " + evDetailData.getEventEndYear());
            } else {
                splashData.setEventDate(evDetailData.getEventStartDate() + " - " + evDetailData.getEventEndDate() + " " + evDetailData.getEventEndMonth() + " " + evDetailData.getEventEndYear());
            }
            // The venue here is always city, country, even for online events.
            splashData.setEventVenue(evDetailData.getCity() + ", " + evDetailData.getCountry());
            splashData.setEventCount(user.getEventCount());
            AppController.getInstance().saveSplashData(splashData);
        }
        // The feed starts over from offset 0 with an empty list, so a reload does not append to
        // old items.
        offset = 0;
        feedsList.clear();
        adapter.notifyDataSetChanged();
        loadFeeds();
    }


    /**
     * Below API 23 there are no runtime permissions, so GPS is checked directly.
     */
    private void CheckPermission() {
        if (Build.VERSION.SDK_INT < 23) {
            checkGpsConnection();
        } else {
            checkLocationPermission();
        }
    }

    /**
     * Permission code 3 goes to PermissionHandler. When it is granted, onRequestPermissionsResult
     * case 3 continues with checkGpsConnection.
     */
    private void checkLocationPermission() {
        if (PermissionHandler.checkPermission(getActivity(), 3)) {
            checkGpsConnection();
        } else {
            PermissionHandler.askForPermission(3, getActivity());
        }
    }


    /**
     * With GPS on, the location service starts. Otherwise a dialog offers the location settings
     * screen under request code 1013, and cancel does nothing.
     */
    private void checkGpsConnection() {
        int STATUS_GPS = 1013;

        lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        gpsEnable = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (gpsEnable) {
            startLocationService();

        } else {
            new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle).setTitle(getString(R.string.location_service_off)).setMessage(getString(R.string.enable_location_service)).setCancelable(false).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    Intent gpsOptionsIntent = new Intent(
                            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);                            /* check and turn on GPS */
                    startActivityForResult(gpsOptionsIntent, STATUS_GPS);
                }
            }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            }).show();
        }
    }


    /**
     * Returns 10.0 when either event coordinate argument is null. Otherwise it returns the
     * rounded-up result of distance, which is also stored in checkInApiStatus.
     */
    private double checkUserLocation(Double mEventLat, Double mEventLng, String user_lat, String user_lng) {

        if (mEventLat != null && mEventLng != null) {
            Double eventLat = 0.0;
            Double eventLng = 0.0;
            try {
                eventLat = 0.0;
                eventLng = 0.0;

            } catch (Exception e) {
                String error = " == " + e;
            }
            Double distan = null;
            try {
                Double usrLat = Double.valueOf(user_lat);
                Double usrLng = Double.valueOf(user_lng);
                distan = distance(usrLat, usrLng, eventLat, eventLng);
            } catch (Exception e) {
                e.printStackTrace();
            }

            checkInApiStatus = distan;
            return checkInApiStatus;
        }
        checkInApiStatus = 10.0d;
        return checkInApiStatus;
    }

    // Great-circle distance between two coordinates, rounded up to whole kilometres.
    private double distance(double lat1, double lon1, double lat2, double lon2) {
        // Spherical law of cosines: theta is the longitude difference in degrees, and acos of the
        // sum gives the central angle between the two points.
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        // Degrees become miles via 60 arc minutes per degree times 1.1515, then kilometres via
        // 1.609344. Two points one degree of latitude apart on one meridian give 69.09 miles,
        // about 111.19 km, rounded up to 112.
        dist = dist * 60 * 1.1515;
        dist = dist * 1.609344;
        return (Math.ceil(dist));
    }


    /**
     * Classifies one session against the current time: priorToSession before the start,
     * sessionStarted from start to end inclusive, and sessionEnd after that. A time that cannot be
     * parsed returns error, which setAgendaView treats like sessionEnd.
     */
    private String isSessionActive(String date, String start, String end) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        Date strDate;
        Date endDate;
        try {
            // Times arrive as 12-hour text such as 02:30 PM. They are re-formatted to 14:30:00 and
            // joined to the yyyy-MM-dd date so the full pattern can parse them.
            Date d = new SimpleDateFormat("hh:mm a", Locale.ENGLISH).parse(start);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            newTime = sdf.format(d);
            strDate = dateFormat.parse(date + "T" + newTime);
            startTimeMi = strDate.getTime();
            currentTimeMi = System.currentTimeMillis();
        } catch (ParseException e) {
            e.printStackTrace();
            return "error";
        }
        try {
            Date d = new SimpleDateFormat("hh:mm a", Locale.ENGLISH).parse(end);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            newTime = sdf.format(d);
            endDate = dateFormat.parse(date + "T" + newTime);
            endTimeMi = endDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return "error";
        }

        // A session that ends after midnight has an end before its start on the same date, so once
        // it starts it reads as ended.
        if (currentTimeMi < startTimeMi) {
            return "priorToSession";
        } else {
            boolean started = (currentTimeMi >= startTimeMi);
            boolean ended = (currentTimeMi <= endTimeMi);
            if (started & ended) {
                return "sessionStarted";
            } else {
                return "sessionEnd";
            }
        }
    }


    /**
     * There are three cases. Without a check-in, a prompt offers to check in. After a check-in
     * with GPS off, a prompt appears where both buttons start the permission chain. After a
     * check-in with GPS on, the chain starts at once, keeping location tracking running. The fixed
     * user ID gets a login prompt wherever the chain would start.
     */
    private void showDialogToCheckin() {
        lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        gpsEnable = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
        if (!been_here) {
            if (StringChecker.isNotBlank(evDetailData.getShortName())) {
                alertDialogBuilder.setTitle(evDetailData.getShortName() + " is started!!");
            } else {
                alertDialogBuilder.setTitle(getString(R.string.event_started));
            }
            alertDialogBuilder.setMessage(getString(R.string.do_you_want_to_checkin));
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (user.getUserID().equals("123456789")) {
                        AlertDialogController.AlertDialogController(getContext(), "login");
                    } else {
                        CheckPermission();
                    }
                }
            });
            alertDialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            }).show();
        } else if (!gpsEnable) {
            if (StringChecker.isNotBlank(evDetailData.getShortName())) {
                alertDialogBuilder.setTitle(evDetailData.getShortName() + getString(R.string.event_started));
            } else {
                alertDialogBuilder.setTitle(getString(R.string.event_started));
            }
            if (StringChecker.isNotBlank(((MainActivity) getActivity()).visitorTabName.toLowerCase())) {
                alertDialogBuilder.setMessage(getString(R.string.do_you_want_to_see_nearby));
            } else {
                alertDialogBuilder.setMessage(R.string.do_you_want_to_see_nearby);
            }
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (user.getUserID().equals("123456789")) {
                        AlertDialogController.AlertDialogController(getContext(), "login");
                    } else {
                        CheckPermission();
                    }
                }
            });
            alertDialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (user.getUserID().equals("123456789")) {
                        AlertDialogController.AlertDialogController(getContext(), "login");
                    } else {
                        CheckPermission();
                    }
                }
            }).show();
        } else {
            if (user.getUserID().equals("123456789")) {
                AlertDialogController.AlertDialogController(getContext(), "login");
            } else {
                CheckPermission();
            }
            return;
        }
    }

    /**
     * Needs venue coordinates; without them nothing starts. The service is started before the
     * coordinates are added, so only the bind intent carries them. Two local receivers are then
     * registered: LocationUpdated acts on the service's distance, and PredictLocation only reads
     * its extra.
     */
    private void startLocationService() {
        Intent locationServiceReq = new Intent(getContext(), LocationService.class);
        if (StringChecker.isNotBlank(evDetailData.getVanueLat()) && StringChecker.isNotBlank(evDetailData.getVanueLong())) {
            getContext().startService(locationServiceReq);
            locationServiceReq.putExtra("latitude", evDetailData.getVanueLat());
            locationServiceReq.putExtra("longitude", evDetailData.getVanueLong());
            getContext().bindService(locationServiceReq, serviceConnection, Context.BIND_AUTO_CREATE);
            locationUpdateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Double distance = locationService.distance;
                    if (StringChecker.isNotBlank(action) && action.equalsIgnoreCase("attend")) {
                        // With action attend, a distance inside 1.5 without a check-in sends the
                        // check-in, for example 0.8 calls checkInUserApi. Inside 1.5 after a
                        // check-in but not at the location sets atLocation 1, and 1.5 or more
                        // while at the location sets 0. A distance of exactly 0.0 does nothing.
                        // Any other action sends the attend request.
                        if (distance > 0.0 && distance <= 1.5 && !been_here) {
                            checkInUserApi();
                        } else if (distance > 0.0 && distance <= 1.5 && been_here && !atLocation) {
                            atLocationChange("1");
                        } else if (distance >= 1.5 && atLocation && been_here) {
                            atLocationChange("0");
                        }
                    } else {
                        call_attend_api();
                    }
                }
            };
            predictedLocationReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Parcelable parcelable = intent.getParcelableExtra("location");
                }
            };
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(locationUpdateReceiver, new IntentFilter("LocationUpdated"));
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(predictedLocationReceiver, new IntentFilter("PredictLocation"));
        }
    }

    /**
     * Posts an attend action for this event. On status 1 the attend icon is filled. If the
     * location service is bound, the same distance rules as the location receiver then run, here
     * only for venue events. Errors are ignored.
     */
    public void call_attend_api() {
        Map<String, String> params = new HashMap<>();
        params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        params.put("meinfo", "MEINFO_API_KEY");
        params.put("event_id", eventID);
        params.put("action", "attend");
        params.put("attendFlag", "1");
        params.put("euser", "1");
        params.put("source", "track_" + getString(R.string.api_user) + AppController.getInstance().getAppID());
        CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, "https://api.eventapp.example/index.php/v2/auth/", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optString("status").equals("1")) {
                    attendingUser.setColorFilter(getResources().getColor(R.color.white));
                    attendingUser.setBackground(getResources().getDrawable(R.drawable.attend_cirlce));
                    if (locationService != null) {
                        Double distance = locationService.distance;
                        if (distance > 0.0 && distance <= 1.5 && !been_here && !onlineEvent) {
                            checkInUserApi();
                        } else if (distance > 0.0 && distance <= 1.5 && been_here && !atLocation && !onlineEvent) {
                            atLocationChange("1");
                        } else if (distance >= 1.5 && atLocation && been_here && !onlineEvent) {
                            atLocationChange("0");
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Posts the user's at-location state, 1 or 0. The local flag changes only when the server
     * answers status 1, and a failure shows the error message. The event ID comes from the freshly
     * loaded user, not from eventID.
     */
    public synchronized void atLocationChange(final String bool) {
        final User user = AppController.getInstance().getUser_2();
        Map<String, String> itemsParams = new HashMap<>();
        itemsParams.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        itemsParams.put("meinfo", "MEINFO_API_KEY");
        itemsParams.put("atLocation", bool);
        itemsParams.put("event_id", user.getEvent_id());
        itemsParams.put("action", "updateAttend");
        itemsParams.put("euser", "1");
        itemsParams.put("source", getString(R.string.api_user) + AppController.getInstance().getAppID());
        CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, "https://api.eventapp.example/index.php/v2/auth/", itemsParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optString("status").equals("1")) {
                    if (bool.equals("1")) {
                        atLocation = true;
                    } else if (bool.equals("0")) {
                        atLocation = false;
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BaseActivity baseActivity = new BaseActivity();
                String message = baseActivity.getMessage(error);
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);

    }


    /**
     * Unregisters both location receivers and, when atLocation is still true, sends 0 to the
     * server, then stops and unbinds the service. An IllegalArgumentException, such as from
     * unbinding a service that is not bound, is printed.
     */
    @Override
    public void onDestroyView() {
        try {
            if (locationUpdateReceiver != null) {
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(locationUpdateReceiver);
                if (atLocation) {
                    atLocationChange("0");
                }
            }
            if (predictedLocationReceiver != null) {
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(predictedLocationReceiver);
            }
            if (locationUpdateReceiver != null) {
                getContext().stopService(new Intent(getContext(), LocationService.class));
                getContext().unbindService(serviceConnection);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        super.onDestroyView();
    }

    /**
     * Sends push tags for the user, device, version, package and app, and turns the push
     * subscription on. For any user other than the fixed ID it also reads the permission and
     * subscription state and registers the device with the server, but only when both the
     * OneSignal ID and the push token are present.
     */
    private void oneSignalTagAndDeviceAdd(final String user_id){
        boolean enabled =false;

        String androidId = null;
        try {
            // The Android ID identifies the device in both the tags and the registration; a
            // failure leaves it null.
            androidId = android.provider.Settings.Secure.getString(getContext().getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject tags = new JSONObject();
        try {
            tags.put("user_id",user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            tags.put("device_id",androidId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            tags.put("login_value",true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            tags.put("version_num",appVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            String packgaeName = AppController.getInstance().getPackageName("abc");

            tags.put("package_name",packgaeName );
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String string1 = AppController.getInstance().getAppID();
            tags.put("appId", string1);
        } catch (Exception e) {
        }

        OneSignal.sendTags(tags);
        OneSignal.setSubscription(true);

        if(!user_id.equals("123456789")) {
            String oneSiggnalID=null;
            String pushToken=null;
            OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();
            try {
                enabled = status.getPermissionStatus().getEnabled();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                subscribed = status.getSubscriptionStatus().getSubscribed();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                status.getSubscriptionStatus().getUserSubscriptionSetting();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                oneSiggnalID = status.getSubscriptionStatus().getUserId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                 pushToken = status.getSubscriptionStatus().getPushToken();
            } catch (Exception e) {
                e.printStackTrace();
            }


            if(StringChecker.isNotBlank(pushToken) && StringChecker.isNotBlank(oneSiggnalID)) {
                String url = "https://api.events.example/index.php/v1/others/userDevices";
                Map<String, String> param = new HashMap<>();
                param.put("onesignalId", oneSiggnalID);
                param.put("userId", user_id);
                param.put("userToken", pushToken);
                param.put("deviceId", androidId);
                param.put("version", appVersion);
                // subscribed and loginStatus are sent as 1 or 0, from the subscription state and
                // the permission state.
                if (subscribed) {
                    param.put("subscibed", "1");
                } else {
                    param.put("subscibed", "0");
                }
                if (enabled) {
                    param.put("loginStatus", "1");
                } else {
                    param.put("loginStatus", "0");
                }
                param.put("appId", AppController.getInstance().getAppID());
                CustomRequest jsonObjectRequest = new CustomRequest(Request.Method.POST, url, param, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {


                        new StringBuilder().append("--onesignal--").append(response.toString());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
                AppController.getInstance().addToRequestQueue(jsonObjectRequest);
            }
        }
    }



    /**
     * Shows the guided tour for the EventDetail screen when its saved flag is set; the flag is
     * then cleared and saved, so the tour does not repeat. Afterwards, when online and for users
     * other than the two fixed IDs, MainActivity checks for pending questions.
     */
    private void showCoachMarks()
    {
        AppController.getInstance();
        CoachMarksSaveddData coachMarksSaveddData = new CoachMarksSaveddData();
        ArrayList<CoachMarkScreenData> coachMarkScreenData = coachMarksSaveddData.getCoachMarkScreenData(getContext());
        if(coachMarkScreenData!=null)
        {
            for (int i=0; i<coachMarkScreenData.size(); i++)
            {
                try {
                    if (StringChecker.isNotBlank(coachMarkScreenData.get(i).getScreenName()) && "EventDetail".equals(coachMarkScreenData.get(i).getScreenName())) {
                        if(coachMarkScreenData.get(i).isShowCoachMark())
                        {
                            // The first five bottom tabs must have custom views. With fewer, an
                            // exception is caught and the flag stays set, so the tour is tried
                            // again next time.
                            final View guide1 = bottom_tab.getTabAt(0).getCustomView();
                            guide1.setTag("tag1");
                            final View guide2 = bottom_tab.getTabAt(1).getCustomView();
                            guide2.setTag("tag2");
                            final View guide3 = bottom_tab.getTabAt(2).getCustomView();
                            guide3.setTag("tag3");
                            final View guide4 = bottom_tab.getTabAt(3).getCustomView();
                            guide4.setTag("tag4");
                            final View guide5 = bottom_tab.getTabAt(4).getCustomView();
                            guide5.setTag("tag5");
                            final View guide6 = badge;
                            guide6.setTag("tag6");
                            final View guide7 = userImage;
                            guide7.setTag("tag7");
                            addNewFeed.setTag("tag8");
                            builder = new GuideView.Builder(getActivity())
                                    .setTitle(getString(R.string.home_page_title))
                                    .setContentText(getString(R.string.home_page_content))
                                    .setDismissType(DismissType.outside)
                                    .setTargetView(guide1)
                                    .setGravity(Gravity.center);
                            // Each dismissed guide moves on to the next target in the chain
                            builder.setGuideListener(new GuideListener() {
                                // Tags are string literals compared by reference, which works
                                // because equal literals share one instance. The chain runs
                                // through tabs 1 to 5, then the badge only when MainActivity's
                                // badge_show is set, then the profile picture. Dismissing the last
                                // target, or tab 5 without a badge, ends at the return.
                                @Override
                                public void onDismiss(View view) {
                                    if (view.getTag() == guide1.getTag()) {
                                        builder.setTargetView(guide2);
                                        builder.setTitle(getString(R.string.event_info_title));
                                        builder.setContentText(getString(R.string.event_info_content));
                                        builder.setGravity(Gravity.center);
                                    } else if (view.getTag() == guide2.getTag()) {
                                        builder.setTargetView(guide3);
                                        builder.setTitle(getString(R.string.chat_title));
                                        builder.setContentText(getString(R.string.chat_content));
                                        builder.setGravity(Gravity.center);
                                    } else if (view.getTag() == guide3.getTag()) {
                                        builder.setTargetView(guide4);
                                        builder.setTitle(getString(R.string.announcement_title));
                                        builder.setContentText(getString(R.string.announcement_content));
                                        builder.setGravity(Gravity.center);
                                    } else if (view.getTag() == guide4.getTag()) {
                                        builder.setTargetView(guide5);
                                        builder.setTitle(getString(R.string.more_tab_title));
                                        builder.setContentText(getString(R.string.more_tab_content));
                                        builder.setGravity(Gravity.center);
                                    } else if (view.getTag() == guide5.getTag() && ((MainActivity)getActivity()).badge_show) {
                                        builder.setTargetView(guide6);
                                        builder.setTitle(getString(R.string.badge_title));
                                        builder.setContentText(getString(R.string.badge__content));
                                        builder.setGravity(Gravity.center);
                                    } else {
                                        if (view.getTag() != guide6.getTag()) {
                                            return;
                                        }
                                        builder.setTargetView(guide7);
                                        builder.setTitle(getString(R.string.my_profile_title));
                                        builder.setContentText(getString(R.string.my_profile_content));
                                        builder.setGravity(Gravity.center);
                                    }
                                    // Each step builds a new guide view from the updated builder
                                    // and shows it.
                                    mGuideView = builder.build();
                                    builder.setGravity(Gravity.center);
                                    mGuideView.show();
                                }
                            });
                            mGuideView = builder.build();
                            mGuideView.show();
                            coachMarkScreenData.get(i).setShowCoachMark(false);
                        }else{
                            isShowOnce=true;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            coachMarksSaveddData.saveCoachMarkData(coachMarkScreenData, getContext());
        }
        if (ConnectionProvider.isConnectingToInternet(getContext()))
        {
            if(!user.getUserID().equals("123456789") && !user.getUserID().equals("33779715")) {
                ((MainActivity) getActivity()).checkQuestions();
            }
        }
    }

    /**
     * AgendaHolder keeps the view references for one inflated agenda row.
     *
     * Plain holder for the views of one agenda row. Being non-static, each instance keeps a
     * reference to this fragment.
     */
    public class AgendaHolder {
        public TextView agendaDate;
        public TextView agendaEndTime;
        public TextView agendaHAllNo;
        public LinearLayout agendaLayout;
        public ImageView agendaReminder;
        public TextView agendaStartTime;
        public TextView agendaTitle;
        public TextView moreSpeakerText;
        public View onGoingView;
        public ImageView speakerOne;
        public ImageView speakerTwo;
        public View typeView;
    }

    /**
     * Rebuilds the agenda preview from the schedule and collects every session into agendaList,
     * then builds filter lists for days, venues and types. The section appears only when the
     * schedule is non-empty and MainActivity has an agenda tab name. A running event shows up to
     * three ongoing or upcoming sessions; otherwise the first three are shown.
     */
    private void setAgendaView(List<ResModelEventDetailNew.Data.Schedule> scheduleDatas) {
        fullSchedule.setText(getString(R.string.full_agenda)+" " +((MainActivity) getActivity()).agendaTabName);
        List<Agenda> agendas = new ArrayList<>();
        TabData agendaData = new TabData();
        agendaTableLayout.removeAllViews();
        showSession = 0;
        Agenda agenda = new Agenda();
        AppLog.d("agenda =>" + scheduleDatas.size());

        String agendaTitle = ((MainActivity) getActivity()).agendaTabName;
        // If event has agenda Title and Images
        if (StringChecker.isNotBlank(agendaTitle)) {
            // With an agenda tab name, the see-all text and logo are set even when the schedule is
            // empty.
            fullAgendaButton.setText(getString(R.string.tap_to_see_all)+" " + agendaTitle);
            Picasso.get().load(R.drawable.event_logo).resize(100, 100).transform(new CropCircleTransformation()).into(agendaProfile);
        }
        // if agenda list is not empty and Agenda Title is not Blanck
        if (scheduleDatas.size() != 0 &&
                StringChecker.isNotBlank(agendaTitle)) {
            agendaCount.setText(
                    scheduleDatas.size() + " " + getString(R.string.sessions));
            for (int i = 0; i < scheduleDatas.size(); i++) {
                agenda = new Agenda();
                //Agenda title
                try {
                    String title = scheduleDatas.get(i).title;
                    if (StringChecker.isNotBlank(title)) {
                        agenda.setTitle(title);
                    }
                    String calenderTitle = scheduleDatas.get(i).title;
                    agenda.setTitle(calenderTitle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //Agenda Days
                if (i > 0) {
                    // Day labels count changes of the days value between neighbouring items, not
                    // distinct dates: values A, A, B, A give Day 1, Day 1, Day 2, Day 3.
                    if (scheduleDatas.get(i).days.equals(scheduleDatas.get(i - 1).days)) {
                        agenda.setDays(daysType);
                    } else {
                        dayTpe++;
                        daysType = "Day " + String.valueOf(dayTpe);
                        agenda.setDays(daysType);
                    }
                } else {
                    dayTpe = i + 1;
                    daysType = "Day " + String.valueOf(dayTpe);
                    agenda.setDays(daysType);
                }

                //Agenda Des
                try {
                    String des = scheduleDatas.get(i).description;
                    if (StringChecker.isNotBlank(des)) {
                        agenda.setDes(des);
                        // A description longer than 75 characters marks the agenda selected;
                        // shorter, blank or missing ones do not.
                        if (scheduleDatas.get(i).description.length() > 75)
                            agenda.setSelected(true);
                        else
                            agenda.setSelected(false);
                    } else {
                        agenda.setDes("");
                        agenda.setSelected(false);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //Agenda hall
                try {
                    String hall = scheduleDatas.get(i).hall;
                    if (StringChecker.isNotBlank(hall)) {
                        agenda.setHall(hall);
                        // Halls and types are also collected in upper case for the filter lists
                        // built after the loop.
                        venues.add(hall.toUpperCase());
                    } else {
                        agenda.setHall("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //Agenda attachment
                ResModelEventDetailNew.Data.Schedule.Attachment attachment = null;
                try {
                    attachment = scheduleDatas.get(i).attachment;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (attachment != null) {
                    //hostedyby
                    try {
                        hostedBy = attachment.hostedby;
                        agenda.setHostedby(hostedBy);
                        // Applies only when the attachment's host equals, ignoring case, the one
                        // value checked here, and the event is online. The live-stream button then
                        // opens the agenda, the webcast URL is kept, and the venue line is hidden.
                        if (hostedBy.equalsIgnoreCase("10times")) {
                            if (onlineEvent) {
                                liveStreamLL.setVisibility(View.VISIBLE);
                                liveStreamLL.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), com.activity.Fragment.Agenda.class);
                                        startActivityForResult(intent, 5553);

                                    }
                                });
                                //webcast url
                                try {
                                    String webcasturl = attachment.webcasturl;
                                    if (StringChecker.isNotBlank(webcasturl)) {
                                        agenda.setWebcasturl(webcasturl);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                tv_vanue_name.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                //Agenda Id
                try {
                    String agendaId = String.valueOf(scheduleDatas.get(i).id);
                    if (StringChecker.isNotBlank(agendaId)) {
                        agenda.setAgendaID(agendaId);
                    } else {
                        agenda.setAgendaID("");
                    }
                } catch (Exception e) {
                    agenda.setAgendaID("");
                }
                //Agenda alert time
                String alertTime = null;
                try {
                    // Missing follow data gives an empty alert time and status. A status of 1
                    // later shows the added-alarm icon.
                    alertTime = scheduleDatas.get(i).follow.alertTime;
                    if (StringChecker.isNotBlank(alertTime)) {
                        agenda.setAlertTime(alertTime);
                    } else {
                        agenda.setAlertTime("");
                    }
                } catch (Exception e) {
                    agenda.setAlertTime("");
                    e.printStackTrace();
                }
                //Agenda Stadus
                String status = null;
                try {
                    status = scheduleDatas.get(i).follow.status;
                    if (StringChecker.isNotBlank(status)) {
                        agenda.setStatus(status);
                    } else {
                        agenda.setStatus("");
                    }
                } catch (Exception e) {
                    agenda.setStatus("");
                    e.printStackTrace();
                }
                //Session rating
                try {
                    String rating = scheduleDatas.get(i).follow.rating;
                    if (StringChecker.isNotBlank(rating)) {
                        agenda.setSessionRating(rating);
                    } else {
                        agenda.setSessionRating("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //Agenda reminder
                try {
                    String reminder = scheduleDatas.get(i).follow.setBefore;
                    if (StringChecker.isNotBlank(reminder)) {
                        agenda.setSetBefore(reminder);
                    } else {
                        agenda.setSetBefore("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //Agenda Date
                String agendaDay = null;
                try {
                    agendaDay = scheduleDatas.get(i).days;

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Day values are yyyy-MM-dd. The shown date is the weekday name, a comma, then the
                // two-digit day and full month name.
                if (StringChecker.isNotBlank(agendaDay)) {
                    daysArray.add(agendaDay.toUpperCase());
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE");
                    SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat output = new SimpleDateFormat("dd MMMM");
                    agenda.setDateSimple(scheduleDatas.get(i).days);
                    Date parseDate = null;
                    try {
                        parseDate = input.parse(agendaDay);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    agenda.setDate(simpleDateFormat.format(parseDate) + ", " + output.format(parseDate));
                }
                //Agenda Date Time
                try {
                    if (StringChecker.isNotBlank(scheduleDatas.get(i).Start_time)
                            && StringChecker.isNotBlank(scheduleDatas.get(i).end_time)) {
                        // The time line reads start to end, and both times are also kept
                        // separately for the row.
                        agenda.setTime(scheduleDatas.get(i).Start_time + " to " + scheduleDatas.get(i).end_time);
                        agenda.setStartTime(scheduleDatas.get(i).Start_time);
                        agenda.setEndTime(scheduleDatas.get(i).end_time);
                    } else {
                        agenda.setTime("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //Agenda type
                try {
                    if (StringChecker.isNotBlank(scheduleDatas.get(i).type)) {
                        agenda.setType(scheduleDatas.get(i).type);
                        types.add(scheduleDatas.get(i).type.toUpperCase());
                    } else {
                        agenda.setType("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //Agenda color
                try {
                    if (StringChecker.isNotBlank(scheduleDatas.get(i).color)) {
                        // Spaces are removed from the colour string; a blank colour falls back to
                        // a fixed grey.
                        agenda.setColor(scheduleDatas.get(i).color.replaceAll(" ", ""));
                    } else {
                        agenda.setColor("#bfbfbf");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //Session type (on going, next session or over)
                if (eventStarted) {
                    // Session types are worked out only during a running event, and only when the
                    // day, start and end are all present.
                    if (StringChecker.isNotBlank(scheduleDatas.get(i).days)
                            && StringChecker.isNotBlank(scheduleDatas.get(i).Start_time)
                            && StringChecker.isNotBlank(scheduleDatas.get(i).end_time)) {
                        String feedbackType = isSessionActive(scheduleDatas.get(i).days,
                                scheduleDatas.get(i).Start_time,
                                scheduleDatas.get(i).end_time);
                        if (feedbackType.equals("sessionStarted")) {
                            agenda.setSessionType("sessionStarted");
                            showSession++;
                        } else if (feedbackType.equals("priorToSession")) {
                            showSession++;
                            agenda.setSessionType("priorToSession");
                        } else {
                            agenda.setSessionType("sessionEnd");
                        }
                    }
                }

                //agenda speaker
                ArrayList<SpeakerAndVisitorModel> speakerAndVisitorModels = new ArrayList<>();
                List<ResModelEventDetailNew.Data.Schedule.Delegate> delegates = null;
                try {
                    delegates = scheduleDatas.get(i).delegate;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each delegate becomes a speaker entry; one without a user ID keeps its speaker
                // ID instead.
                if (delegates.size() > 0) {
                    for (int j = 0; j < delegates.size(); j++) {
                        SpeakerAndVisitorModel sm = new SpeakerAndVisitorModel();
                        String name = "";
                        try {
                            name = delegates.get(j).name;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String image = "";
                        try {
                            image = delegates.get(j).image;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String designation = "";
                        try {
                            designation = delegates.get(j).title;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String country = "";
                        try {
                            country = delegates.get(j).location.country;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String about = null;
                        try {
                            about = delegates.get(j).about;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String company = null;
                        try {
                            company = delegates.get(j).website;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String linkedin = null;
                        try {
                            linkedin = delegates.get(j).linkedIn;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String facebook = null;
                        try {
                            facebook = delegates.get(j).facebook;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String speakerID = null;
                        try {
                            speakerID = delegates.get(j).id;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String userId = null;
                        try {
                            userId = String.valueOf(delegates.get(j).userId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String city = delegates.get(j).location.city;
                        if (StringChecker.isNotBlank(city)) {
                            sm.setCity(city);
                        }

                        try {
                            if (StringChecker.isNotBlank(userId)) {
                                sm.setUserID(userId);
                            } else {
                                sm.setUserID("");
                                sm.setSpeakerID(speakerID);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (StringChecker.isNotBlank(name)) {
                                sm.setName(name);
                            } else {
                                sm.setName("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (StringChecker.isNotBlank(image)) {
                                sm.setImg_url(image);
                            } else {
                                sm.setImg_url("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (StringChecker.isNotBlank(designation)) {
                                sm.setDesignation(designation);
                            } else {
                                sm.setDesignation("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (StringChecker.isNotBlank(country)) {
                                sm.setCountry(country);
                            } else {
                                sm.setCountry("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (StringChecker.isNotBlank(about)) {
                            sm.setSummary(about);
                        }
                        if (StringChecker.isNotBlank(company)) {
                            sm.setCompany(company);
                        }
                        if (StringChecker.isNotBlank(linkedin)) {
                            sm.setLinkedinUrl(linkedin);
                        }
                        if (StringChecker.isNotBlank(facebook)) {
                            sm.setFbUrl(facebook);
                        }
                        speakerAndVisitorModels.add(sm);
                    }

                }
                // During a running event only sessions typed sessionStarted or priorToSession
                // qualify for a row, and the counter check below caps them.
                agenda.setSpeaker(speakerAndVisitorModels);
                //Agenda from today show upcomming and ongoing section
                if (eventStarted && (agenda.getSessionType().equals("sessionStarted")) || (eventStarted && (agenda.getSessionType().equals("priorToSession")))) {
                    // showSession is incremented before this check. The third ongoing or upcoming
                    // session still gets a row and the fourth does not. The counter is reset at
                    // the start of this method, so an earlier call's count does not carry over.
                    if (showSession <= 3) {
                        TableRow tableRow = new TableRow(getActivity());
                        TableRow.LayoutParams lp = new TableRow.LayoutParams(
                                TableRow.LayoutParams.WRAP_CONTENT,
                                TableRow.LayoutParams.WRAP_CONTENT);
                        tableRow.setLayoutParams(lp);
                        LayoutInflater l = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
                        View convertView = l.inflate(R.layout.home_table_agenda, null);
                        AgendaHolder agendaHolder = new AgendaHolder();
                        agendaHolder.agendaTitle = convertView.findViewById(R.id.tv_agenda_title);
                        agendaHolder.agendaStartTime = convertView.findViewById(R.id.tv_agenda_time);
                        agendaHolder.agendaLayout = convertView.findViewById(R.id.ll_agenda_bg);
                        agendaHolder.agendaEndTime = convertView.findViewById(R.id.agenda_endtime);
                        agendaHolder.agendaHAllNo = convertView.findViewById(R.id.tv_agenda_des);
                        agendaHolder.agendaReminder = convertView.findViewById(R.id.agendaReminder);
                        agendaHolder.speakerOne = convertView.findViewById(R.id.speaker_one);
                        agendaHolder.speakerTwo = convertView.findViewById(R.id.speaker_two);
                        agendaHolder.moreSpeakerText = convertView.findViewById(R.id.more_speaker);
                        agendaHolder.typeView = convertView.findViewById(R.id.color_view);
                        agendaHolder.onGoingView = convertView.findViewById(R.id.on_going);

                        if (StringChecker.isNotBlank(agenda.getStartTime())  && StringChecker.isNotBlank(agenda.getEndTime())) {
                            agendaHolder.agendaStartTime.setText(agenda.getStartTime());
                            agendaHolder.agendaEndTime.setText(agenda.getEndTime());
                        }
                        if (StringChecker.isNotBlank(agenda.getTitle())){
                            agendaHolder.agendaTitle.setText(agenda.getTitle());
                        }else {
                            agendaHolder.agendaTitle.setVisibility(View.GONE);
                        }
                        if (StringChecker.isNotBlank(agenda.getHall())){
                            agendaHolder.agendaHAllNo.setText(agenda.getHall());
                        }else {
                            agendaHolder.agendaHAllNo.setVisibility(View.GONE);
                        }

                        // Up to two speaker pictures are shown and the rest are counted, so five
                        // speakers show two pictures and +3.
                        if (agenda.getSpeaker().size() == 1) {
                            if (StringChecker.isNotBlank(agenda.getSpeaker().get(0).getImg_url())) {
                                agendaHolder.speakerOne.setVisibility(View.VISIBLE);
                                Picasso.get().load(agenda.getSpeaker().get(0).getImg_url()).transform(new CropCircleTransformation()).into(agendaHolder.speakerOne);
                            }
                        } else if (agenda.getSpeaker().size() == 2) {
                            if (StringChecker.isNotBlank(agenda.getSpeaker().get(0).getImg_url())) {
                                agendaHolder.speakerOne.setVisibility(View.VISIBLE);
                                Picasso.get().load(agenda.getSpeaker().get(0).getImg_url()).transform(new CropCircleTransformation()).into(agendaHolder.speakerOne);
                            }
                            if (StringChecker.isNotBlank(agenda.getSpeaker().get(1).getImg_url())) {
                                agendaHolder.speakerTwo.setVisibility(View.VISIBLE);
                                Picasso.get().load(agenda.getSpeaker().get(1).getImg_url()).transform(new CropCircleTransformation()).into(agendaHolder.speakerTwo);

                            }
                        } else if (agenda.getSpeaker().size() > 2) {
                            if (StringChecker.isNotBlank(agenda.getSpeaker().get(0).getImg_url())) {
                                agendaHolder.speakerOne.setVisibility(View.VISIBLE);
                                Picasso.get().load(agenda.getSpeaker().get(0).getImg_url()).transform(new CropCircleTransformation()).into(agendaHolder.speakerOne);

                            }
                            if (StringChecker.isNotBlank(agenda.getSpeaker().get(1).getImg_url())) {
                                agendaHolder.speakerTwo.setVisibility(View.VISIBLE);
                                Picasso.get().load(agenda.getSpeaker().get(1).getImg_url()).transform(new CropCircleTransformation()).into(agendaHolder.speakerTwo);
                            }
                            agendaHolder.moreSpeakerText.setVisibility(View.VISIBLE);
                            int more = agenda.getSpeaker().size() - 2;
                            agendaHolder.moreSpeakerText.setText(" +" + String.valueOf(more) + getString(R.string.more));
                        }

                        if (StringChecker.isNotBlank(agenda.getColor())) {
                            // The session colour darkens the type marker's background.
                            agendaHolder.typeView.getBackground().setColorFilter(Color.parseColor(agenda.getColor()), PorterDuff.Mode.DARKEN);
                        }

                        // During a running event, an ongoing session blinks with the shared
                        // animation, an ended one is dimmed to half opacity, and the reminder
                        // button is disabled.
                        if (AppController.getInstance().getEventStatus().equals("eventStarted")) {
                            if (agenda.getSessionType().equals("sessionStarted")) {
                                agendaHolder.onGoingView.setVisibility(View.VISIBLE);
                                agendaHolder.onGoingView.setAnimation(blinkanimation);
                                agendaHolder.agendaReminder.setVisibility(View.GONE);
                            } else if (agenda.getSessionType().equals("sessionEnd")) {
                                agendaHolder.agendaLayout.setAlpha((float) 0.5);
                                agendaHolder.agendaReminder.setVisibility(View.GONE);

                            }
                            agendaHolder.agendaReminder.setSelected(false);
                            agendaHolder.agendaReminder.setEnabled(false);
                        }
                        convertView.setTag(agendaHolder);
                        tableRow.addView(convertView, lp);
                        agendaTableLayout.addView(tableRow);
                    }
                } else if (!eventStarted) {
                    // Before or after the event, the first three sessions in schedule order get
                    // rows, whatever their type.
                    if (i < 3) {
                        TableRow tableRow = new TableRow(getActivity());
                        TableRow.LayoutParams lp = new TableRow.LayoutParams(
                                TableRow.LayoutParams.WRAP_CONTENT,
                                TableRow.LayoutParams.WRAP_CONTENT);
                        tableRow.setLayoutParams(lp);
                        LayoutInflater l = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
                        View convertView = l.inflate(R.layout.home_table_agenda, null);
                        AgendaHolder agendaHolder = new AgendaHolder();
                        agendaHolder.agendaTitle = convertView.findViewById(R.id.tv_agenda_title);
                        agendaHolder.agendaStartTime = convertView.findViewById(R.id.tv_agenda_time);
                        agendaHolder.agendaLayout = convertView.findViewById(R.id.ll_agenda_bg);
                        agendaHolder.agendaEndTime = convertView.findViewById(R.id.agenda_endtime);
                        agendaHolder.agendaHAllNo = convertView.findViewById(R.id.tv_agenda_des);
                        agendaHolder.speakerOne = convertView.findViewById(R.id.speaker_one);
                        agendaHolder.speakerTwo = convertView.findViewById(R.id.speaker_two);
                        agendaHolder.moreSpeakerText = convertView.findViewById(R.id.more_speaker);
                        agendaHolder.agendaReminder = convertView.findViewById(R.id.agendaReminder);
                        agendaHolder.typeView = convertView.findViewById(R.id.color_view);
                        agendaHolder.onGoingView = convertView.findViewById(R.id.on_going);

                        if (agenda.getSpeaker().size() == 1) {
                            if (StringChecker.isNotBlank(agenda.getSpeaker().get(0).getImg_url())) {
                                agendaHolder.speakerOne.setVisibility(View.VISIBLE);
                                Picasso.get().load(agenda.getSpeaker().get(0).getImg_url()).resize(50, 50).transform(new CropCircleTransformation()).into(agendaHolder.speakerOne);
                            }
                        } else if (agenda.getSpeaker().size() == 2) {
                            if (StringChecker.isNotBlank(agenda.getSpeaker().get(0).getImg_url())) {
                                agendaHolder.speakerOne.setVisibility(View.VISIBLE);
                                Picasso.get().load(agenda.getSpeaker().get(0).getImg_url()).resize(50, 50).transform(new CropCircleTransformation()).into(agendaHolder.speakerOne);
                            }
                            if (StringChecker.isNotBlank(agenda.getSpeaker().get(1).getImg_url())) {
                                agendaHolder.speakerTwo.setVisibility(View.VISIBLE);
                                Picasso.get().load(agenda.getSpeaker().get(1).getImg_url()).resize(50, 50).transform(new CropCircleTransformation()).into(agendaHolder.speakerTwo);

                            }
                        } else if (agenda.getSpeaker().size() > 2) {
                            if (StringChecker.isNotBlank(agenda.getSpeaker().get(0).getImg_url())) {
                                agendaHolder.speakerOne.setVisibility(View.VISIBLE);
                                Picasso.get().load(agenda.getSpeaker().get(0).getImg_url()).resize(50, 50).transform(new CropCircleTransformation()).into(agendaHolder.speakerOne);

                            }
                            if (StringChecker.isNotBlank(agenda.getSpeaker().get(1).getImg_url())) {
                                agendaHolder.speakerTwo.setVisibility(View.VISIBLE);
                                Picasso.get().load(agenda.getSpeaker().get(1).getImg_url()).resize(50, 50).transform(new CropCircleTransformation()).into(agendaHolder.speakerTwo);
                            }
                            agendaHolder.moreSpeakerText.setVisibility(View.VISIBLE);
                            int more = agenda.getSpeaker().size() - 2;
                            agendaHolder.moreSpeakerText.setText(" +" + String.valueOf(more) + getString(R.string.more));
                        }

                        if (StringChecker.isNotBlank(agenda.getStartTime())  && StringChecker.isNotBlank(agenda.getEndTime())) {
                            agendaHolder.agendaStartTime.setText(agenda.getStartTime());
                            agendaHolder.agendaEndTime.setText(agenda.getEndTime());
                        }
                        if (StringChecker.isNotBlank(agenda.getTitle())){
                            agendaHolder.agendaTitle.setText(agenda.getTitle());
                        }else {
                            agendaHolder.agendaTitle.setVisibility(View.GONE);
                        }
                        if (StringChecker.isNotBlank(agenda.getHall())){
                            agendaHolder.agendaHAllNo.setText(agenda.getHall());
                        }else {
                            agendaHolder.agendaHAllNo.setVisibility(View.GONE);
                        }

                        if (StringChecker.isNotBlank(agenda.getColor())) {
                            agendaHolder.typeView.getBackground().setColorFilter(Color.parseColor(agenda.getColor()), PorterDuff.Mode.DARKEN);
                        }
                        //Agenda Status

                        String eventStatus = AppController.getInstance().getEventStatus();
                        // An over event dims every row. A running one marks ongoing and ended
                        // sessions and hides the reminder.
                        if (eventStatus.equals("eventOver")) {
                            agendaHolder.agendaLayout.setAlpha((float) 0.5);
                        } else if (eventStatus.equals("eventStarted")) {
                            if (agenda.getSessionType().equals("sessionStarted")) {
                                agendaHolder.onGoingView.setVisibility(View.VISIBLE);
                                agendaHolder.onGoingView.setAnimation(blinkanimation);
                            } else if (agenda.getSessionType().equals("sessionEnd")) {
                                agendaHolder.agendaLayout.setAlpha((float) 0.5);
                            }
                            agendaHolder.agendaReminder.setVisibility(View.GONE);
                            agendaHolder.agendaReminder.setSelected(false);
                            agendaHolder.agendaReminder.setEnabled(false);
                        }
                        //Agenda reminder
                        if (agenda.getStatus().equals("1")) {
                            // Status 1 shows the reminder as already added.
                            agendaHolder.agendaReminder.setImageDrawable(getContext().getResources().getDrawable(R.drawable.alarm_added));
                        }
                        agendaHolder.agendaReminder.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Intent agenda = new Intent(getActivity(), com.activity.Fragment.Agenda.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        convertView.setTag(agendaHolder);
                        tableRow.addView(convertView, lp);
                        agendaTableLayout.addView(tableRow);
                    }
                }
                // Every session is kept, with or without a row, for the full agenda on evModel.
                agendaList.add(agenda);
            }

            // Filter for days
            if (daysArray.size() > 0) {
                // Days are counted, not named: three distinct day values give ALL DAYS, DAY 1, DAY
                // 2, DAY 3.
                HashSet hs = new HashSet();
                hs.addAll(daysArray);
                daysArray.clear();
                daysArray.add("ALL DAYS");
                int i = 0;
                while (i < hs.size()) {
                    daysArray.add("DAY " + ++i);
                }
            } else {
                daysArray.add("ALL DAYS");
            }
            //FIlter for venues
            if (venues.size() > 0) {
                // Venues are deduplicated, then sorted together with ALL VENUES, so that entry
                // lands wherever it falls alphabetically; HALL B and HALL A give ALL VENUES, HALL
                // A, HALL B.
                HashSet hs = new HashSet();
                hs.addAll(venues);
                venues.clear();
                venues.add("ALL VENUES");
                venues.addAll(hs);
                Collections.sort(venues);
            } else {
                venues.add("ALL VENUES");
            }
            //Filter for agenda type
            if (types.size() > 0) {
                // Types follow the same rule, with ALL TYPES.
                Set<String> unique = new HashSet<String>();
                unique.addAll(types);
                types.clear();
                types.add("ALL TYPES");
                types.addAll(unique);
                Collections.sort(types);
            } else {
                types.add("ALL TYPES");
            }
            agendaTabFilter = new AgendaTabFilter();
            agendaTabFilter.setDays(daysArray);
            agendaTabFilter.setTypes(types);
            agendaTabFilter.setVenues(venues);
            evModel.setAgendaTabFilter(agendaTabFilter);
            agendaLayoutRl.setVisibility(View.VISIBLE);
        } else {
            // An empty schedule or no agenda tab hides the whole agenda section.
            agendaLayoutRl.setVisibility(View.GONE);
        }
        // Both loading indicators are cleared whether or not rows were built.
        pDialog.dismiss();
        detailPDialog.setVisibility(View.GONE);
    }

    /**
     * Requests only the schedule for the stored event, after removing the cached copy under the
     * same URL. Offline, nothing is sent and the current agenda stays.
     */
    private void getNewDataFromEventAgenda() {
        String url = "" + StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER + "index.php/v1/event/detail?id=" + user.getEvent_id() + "&include=schedule&user=" + user.getUserID() + "&ln=" + language;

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
            getDatafromEventDetail(url);
        }
    }

    /**
     * The spinner shows until the event_detail_info result arrives in apiCallResult.
     */
    private void getDatafromEventDetail(String url) {
        if (detailPDialog.getVisibility() == View.GONE) {
            detailPDialog.setVisibility(View.VISIBLE);
        }
        APIService.callJsonObjectRequest(getActivity(), url, "event_detail_info",
                false, false, this);
    }

    /*update event detail data here*/
    private void updateEventDetailInfo(String response) {
        // Same steps as the event_detail_info case in apiCallResult; the raw response is kept in
        // jsonString.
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
        detailPDialog.setVisibility(View.GONE);
    }

    /*here we load organizer data here*/
    private void loadOrganiserData() {
        // Asks for the event's organiser contacts, dropping any cached copy first when online. The
        // result decides the user's event-contact flag.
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
        // The response body is decoded with the charset from its headers. The user counts as an
        // event contact when their numeric ID appears in contacts or, failing that, in
        // company_contacts, and the flag is saved on the user. The request sends the app's
        // User-Agent header.
        final String userAgent = AppController.getInstance().UserAgent("abc");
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
                                    // User IDs are compared as integers, so the stored user ID has
                                    // to be numeric.
                                    if (userID == Integer.parseInt(user.getUserID())) {
                                        isEnabled = true;
                                        break;
                                    }
                                }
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
                                // The flag is saved together with the user.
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

    /**
     * Clears MainActivity's agenda refresh flag, so the next resume reloads the agenda only if the
     * flag is set again, then unregisters the new-feed receiver registered in onResume.
     */
    @Override
    public void onPause() {
        if (((MainActivity) getActivity()).isRefreshAgenda()) {
            ((MainActivity) getActivity()).setRefreshAgenda(false);
        }

        super.onPause();
        getContext().unregisterReceiver(mFeedReceiverService);
    }

    /**
     * Builds the feed URL for the current offset and page size and requests it under feed_data.
     * When online, the cached copy for that URL is removed first.
     */
    private void loadFeeds() {

        apiUrl = "https://api.eventsapp.example/index.php/v1/event/feeds?id=" +
                user.getEvent_id() + "&user=" + user.getUserID() + "&&offset=" + offset + "&max=" + StringUtils.MAX_RESULT +
                apiUrlWoutQues;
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

    /**
     * Converts one feed page into FeedNew items: spam-flagged items are skipped, the others are
     * appended, and link posts fetch their previews in the background. A status other than 1, an
     * empty first page, or any exception shows the empty message when nothing is loaded.
     */
    private void updateFeedData(String response) {
        try {
            try {
                resModelFeedsNew = gson.fromJson(response, ResModelFeedsNew.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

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

            if (dataFeedResponseCorr.size() >= StringUtils.MAX_RESULT) {
                loading = true;

            } else {
                loading = false;

            }


            if (dataFeedResponseCorr.size() > 0) {
                for (int i = 0; i < dataFeedResponseCorr.size(); i++) {
                    FeedNew feedItem = new FeedNew();

                    // The item matching the last post with images gets the local bitmaps.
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
                            if (dataFeedResponseCorr.get(i).comment.endsWith("mp4")) {
                                feedItem.setType("video");
                                feedItem.setComment(dataFeedResponseCorr.get(i).comment);
                                feedItem.setSource("mp4");
                            } else if (dataFeedResponseCorr.get(i).comment.contains("http") && !dataFeedResponseCorr.get(i).source.equals("tweets")) {
                                feedItem.setShowProgressBar(true);
                                feedItem.setLink(dataFeedResponseCorr.get(i).comment);
                                final String tag = dataFeedResponseCorr.get(i).comment;
                                RichPreview richPreview = new RichPreview(new ResponseListener() {
                                    @Override
                                    public void onData(MetaData metaData) {
                                        // The preview fills in title, description, image and link,
                                        // and marks the item as a url card; a mobile YouTube image
                                        // host is swapped for the desktop one. On failure the raw
                                        // link becomes the title.
                                        feedItem.setImage(metaData.getImageurl().replaceAll("m.youtube", "www.youtube"));
                                        feedItem.setTitle(metaData.getTitle());
                                        feedItem.setMetaUrl(metaData.getUrl());
                                        feedItem.setLink(metaData.getUrl());

                                        feedItem.setDescription(metaData.getDescription());
                                        feedItem.setType("url");
                                    }

                                    @Override
                                    public void onError(Exception e) {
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

                    if (defaultMsg.getVisibility() == View.VISIBLE) {
                        defaultMsg.setVisibility(View.GONE);
                    }
                    // Spam-flagged items are left out.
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

                // An empty page after earlier pages ends paging. With nothing loaded, it shows the
                // empty message.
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

    /**
     * Tagged feed_data so apiCallResult parses the result as a feed page.
     */
    private void getData(String url) {
        APIService.callJsonObjectRequest(getActivity(), url, "feed_data",
                false, false, this);
    }

    /*error listener here*/
    private void updateFeedError(String error) {

        // Offline, the feed gives way to the connection view and a retry snackbar. Online, the
        // error text is shown.
        if (!ConnectionProvider.isConnectingToInternet(getContext())) {
            if (v_conProbelm.getVisibility() == View.GONE) {
                v_conProbelm.setVisibility(View.VISIBLE);

            }
            if (feedsRecyclerView.getVisibility() == View.VISIBLE) {
                feedsRecyclerView.setVisibility(View.GONE);

            }

            if (feedListView.getVisibility() == View.VISIBLE) {
                feedListView.setVisibility(View.GONE);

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
        detailPDialog.setVisibility(View.GONE);

    }

    /**
     * Pull-to-refresh resets offset to 0 first. Online, the list is cleared and the first page
     * requested; offline, a retry snackbar shows and the spinner stops. It is also called after a
     * successful post.
     */
    @Override
    public void onRefresh() {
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
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }

    }

    /**
     * The argument is not used; the model comes from MainActivity.
     */
    public EventModel eventModel(EventModel eventModel) {
        eventModel = ((MainActivity) getActivity()).getEventModel();
        return eventModel;
    }

    /**
     * Opens the full-screen post composer. Up to five images can be added from camera or gallery,
     * and the one at the carousel's current position can be removed. Submit needs non-blank text;
     * it then shows a loading dialog and sends the post, and the images follow separately.
     */
    private void feedDialogFull() {
        final Dialog dialogUserDetail;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.feed_dialog_full_screen, null);
        dialogUserDetail = new Dialog(getContext(), android.R.style.Theme_Light_NoTitleBar);
        dialogUserDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogUserDetail.setContentView(view);
        dialogUserDetail.show();

        final ImageView userImage = (ImageView) view.findViewById(R.id.userImage);
        ImageView closeDialog = (ImageView) view.findViewById(R.id.close_dialog);

        Picasso.get()
                .load(user.getPicUrl())
                .resize(100, 100)
                .transform(new CropCircleTransformation())
                .placeholder(R.drawable.profile_demo)
                .into(userImage);
        imageSelected = (CarouselView) view.findViewById(R.id.image_selected);
        previewBox = (RelativeLayout) view.findViewById(R.id.preview_image);
        clearImage = (ImageView) view.findViewById(R.id.remove_img);

        textBox = (EditText) view.findViewById(R.id.comment_text);
        submit = (Button) view.findViewById(R.id.submit_post);
        rotateImage = (ImageView) view.findViewById(R.id.rotate_image);
        final ImageView galleryImageView = (ImageView) view.findViewById(R.id.upload_galary_image),
                cameraImageView = (ImageView) view.findViewById(R.id.upload_camera_image);

        rotateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap at the carousel's current index is removed and the carousel resized;
                // with none left, the preview hides.
                if (bitmaps.size() > 0) {
                    bitmaps.remove(postitionImage);
                    imageSelected.setSize(bitmaps.size());
                    imageSelected.show();
                    postitionImage = imageSelected.getCurrentItem();
                    if (bitmaps.size() == 0) {
                        previewBox.setVisibility(View.GONE);
                        clearImage.setVisibility(View.GONE);
                    }
                }
            }
        });
        cameraImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit check is below 5, so a sixth image is refused.
                if (bitmaps.size() < 5) {
                    checkPermissionforImage("camera");
                } else {
                    Toast.makeText(getContext(), "You can select upto 5 images", Toast.LENGTH_SHORT).show();
                }
            }
        });


        galleryImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmaps.size() < 5) {
                    checkPermissionforImage("gallary");
                } else {
                    Toast.makeText(getContext(), "You can select upto 5 images", Toast.LENGTH_SHORT).show();
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringChecker.isBlank(textBox.getText().toString()))
                    textBox.setError(getString(R.string.add_your_comment));
                else {
                    loadingDialog = new ProgressDialog(getContext());
                    loadingDialog.setTitle(getString(R.string.please_wait_text));
                    loadingDialog.setMessage(getString(R.string.uploading_image));
                    loadingDialog.show();
                    loadingDialog.setCancelable(false);

                    // The first bitmap is encoded only when the preview is visible, as JPEG at
                    // quality 50 in Base64.
                    if (bitmaps != null && previewBox.getVisibility() == View.VISIBLE) {

                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmaps.get(0).compress(Bitmap.CompressFormat.JPEG, 50, stream);
                        byte[] byte_arr = stream.toByteArray();
                        base64Image = Base64.encodeToString(byte_arr, 0);
                    } else {
                        base64Image = "";
                    }


                    // The post request carries the comment text; the images follow one by one from
                    // uploadImageUsingVolley's success handler.
                    uploadImageUsingVolley(base64Image, textBox.getText().toString());
                    dialogUserDetail.dismiss();
                }
            }
        });

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogUserDetail.dismiss();
            }
        });

    }

    /**
     * Points the carousel at bitmaps and shows it. Binding and scrolling keep postitionImage
     * current, so removal targets the image in view.
     */
    private void showImageSlider() {
        imageSelected.setSize(bitmaps.size());
        imageSelected.setResource(R.layout.image_carousel_item);
        imageSelected.setAutoPlay(false);
        imageSelected.setIndicatorAnimationType(IndicatorAnimationType.THIN_WORM);
        imageSelected.setCarouselOffset(OffsetType.CENTER);
        imageSelected.setCarouselViewListener(new CarouselViewListener() {
            @Override
            public void onBindView(View view, int position) {
                ImageView imageView;
                imageView = (ImageView) view.findViewById(R.id.imageView);
                imageView.setImageBitmap(bitmaps.get(position));
                postitionImage = position;
            }
        });
        imageSelected.setCarouselScrollListener(new CarouselScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState, int position) {
                postitionImage = position;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }
        });

        imageSelected.show();
        if (bitmaps.size() > 0) {
            previewBox.setVisibility(View.VISIBLE);
            clearImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The gallery needs permission 1, and the camera needs 4 and 5; whichever is missing is asked
     * for. Granted results continue in onRequestPermissionsResult.
     */
    private void checkPermissionforImage(String action) {
        if (action.equals("gallary")) {
            if (PermissionHandler.checkPermission(getActivity(), 1)) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 3017);
            } else
                PermissionHandler.askForPermission(1, getActivity());
        } else if (action.equals("camera")) {
            // The camera writes its photo to a file from getOutputMediaFile, exposed through
            // CameraOutputUri. The URI is stored in file so the 3016 result can crop it.
            if (PermissionHandler.checkPermission(getActivity(), 4)) {
                if (PermissionHandler.checkPermission(getActivity(), 5)) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    try {
                        // This is null when the folder can't be made, and the camera is then not
                        // opened.
                        imageFile = getOutputMediaFile();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    if (imageFile == null) {
                        Toast.makeText(getActivity(), "Unable to create image file", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        file = CameraOutputUri.forFile(getContext(), imageFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, file);
                    startActivityForResult(intent, 3016);
                } else
                    PermissionHandler.askForPermission(5, getActivity());
            } else
                PermissionHandler.askForPermission(4, getActivity());
        }
    }

    /**
     * Posts the comment text for the user's event. On status 1 it logs an analytics event,
     * refreshes the feed and closes the dialog. When bitmaps were picked, it also reads the new
     * feed ID and uploads each bitmap against it.
     */
    private void uploadImageUsingVolley(String base64Imag, String comment) {
        final User user = AppController.getInstance().getUser_2();
        AppController.getInstance().UserAgent("Abc");

        Map<String, String> httpPost = new HashMap<>();
        httpPost.put("user", user.getUserID());
        httpPost.put("event", user.getEvent_id());
        httpPost.put("euser", "1");
        httpPost.put("comment", comment);
        httpPost.put("source", getString(R.string.api_user) + AppController.getInstance().getAppID());


        CustomRequest request = new CustomRequest(Request.Method.POST, "https://api.eventfeed.example/index.php/v1/event/feeds", httpPost, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                // A status code of 1 is the only outcome treated as success. Any other code only
                // closes the loading dialog.
                if (response != null && response.optJSONObject("status").optInt("code") == 1) {

                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Post Feed");
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, user.getUserName());
                    params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Feed");
                    params.putString(FirebaseAnalytics.Param.ITEM_ID, user.getUserID());

                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                    mFirebaseAnalytics.logEvent("Feeds", params);

                    onRefresh();
                    loadingDialog.dismiss();
                    if (bitmaps.size() > 0) {
                        // The new feed's ID from data.id links each image upload to the post, and
                        // lets the refreshed feed item show the local bitmaps.
                        feedIdPost = response.optJSONObject("data").optInt("id");
                        for (int i = 0; i < bitmaps.size(); i++)
                            uploadImages(feedIdPost, i, bitmaps.get(i));
                    }
                } else {
                    loadingDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                String messageString = new BaseActivity().getMessage(error);
                Snackbar.make(coordinatorLayout, messageString, Snackbar.LENGTH_SHORT).show();
            }
        });

        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Continues the image and location flows after a permission prompt: 1 opens the gallery, 3
     * checks GPS, 4 moves on to permission 5 or the camera, and 5 opens the camera with a new
     * output file.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // When user is picking image from external storage
            case 1:

                // A denied storage permission is asked for again at once.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 3017);

                    } else
                        PermissionHandler.askForPermission(1, getActivity());
                }
                break;

            case 3:


                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    checkGpsConnection();

                }
                break;

            case 4:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (PermissionHandler.checkPermission(getActivity(), 5)) {
                        // Both permissions are held now, so the camera starts with its output file.
                        checkPermissionforImage("camera");
                    } else {
                        PermissionHandler.askForPermission(5, getActivity());
                    }
                }

                break;

            case 5:

                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        try {
                            imageFile = getOutputMediaFile();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        if (imageFile == null) {
                            Toast.makeText(getActivity(), "Unable to create image file", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        try {
                            file = CameraOutputUri.forFile(getContext(), imageFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, file);
                        startActivityForResult(intent, 3016);

                    } else {
                        PermissionHandler.askForPermission(4, getActivity());
                    }
                }

                break;
        }
    }

    /**
     * Rotates about the origin and creates a new, filtered bitmap sized to the rotated bounds, so
     * 90 degrees turns 400 by 300 into 300 by 400.
     */
    private static Bitmap rotateBitmap(Bitmap bitmapOrg, float angle) {
        Matrix matrix = new Matrix();

        matrix.postRotate(angle);

        // Getting width & height of the given image.
        int w = bitmapOrg.getWidth();
        int h = bitmapOrg.getHeight();

        // Setting post rotate to image
        return Bitmap.createBitmap(bitmapOrg, 0, 0, w, h, matrix, true);
    }


    /**
     * The file goes in a CameraDemo folder under the shared Pictures directory, named IMG_ plus a
     * yyyyMMdd_HHmmss stamp. It returns null when the folder cannot be made, and two photos in the
     * same second share a name.
     */
    private static File getOutputMediaFile() {

        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "CameraDemo");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());

        File mediaFile;
        String mImageName = "IMG_" + timeStamp + ".jpg";
        mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + mImageName);

        return mediaFile;

    }

    /**
     * Shrinks an image file in place: it reads the size, picks a power-of-two sample, decodes
     * smaller, and overwrites the file as JPEG at quality 100. Any failure returns null.
     */
    public File saveBitmapToFile(File file) {
        try {

            // BitmapFactory options to downsize the image
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            o.inSampleSize = 6;
            // factor of downsizing the image

            FileInputStream inputStream = new FileInputStream(file);
            try {
                BitmapFactory.decodeStream(inputStream, null, o);
            } finally {
                inputStream.close();
            }

            // The new size we want to scale to
            final int REQUIRED_SIZE = 75;

            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            // The scale doubles while both halved sides stay at least 75. A 1200 by 900 image goes
            // to 2, 4, then 8, since 1200/8/2 is 75 but 900/8/2 is 56, and is decoded at about 150
            // by 112.
            while (o.outWidth / scale / 2 >= REQUIRED_SIZE
                    && o.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2;
            }

            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            inputStream = new FileInputStream(file);

            Bitmap selectedBitmap;
            try {
                selectedBitmap = BitmapFactory.decodeStream(inputStream,
                        null, o2);
            } finally {
                inputStream.close();
            }

            // here i override the original image file
            file.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(file);

            try {
                selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            } finally {
                outputStream.close();
            }

            return file;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onSnapshotReady(Bitmap snapshot) {


    }

    /**
     * Accepts GONE or VISIBLE; any other text is ignored.
     */
    public void progressBarControll(String action) {
        if (action.equals("GONE"))
            detailPDialog.setVisibility(View.GONE);
        else if (action.equals("VISIBLE"))
            detailPDialog.setVisibility(View.VISIBLE);
    }

    /**
     * Whatever super saved is cleared, so the bundle carries nothing. On re-creation the retained
     * instance and cached view supply the state instead.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.clear();
    }

    /**
     * View holder for one timing row.
     */
    public class TimeHolder {
        public LinearLayout llSpeaker;
        public TextView time;
        public TextView type;
        public TextView spaker;
        public TextView days;
        public LinearLayout llExhibitor;
        public LinearLayout llArea;
        public LinearLayout llVisitors;
    }

    /**
     * The feed list's top is relative to its parent, so the top of its parent's parent is added:
     * 400 within a block at 1200 scrolls to 1600.
     */
    public void scrollToTop() {
        int scrollTop = feedListView.getTop() + ((View) feedListView.getParent().getParent()).getTop();
        scrollView1.smoothScrollTo(0, scrollTop);
    }

    /**
     * Crops to a square with a 750 by 750 aspect, with rotation on and flipping off. The result
     * comes back under the crop library's request code.
     */
    private void startCrop(@NonNull Uri uri) {
        CropImage.activity(uri).setAllowRotation(true).setCropShape(CropImageView.CropShape.RECTANGLE).setAspectRatio(750, 750).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary)).setActivityTitle("Upload Image").setAllowFlipping(false)
                .start(getActivity());
    }

    /**
     * Fills the header pager with slideShowImages and hides the dot indicator when there is one
     * image. It auto-advances every 4 s after a 4 s delay. The timer runs on its own thread, so
     * each step is posted to the main thread to change the pager.
     */
    private void createSlideShow() {
        pageIndicator = (TabLayout) view.findViewById(R.id.viewPagerCountDots);
        slideShowAdapter = new SlideShowAdapter(getContext(), slideShowImages);
        slideShowViewPager.setAdapter(slideShowAdapter);
        pageIndicator.setupWithViewPager(slideShowViewPager, true);
        if (slideShowImages.size() == 1)
            pageIndicator.setVisibility(View.GONE);
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // page moves on and wraps: with three images it shows 0, 1, 2, then page reaches
                // 3, resets to 0 and starts over.
                slideShowViewPager.setCurrentItem(page++, true);
                if (page == slideShowImages.size())
                    page = 0;
                slideShowAdapter.notifyDataSetChanged();
            }
        };
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 4000, 4000);
    }


    /**
     * Asks MainActivity to show the check-in review slider for each saved review entry named
     * checkin whose show flag is set.
     */
    private void showCheckinDialog() {

        AppReviewSavedData appReviewSavedData = new AppReviewSavedData();
        if (getContext() != null) {
            List<AppReviewModel> appReviewModelList = appReviewSavedData.getAppReviewScreen(getContext());
            if (appReviewModelList != null)
                for (int i = 0; i < appReviewModelList.size(); i++) {
                    if (reviewScreen.equals(appReviewModelList.get(i).getReviewName()) && appReviewModelList.get(i).isShow()) {
                        ((MainActivity) getActivity()).showAppSliderForConnection("checkin");
                    }
                }

        }
    }

    /**
     * Background task that measures the distance to the venue from its stored latitude and
     * longitude. Within 1 it only warns when offline; otherwise it tells the user to check in at
     * the location.
     */
    public class CheckIn extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            eventDateText = evDetailData.getVanueLat();
            eventLocationText = evDetailData.getVanueLong();
            return checkUserLocation(0.0, 0.0, eventDateText, eventLocationText);
        }

        @Override
        protected void onPostExecute(Object distance) {
            if ((Double) distance <= 1) {
                if (!ConnectionProvider.isConnectingToInternet(getActivity()))
                    Toast.makeText(getContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(getContext(), getString(R.string.checkin_at_location), Toast.LENGTH_SHORT).show();

            super.onPostExecute(distance);
        }
    }

    /**
     * 1 gives 1st, 2 gives 2nd and 3 gives 3rd. 11 to 13 are not above 20, so they hit the default
     * as 11th to 13th. 20 gives 20th, 21 gives 21st and 22 gives 22nd.
     */
    public String get_suffix(int intd) {
        String s = "";
        // Above 20 the last digit picks the suffix
        switch (intd > 20 ? intd % 10 : intd) {
            case 1:
                s = intd + "st";
                break;
            case 2:
                s = intd + "nd";
                break;
            case 3:
                s = intd + "rd";
                break;
            default:
                s = intd + "th";
                break;
        }
        return s;
    }

    /**
     * Uploads one image for an existing feed. The bitmap is encoded as JPEG at quality 80 in
     * Base64 and sent as media[i] with a data prefix. When the upload for the last index succeeds,
     * bitmaps becomes a new empty list, which allows the next post.
     */
    private void uploadImages(int feedId, final int i, Bitmap bitmap) {
        if (bitmaps != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            byte[] byte_arr = stream.toByteArray();
            base64Image = Base64.encodeToString(byte_arr, 0);
        } else {
            base64Image = "";
        }

        final User user1 = AppController.getInstance().getUser_2();
        AppController.getInstance().UserAgent("Abc");

        Map<String, String> httpPost = new HashMap<>();
        httpPost.put("user", user1.getUserID());
        httpPost.put("event", user1.getEvent_id());
        httpPost.put("euser", "1");
        httpPost.put("comment", "");
        httpPost.put("id", String.valueOf(feedId));
        if (StringChecker.isNotBlank(base64Image)) {
            httpPost.put("media[" + i + "]", "data:image/png;base64," + base64Image);
        } else {
            httpPost.put("media[0]", "");
        }
        httpPost.put("source", getString(R.string.api_user) + AppController.getInstance().getAppID());


        CustomRequest request = new CustomRequest(Request.Method.POST, "https://api.eventfeed.example/index.php/v1/event/feeds", httpPost, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                // The reset depends on the index, not on arrival order: it happens when the last
                // index's response succeeds, whether or not earlier ones have returned.
                if (response != null && response.optJSONObject("status").optInt("code") == 1) {
                    if (i == (bitmaps.size() - 1))
                        bitmaps = new ArrayList<>();

                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                String messageString = new BaseActivity().getMessage(error);
                Snackbar.make(coordinatorLayout, messageString, Snackbar.LENGTH_SHORT).show();
            }
        });

        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Degrees to radians: 180 gives pi.
     */
    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    /**
     * Radians to degrees: pi gives 180.
     */
    private double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    private void checkInUser() {
    }

    private void showNoEvent() {
    }
}
