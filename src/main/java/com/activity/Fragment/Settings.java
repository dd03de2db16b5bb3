/*
 * Runs the profile settings screen: it shows the signed-in user's header details and counts, keeps
 * switches for push notifications, profile visibility, phone verification and Facebook and
 * LinkedIn linking, and lists feed posts below. onCreate binds the views and starts four
 * APIService lookups (user actions, connections, feeds and bookmarks). Every reply comes back to
 * apiCallResult, keyed by the tag string given when the request was made, and the connections
 * reply then starts the agenda notes lookup. Child screens for profile editing, phone
 * verification, social login, photo capture and cropping report back through onActivityResult.
 * When the profile was edited here, profileChange makes the screen return result 1 on close.
 */
package com.activity.Fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Listner.APIServiceCallback;
import com.ResModel.ResMyFeeds;
import com.Social_Login.Facebook_Login;
import com.Social_Login.LinkedInFetchData;
import com.Social_Login.LinkedInWebView;
import com.activity.AppController;
import com.activity.MyConnectionList;
import com.activity.MyFavouriteTabActivity;
import com.adapter.FeedsAdapter;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.baseActivity.BaseActivity;
import com.facebook.login.LoginManager;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.model.EventModel;
import com.model.ExportConntectionModel;
import com.model.FeedNew;
import com.model.ResMyConnection;
import com.model.ResMyFavrourite;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomMultiPartRequest;
import com.network.CustomRequest;
import com.network.PostDataToServerAuthCall;
import com.onesignal.OneSignal;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.utils.APIService;
import com.utils.AppLog;
import com.utils.CameraOutputUri;
import com.utils.Datepicker;
import com.utils.PermissionHandler;
import com.utils.StringUtils;

import io.github.ponnamkarthik.richlinkpreview.MetaData;
import io.github.ponnamkarthik.richlinkpreview.ResponseListener;
import io.github.ponnamkarthik.richlinkpreview.RichPreview;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.utils.StringChecker.isNotBlank;

/**
 * Registers as a View.OnClickListener only for the edit-profile icon. As an APIServiceCallback,
 * every APIService request started here reports to apiCallResult, so one method handles the
 * replies for five different tags.
 */
public class Settings extends BaseActivity implements View.OnClickListener, APIServiceCallback {

    /**
     * Signed-in user from AppController.getUser_2(). It is read again after the profile editor
     * returns result 1, and its picture URL is replaced after a successful upload.
     */
    private User user;
    private ImageView profile;
    private ImageView editProfile;
    private SwitchCompat mSwitch;
    private SwitchCompat mshowProfile;
    private SwitchCompat fSwitch;
    private SwitchCompat lSwitch;
    private TextView switchStatus;
    /**
     * Suffix from AppController.withoutQuestion, appended to the connections and bookmarks URLs.
     * The notes, feed and user action URLs are built without it.
     */
    private String header;
    /**
     * Static so that the static setPrefrenceBool can store into it. It holds the editor from the
     * most recent preference write.
     */
    private static SharedPreferences.Editor editor;

    private NestedScrollView scrollView1 = null;
    private List<ExportConntectionModel> exportConntectionModels = new ArrayList<>();
    /**
     * A named preferences file, separate from the default preferences that getPrefsBool and
     * setPrefrenceBool use. In this screen only the upload success path writes to it.
     */
    public SharedPreferences mDefaultPrefs;
    private Button signInFb;
    private Toolbar toolbar;
    private ActionBar mActionBar;
    private RelativeLayout fbViewRL;
    private ProgressBar progressBar;
    private CoordinatorLayout coordinatorLayout;
    private TextView UserName, UserTitle, UserCompany, UserLocation;
    private Button phoneNumberVerfication, notification_button;
    private SwitchCompat mPhoneNumber;
    private Handler handler;

    private View feedListView;
    private RecyclerView feedsRecyclerView;
    /**
     * Created on the first feed request and reused for later pages, for preview refreshes and for
     * the edited item returned under request 6001.
     */
    FeedsAdapter adapter;
    private TextView defaultMsg;
    /**
     * Agenda entity ids that have notes. getDataNotes replaces it with an empty list before each
     * notes request, and updateNoteData fills it and removes repeats.
     */
    ArrayList<Integer> noteEntityIds;
    private String apiFeed;
    private ResMyFeeds resMyFeeds;
    private NetworkResponse networkResponseFeeds;
    private NetworkResponse networkResponse = null;
    private NetworkResponse networkResponseAgenda = null;
    private ResMyConnection resMyConnection;

    private String apiResponse = null;
    private String jsonStringBookmark;

    private int likedFeed = 0;
    /**
     * Read before each parsed feed item is added to the list. An item is kept unless this equals
     * 1.
     */
    private int spamFeed = 0;
    /**
     * Backing list handed to the feed adapter. Each page is appended to it, so items from earlier
     * pages stay in place.
     */
    private List<FeedNew> feedsList = new ArrayList<>();
    private Datepicker datePicker;

    /**
     * notesCountValue is the private connection notes count plus the number of distinct agenda
     * notes, and the notes row opens only when it is non-zero. totalBookmark is the sum of the
     * three bookmark lists.
     */
    private int notesCountValue = 0, totalBookmark = 0;
    private TextView connectionCount;
    private TextView notesCount;
    private int connectionCountSize = 0;
    /**
     * Paging offset for the feed request. It starts at 0 and rises by StringUtils.MAX_RESULT each
     * time the scroll view reaches its bottom while loading is true.
     */
    private int offset = 0;
    /**
     * True only after a feed page came back full, holding at least MAX_RESULT items, so another
     * page may exist. It is cleared as the next page is requested, so one bottom-of-scroll event
     * sends one request.
     */
    private boolean loading;
    private List<String> likedId = new ArrayList<>();
    private String loadUserActionData;
    /**
     * Map from feed id to action, taken from the user actions reply. A value of "liked" marks a
     * feed item as liked when items are built. It stays null until that reply arrives, so any
     * items built before then get a like state of 0.
     */
    private JSONObject eventFeedsData;

    private LinearLayout connectionLayout;
    private LinearLayout notesLayout;
    /**
     * Private notes list from the connections reply. It is passed to NotesTab as a Serializable
     * extra.
     */
    List<ResMyConnection.Data.PrivateNotes> connectionNotes;
    private EventModel eventModel;
    /**
     * File behind the current photo. Before capture it is the camera's target. After cropping it
     * is the cropped output, which uploadImageUsingVolley sends.
     */
    private File imageFile;
    private LinearLayout bookmarkLayout;
    private TextView notes, bookmarks, connections, bookmarkCont;


    /**
     * Order matters here. Views are bound and filled from the stored user first. The notification
     * switch is set from preferences before its listener is attached. Only then are the network
     * lookups started, and their replies write into these same views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_times);
        // Named file used here only for the logged-in flag written after an upload. The
        // notification preference lives in the default preferences instead.
        mDefaultPrefs = getSharedPreferences("defualt preferece", MODE_PRIVATE);
        user = AppController.getInstance().getUser_2();
        header = AppController.getInstance().withoutQuestion("abc");
        profile = (ImageView) findViewById(R.id.user_image);
        mshowProfile = (SwitchCompat) findViewById(R.id.show_profile_switch);
        fbViewRL = (RelativeLayout) findViewById(R.id.fb_ll);
        scrollView1 = (NestedScrollView) findViewById(R.id.scrollview1);
        // For app id "437" the Facebook row is hidden. Every other app id shows it.
        if (AppController.getInstance().getAppID().equals("437")) {
            fbViewRL.setVisibility(View.GONE);
        } else {
            fbViewRL.setVisibility(View.VISIBLE);
        }

        editProfile = (ImageView) findViewById(R.id.edit_image);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.setting_titile));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow behaves like onBackPressed: result 1 tells the caller that the profile
        // changed during this visit.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (profileChange) {
                    setResult(1);
                }
                finish();
            }
        });
        uploadPhoto = (ImageView) findViewById(R.id.upload_photo);
        notification_button = (Button) findViewById(R.id.email_login_btn);
        mPhoneNumber = (SwitchCompat) findViewById(R.id.phone_number_switch);
        phoneNumberVerfication = (Button) findViewById(R.id.phone_number);
        // Switching the phone switch on starts EditProfile in verification mode under request
        // 7001. onActivityResult keeps the switch on and locks it for result 1, and turns it off
        // for result 0.
        mPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPhoneNumber.isChecked()) {
                    Intent intent = new Intent(Settings.this, EditProfile.class);
                    intent.putExtra("phoneNumberVerification", true);
                    startActivityForResult(intent, 7001);
                }
            }
        });
        // The touch listener runs before the switch toggles, so isChecked here is the state before
        // the tap. It runs even after the switch was made unclickable on verification, so a
        // verified user can still open EditProfile to change the number, without waiting for a
        // result. Returning false lets the normal click handling continue.
        mPhoneNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mPhoneNumber.isChecked() && motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    Intent intent = new Intent(Settings.this, EditProfile.class);
                    intent.putExtra("phoneNumberVerification", true);
                    startActivity(intent);
                }
                return false;
            }
        });
        editProfile.setOnClickListener(this);
        signInFb = (Button) findViewById(R.id.fb_login_button);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_setting);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        UserName = (TextView) findViewById(R.id.name_text);
        UserTitle = (TextView) findViewById(R.id.about_user);
        UserCompany = (TextView) findViewById(R.id.designation);
        UserLocation = (TextView) findViewById(R.id.location);
        connectionCount = (TextView) findViewById(R.id.connection_count);
        notesCount = (TextView) findViewById(R.id.notes_count);
        connectionLayout = (LinearLayout) findViewById(R.id.connection_ll);
        notesLayout = (LinearLayout) findViewById(R.id.notes_ll);
        bookmarkCont = (TextView) findViewById(R.id.bookmark_count);
        bookmarkLayout = (LinearLayout) findViewById(R.id.bookmark_ll);
        connections = (TextView) findViewById(R.id.connections);
        bookmarks = (TextView) findViewById(R.id.bookmarks);
        notes = (TextView) findViewById(R.id.notes);
        eventModel = AppController.getInstance().getEventModel();
        // Each header field is filled only when its value is non-blank. A blank about text hides
        // its view, while other blank fields keep whatever the layout shows.
        if (isNotBlank(user.getUserName()))
            UserName.setText(user.getUserName());

        if (isNotBlank(user.getAboutUser()))
            UserTitle.setText("\"" + user.getAboutUser() + "\" ");
        else
            UserTitle.setVisibility(View.GONE);

        if (isNotBlank(user.getCompanyName())) {
            UserCompany.setText(user.getDesignation() + " at " + user.getCompanyName());
        }

        // Location uses "City, Country" when both are present, otherwise whichever one is present,
        // otherwise the view is left as laid out. For example, a city with a blank country shows
        // just the city.
        if (isNotBlank(user.getCityName()) && isNotBlank(user.getCountryName())) {
            UserLocation.setText(user.getCityName() + ", " + user.getCountryName());
        } else if (isNotBlank(user.getCityName())) {
            UserLocation.setText(user.getCityName());
        } else if (isNotBlank(user.getCountryName())) {
            UserLocation.setText(user.getCountryName());
        }
        // The stored picture URL gets "?type=large" appended and is drawn as a 200x200 circle.
        Picasso.get().load(user.getPicUrl() + "?type=large")
                .transform(new CropCircleTransformation()).resize(200, 200)
                .into(profile);

        mSwitch = (SwitchCompat) findViewById(R.id.notification_switch);
        fSwitch = (SwitchCompat) findViewById(R.id.facebook_switch);
        lSwitch = (SwitchCompat) findViewById(R.id.linkedin_switch);

        //OneSignal User ID
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
            }
        });
        // The notification switch, its label and the OneSignal subscription follow the stored
        // preference, which defaults to on. This runs before the change listener is attached, so
        // this first setChecked doesn't write the preference back.
        if (Settings.getPrefsBool(this, "PREFRENCE_ON_OFF", true)) {
            OneSignal.setSubscription(true);
            mSwitch.setChecked(true);
            notification_button.setText(getString(R.string.notification_enable));
        } else {
            OneSignal.setSubscription(false);
            mSwitch.setChecked(false);
            notification_button.setText(getString(R.string.notification_disable));
        }
        // LinkedInFetchData posts its result to this handler. That message is forwarded to
        // PostDataToServerAuthCall as a LinkedIn ("li") signup, with the same handler passed on
        // for its own replies.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only LinkedInFetchData's profile carries "metadata"; the sign-up's own replies
                // come back to this handler too and must not start another sign-up.
                if (!msg.getData().containsKey("metadata")) {
                    return false;
                }
                new PostDataToServerAuthCall(Settings.this, handler, msg.getData()).SaveDataToAuth("signup", "li");
                return false;
            }
        });
        // Every toggle of the notification switch updates the OneSignal subscription, the stored
        // preference and the button label together, so the three never disagree after a tap.
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    OneSignal.setSubscription(true);
                    Settings.setPrefrenceBool(Settings.this, "PREFRENCE_ON_OFF", true);
                    notification_button.setText(getString(R.string.notification_enable));
                } else {
                    OneSignal.setSubscription(false);
                    Settings.setPrefrenceBool(Settings.this, "PREFRENCE_ON_OFF", false);
                    notification_button.setText(getString(R.string.notification_disable));
                }
            }
        });

        // Uses a click listener, not a change listener, so setChecked calls made when server data
        // arrives don't start a login or a removal. Switching on opens the Facebook login screen.
        // Switching off shows progress and asks the server to remove the link.
        fSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConnectionProvider.isConnectingToInternet(getApplicationContext())) {
                    if (fSwitch.isChecked()) {
                        loginWithFacebook();

                    } else if (!fSwitch.isChecked()) {
                        if (progressBar.getVisibility() == View.GONE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        addDeleteSocialProfile("facebook", "delete", "", "");
                    }
                } else {
                    // Offline, no request is sent. The switch is set from the view's selected
                    // state, and a snackbar reports the missing connection.
                    if (fSwitch.isSelected()) {
                        fSwitch.setChecked(true);

                    } else {
                        fSwitch.setChecked(false);
                    }
                    Snackbar.make(coordinatorLayout, "No Internet connection.", Snackbar.LENGTH_SHORT).show();

                }
            }
        });

        // Sends the new visibility to the server as "1" for shown and "0" for hidden. Offline, the
        // switch is reset from its selected state instead and a snackbar is shown. Like the social
        // switches, this one ignores setChecked calls made from server data.
        mshowProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConnectionProvider.isConnectingToInternet(getApplicationContext())) {
                    if (mshowProfile.isChecked()) {
                        setShowProfile("1");
                    } else if (!mshowProfile.isChecked()) {
                        setShowProfile("0");
                    }
                } else {
                    if (mshowProfile.isSelected()) {
                        mshowProfile.setChecked(true);
                    } else {
                        mshowProfile.setChecked(false);
                    }
                    Snackbar.make(coordinatorLayout, "No Internet connection.", Snackbar.LENGTH_SHORT).show();

                }
            }
        });

        // Switching LinkedIn on signs in with LinkedIn; switching it off unlinks the profile.
        lSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConnectionProvider.isConnectingToInternet(Settings.this)) {
                    if (lSwitch.isChecked()) {
                        loginWithLinkedIN();
                    } else {
                        addDeleteSocialProfile("linkedin", "delete", "", "");
                    }
                } else {
                    if (lSwitch.isSelected()) {
                        lSwitch.setChecked(true);
                    } else {
                        lSwitch.setChecked(false);
                    }
                    Snackbar.make(coordinatorLayout, "Please check your network setting!! ", Snackbar.LENGTH_LONG).show();
                }

            }
        });
        // Requests start in this order: user actions, then connections (which also starts the
        // first feed page), then bookmarks. Replies may arrive in any order, and the agenda notes
        // request waits for the connections reply.
        checkUserAction();

        getConnectionAndNotes();
        getBookMarks();
        connectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.this, MyConnectionList.class);
                startActivity(intent);

            }
        });
        // Opens the notes tabs only when there is at least one note. It passes the agenda tab
        // name, the private connection notes and the agenda note entity ids.
        notesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notesCountValue != 0) {
                    String tabName = AppController.getInstance().getEventModel().getTabName().getAgendaTab();
                    Intent intent = new Intent(Settings.this, NotesTab.class);
                    intent.putExtra("tab_name", eventModel.getTabName().getAgendaTab());
                    intent.putExtra("connection_notes", (Serializable) connectionNotes);
                    intent.putIntegerArrayListExtra("notes_count", noteEntityIds);
                    startActivity(intent);
                }
            }
        });
        bookmarkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.this, MyFavouriteTabActivity.class);
                startActivity(intent);

            }
        });
        // Tapping either the picture or the camera icon opens the same photo source dialog.
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogToUploadImage();
            }
        });
        uploadPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogToUploadImage();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.d("in on start of event fragment");
    }

    /**
     * Reads a flag from the app's default preferences. It returns defaultValue when the key was
     * never written.
     */
    public static boolean getPrefsBool(Context context, String key,
                                       boolean defaultValue) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Writes a flag to the default preferences. commit stores it synchronously before returning,
     * so a read right after sees the new value.
     */
    public static void setPrefrenceBool(Context context, String key,
                                        boolean value) {
        editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Only editProfile registers this activity as its click listener, so any call here opens
     * EditProfile under request 7000.
     */
    @Override
    public void onClick(View view) {
        Intent intentEditProfile = new Intent(Settings.this, EditProfile.class);
        startActivityForResult(intentEditProfile, 7000);
    }

    /**
     * Connections lookup keyed by user id and app id, asking for up to 2000 friend connections.
     * The reply carries the counts, the linked social ids, the visibility flag and the phone
     * status.
     */
    private void getConnectionAndNotes() {
        String AppId = AppController.getInstance().getAppID();
        String urlKey = "https://api.eventapp.example/index.php/v2/get?type=user&id="
                + user.getUserID() + "&connect=friends&max_result=2000&isPrivate=1&appId=" + AppId + header;
        // Online, the cached Volley entry stored under this URL is removed first so that the reply
        // is fetched fresh. Offline, the request goes out with the cache left as it is. Errors
        // while touching the cache are only logged.
        if (ConnectionProvider.isConnectingToInternet(this)) {
            try {
                if (AppController.getInstance().getRequestQueue().getCache().get(urlKey) != null) {
                    AppController.getInstance().getRequestQueue().getCache().remove(urlKey);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getData(urlKey);

        } else {
            getData(urlKey);
        }

    }

    /**
     * Bookmarks lookup for the user and event, including agenda, speakers and exhibitors. It uses
     * the same rule of clearing the cache only when online.
     */
    private void getBookMarks() {

        String urlKey = "https://api.eventapp.example/index.php/v1/user/bookmarks?id="
                + user.getUserID() + "&event=" + user.getEvent_id() + "&include=agenda,speakers,exhibitors" + header;
        if (ConnectionProvider.isConnectingToInternet(this)) {
            try {
                if (AppController.getInstance().getRequestQueue().getCache().get(urlKey) != null) {
                    AppController.getInstance().getRequestQueue().getCache().remove(urlKey);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getDataBookmark(urlKey);

        } else {
            getDataBookmark(urlKey);

        }
    }

    /**
     * Counts bookmarks from a bookmarks reply and treats a missing list as zero. For example, 2
     * agenda items, no exhibitors list and 3 speakers give 5. If the reply has no data object,
     * each list read throws and is caught, so the total shown is 0.
     */
    private void updateBookmarkData(String s) {
        jsonStringBookmark = s;
        Gson gson = new Gson();
        ResMyFavrourite resMyFavrourite = gson.fromJson(jsonStringBookmark, ResMyFavrourite.class);

        List<ResMyFavrourite.Data.AgendaFav> AF = null;
        try {
            AF = resMyFavrourite.data.agenda;
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<ResMyFavrourite.Data.ExhibitorsFav> EF = null;
        try {
            EF = resMyFavrourite.data.exhibitors;
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<ResMyFavrourite.Data.SpeakersFav> SF = null;
        try {
            SF = resMyFavrourite.data.speakers;
        } catch (Exception e) {
            e.printStackTrace();
        }
        totalBookmark = (AF == null ? 0 : AF.size()) + (EF == null ? 0 : EF.size()) + (SF == null ? 0 : SF.size());
        bookmarkCont.setText(String.valueOf(totalBookmark));
        bookmarks.setText(getString(R.string.bookmarks));


    }

    /**
     * A blank URL is dropped without a request. Otherwise the reply comes back to apiCallResult
     * under "bookmark_data".
     */
    private void getDataBookmark(String URL) {

        if (isNotBlank(URL)) {
            APIService.callJsonObjectRequest(this, URL, "bookmark_data", false, false, this);
        }


    }

    /**
     * Applies a connections reply: the connection and note counts, the linked Facebook and
     * LinkedIn ids, visibility and phone status. It then starts the agenda notes lookup, which
     * adds to the notes count. setChecked here doesn't fire the switches' click listeners.
     */
    private void updateData(String jsonString) {
        gson = new Gson();
        resMyConnection = gson.fromJson(jsonString, ResMyConnection.class);
        connectionCountSize = resMyConnection.data.connections.friends.detail.size();
        notesCountValue = resMyConnection.data.privateNotesUser.size();
        connectionNotes = resMyConnection.data.privateNotesUser;
        connectionCount.setText(String.valueOf(connectionCountSize));
        connections.setText(getString(R.string.connection));
        notes.setText(getString(R.string.notes));
        notesCount.setText(String.valueOf(notesCountValue));

        if (isNotBlank(resMyConnection.data.basic_info.facebookid)) {
            fSwitch.setChecked(true);
            signInFb.setText(getString(R.string.remove_fb));
        }
        if (isNotBlank(resMyConnection.data.basic_info.linkedinid)) {
            lSwitch.setChecked(true);
        }

        String number = null;
        try {
            number = resMyConnection.data.basic_info.numberValid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isNotBlank(resMyConnection.data.basic_info.showProfile)) {
            if (resMyConnection.data.basic_info.showProfile.equals("1")) {
                mshowProfile.setChecked(true);
            } else {
                mshowProfile.setChecked(false);
            }
        }
        // Only the exact string "true" counts as verified, and the switch is then locked. Any
        // other value, including null, leaves the switch tappable but doesn't uncheck it.
        if ("true".equals(number)) {
            mPhoneNumber.setChecked(true);
            phoneNumberVerfication.setText(getString(R.string.change_phone));
            mPhoneNumber.setClickable(false);
        } else {
            mPhoneNumber.setClickable(true);
        }
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        getAgendaNotes();

    }

    /**
     * Also starts the first feed page, so the feed lookup is tied to the connections lookup rather
     * than started on its own.
     */
    private void getData(String URL) {
        // Replaced with an empty object before the request. The reply handler later assigns the
        // parsed one.
        resMyConnection = new ResMyConnection();
        APIService.callJsonObjectRequest(this, URL, "user_connection", false, false, this);
        loadFeeds();
    }

    /**
     * Facebook_Login reports back under RC_FB_LOGIN, and onActivityResult reads the profile JSON
     * from its "callBack" extra.
     */
    private void loginWithFacebook() {
        Intent intentFb = new Intent(Settings.this, Facebook_Login.class);
        intentFb.putExtra("fblogin", true);
        startActivityForResult(intentFb, RC_FB_LOGIN);
    }

    /**
     * The LinkedIn web view reports back under request 4010, with an access token in its extras.
     */
    private void loginWithLinkedIN() {
        Intent intentLinkedIn = new Intent(Settings.this, LinkedInWebView.class);
        startActivityForResult(intentLinkedIn, 4010);
    }

    private static final int RC_FB_LOGIN = 1007;

    /**
     * Each request code is checked in its own block, so a result is matched only by the block for
     * its code. The gallery request is started with 1017, the same value as FILE_SELECT_CODE, so
     * its result is handled by that block.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //FB RESULT
        if (requestCode == RC_FB_LOGIN) {
            // Only the profile result code from Facebook_Login carries data. Any other result code
            // turns the switch off and restores the add label.
            if (resultCode == Facebook_Login.RESULT_FB_PROFILE) {
                if (data != null) {
                    // The callback extra is the profile JSON. Its id must be present before the
                    // link is sent, and the whole JSON goes to the server as metadata. A missing
                    // id, unparseable JSON or absent data resets the switch and the label.
                    String jsonString = data.getStringExtra("callBack");
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        String id = jsonObject.optString("id");
                        if (isNotBlank(id)) {
                            if (progressBar.getVisibility() == View.GONE) {
                                progressBar.setVisibility(View.VISIBLE);
                            }
                            addDeleteSocialProfile("facebook", "add", jsonString, id);
                        } else {
                            fSwitch.setChecked(false);
                            signInFb.setText(getString(R.string.add_fb));
                        }
                    } catch (JSONException e) {
                        fSwitch.setChecked(false);
                        signInFb.setText(getString(R.string.add_fb));
                        e.printStackTrace();
                    }

                } else {
                    fSwitch.setChecked(false);
                    signInFb.setText(getString(R.string.add_fb));
                }
            } else {
                fSwitch.setChecked(false);
                signInFb.setText(getString(R.string.add_fb));
            }
        }
        // Request 6001 returns an edited feed item and its list position, and the adapter swaps
        // the item in when feedChange is true. The position defaults to 0 if the extra is missing.
        if (requestCode == 6001) {
            if (data != null) {
                if (data.getExtras().getBoolean("feedChange")) {
                    FeedNew model_new = (FeedNew) data.getExtras().getSerializable("feedModel");
                    int pos = data.getIntExtra("position", 0);
                    adapter.updateDataCustom(model_new, pos);
                }
            }
        }
        // LinkedIn
        if (requestCode == 4010) {
            // Only RESULT_OK with a non-blank access_token moves on to fetching the LinkedIn
            // profile. A cancelled result unchecks lSwitch.
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null && isNotBlank(data.getExtras().getString("access_token"))) {
                    new LinkedInFetchData(Settings.this, handler)
                            .FetchEmailFromLinkedin(data.getExtras().getString("access_token"));
                } else {
                    Snackbar.make(coordinatorLayout, getString(R.string.something_went_wrong), Snackbar.LENGTH_LONG).show();
                }
            } else {
                lSwitch.setChecked(false);
            }
        }
        // Result 1 from the phone verification screen keeps the switch on and locks it. Result 0
        // turns it off. Any other result code changes nothing.
        if (requestCode == 7001 && resultCode == 1) {
            mPhoneNumber.setChecked(true);
            mPhoneNumber.setClickable(false);
            phoneNumberVerfication.setText(getString(R.string.change_phone));
        } else if (requestCode == 7001 && resultCode == 0) {
            mPhoneNumber.setChecked(false);
        }

        // The camera's returned intent isn't read. Instead, the Uri saved in file before capture
        // is sent to the cropper, and a toast is shown if file is null.
        if (requestCode == PICK_PHOTO_FOR_AVATA && resultCode == RESULT_OK) {
            try {
                Uri selectedUri = file;
                if (selectedUri != null) {
                    startCrop(selectedUri);
                } else {
                    Toast.makeText(this, "Unable to select image",
                            Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Gallery picks arrive here and the chosen content Uri is cropped. A result without data
        // or without a Uri is ignored.
        if (requestCode == FILE_SELECT_CODE && data != null && data.getData() != null) {
            Uri selectedUri = data.getData();
            if (selectedUri != null) {
                startCrop(selectedUri);
            } else {
                Toast.makeText(this, "Unable to select image",
                        Toast.LENGTH_SHORT).show();
            }
        }
        // On success, the cropped file is shown at once as a 150x150 circle and then uploaded from
        // its local path. A crop error shows a message.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                Picasso.get().load(resultUri).
                        transform(new CropCircleTransformation()).
                        resize(150, 150)
                        .into(profile);
                // imageFile is replaced by the cropped file, so the upload sends the cropped
                // square rather than the original photo.
                imageFile = new File(resultUri.getPath());
                uploadImageUsingVolley();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Toast.makeText(this, "Unable to crop image", Toast.LENGTH_SHORT).show();
            }
        }

        // After EditProfile returns 1, the user is read again from AppController and the header is
        // redrawn with the same rules as onCreate. profileChange then makes this screen return 1
        // as well.
        if (requestCode == 7000 && resultCode == 1) {
            user = AppController.getInstance().getUser_2();
            profileChange = true;

            if (isNotBlank(user.getUserName())) {
                UserName.setText(user.getUserName());
            }
            if (isNotBlank(user.getAboutUser()))
                UserTitle.setText("\"" + user.getAboutUser() + "\" ");
            else
                UserTitle.setVisibility(View.GONE);
            if (isNotBlank(user.getCompanyName())) {
                UserCompany.setText(user.getDesignation() + " at " + user.getCompanyName());
            }
            if (isNotBlank(user.getCityName()) && isNotBlank(user.getCountryName())) {
                UserLocation.setText(user.getCityName() + ", " + user.getCountryName());
            } else if (isNotBlank(user.getCityName())) {
                UserLocation.setText(user.getCityName());
            } else if (isNotBlank(user.getCountryName())) {
                UserLocation.setText(user.getCountryName());
            }
            Picasso.get().load(user.getPicUrl() + "?type=large")
                    .transform(new CropCircleTransformation()).resize(200, 200)
                    .into(profile);
        }
    }

    /**
     * Builds the form for linking or unlinking a social profile. Shared identity fields come
     * first. For "facebook" or "linkedin", an add then sends the metadata JSON and the provider's
     * id, and a delete sends a remove flag. Any other type or action sends only the identity
     * fields.
     */
    private void addDeleteSocialProfile(final String type, final String action, final String jsonResponse, final String id) {
        Map<String, String> params = new HashMap<>();
        params.put("euser", "1");
        params.put("meinfo", "MEINFO_KEY_PLACEHOLDER");
        // keyuser and source both take the api_user string followed by the app id.
        params.put("keyuser", getString(R.string.api_user) + AppController.getInstance().getAppID());
        params.put("source", getString(R.string.api_user) + AppController.getInstance().getAppID());
        // The user field is "encode_", then the user id, "_" and the encode key. For example, user
        // 42 with key k9 gives "encode_42_k9".
        params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        if (type.equals("facebook")) {
            if (action.equals("add")) {
                params.put("metadata", jsonResponse);
                params.put("facebookId", id);
            } else if (action.equals("delete")) {
                params.put("removeFacebook", "1");
            }
        }
        if (type.equals("linkedin")) {
            if (action.equals("add")) {
                params.put("metadata", jsonResponse);
                params.put("linkedinId", id);
            } else if (action.equals("delete")) {
                params.put("removeLinkedIn", "1");
            }
        }

        // POSTs the form to the auth endpoint through the app request queue. The progress bar that
        // the caller showed is hidden in both callbacks.
        CustomRequest request = new CustomRequest(Request.Method.POST,
                "https://api.eventapp.example/index.php/v2/auth/", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }

                // The labels here refer to the Facebook button, so only a Facebook change updates
                // them. A successful delete also logs out of the Facebook SDK, so the next add
                // opens a fresh login.
                if (!type.equals("facebook")) {
                    return;
                }
                if (action.equals("delete")) {
                    signInFb.setText(getString(R.string.add_fb));
                    LoginManager.getInstance().logOut();
                } else {
                    signInFb.setText(getString(R.string.remove_fb));
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String strMessage = new BaseActivity().getMessage(error);
                Snackbar.make(coordinatorLayout, strMessage, Snackbar.LENGTH_SHORT).show();
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                // A failure puts the switch of the type that was sent back to its state before the
                // attempt. The label is chosen from the action that was attempted.
                if (type.equals("linkedin")) {
                    // For example, a failed LinkedIn delete sets lSwitch checked again, and a
                    // failed LinkedIn add leaves it unchecked.
                    lSwitch.setChecked(action.equals("delete"));
                } else {
                    fSwitch.setChecked(action.equals("delete"));
                    if (action.equals("delete"))
                        signInFb.setText(getString(R.string.remove_fb));
                    else {
                        signInFb.setText(getString(R.string.add_fb));
                    }
                }
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Content Uri given to the camera as EXTRA_OUTPUT. The capture result is cropped from this
     * Uri.
     */
    private Uri file;
    /**
     * FILE_SELECT_CODE and PICK_PHOTO_FOR_AVATA_GALLERY are both 1017, so either name leads to the
     * gallery branch of onActivityResult.
     */
    private static final int FILE_SELECT_CODE = 1017;
    private static final int PICK_PHOTO_FOR_AVATA = 1016;
    private static final int PICK_PHOTO_FOR_AVATA_GALLERY = 1017;
    private ImageView uploadPhoto;
    /**
     * Set once the profile editor returns 1. Closing the screen then sets result 1.
     */
    private boolean profileChange = false;

    /**
     * Offers camera, library and cancel. The camera path needs permission checks 402 and 501 both
     * to pass, and the library path needs check 101. A missing permission is requested, and the
     * flow resumes in onRequestPermissionsResult once the user answers.
     */
    private void showDialogToUploadImage() {
        final CharSequence[] items = {getString(R.string.take_photo),
                getString(R.string.chose_lib), getString(R.string.cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.add_photo));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals(getString(R.string.take_photo))) {
                    // Both camera checks must pass before capture. A missing first check asks
                    // under 402 and a missing second one under 501, and each grant resumes capture
                    // in onRequestPermissionsResult.
                    if (PermissionHandler.checkPermission(Settings.this, 402)) {
                        if (PermissionHandler.checkPermission(Settings.this, 501)) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            try {
                                imageFile = getOutputMediaFile();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (imageFile == null) {
                                Toast.makeText(Settings.this, "Unable to create image file", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            try {
                                // The camera app writes to the Uri from CameraOutputUri.forFile.
                                // It is kept in file because the capture result is read from there
                                // and not from the returned intent.
                                file = CameraOutputUri.forFile(Settings.this, imageFile);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, file);
                            startActivityForResult(intent, PICK_PHOTO_FOR_AVATA);
                        } else {
                            PermissionHandler.askForPermission(501, Settings.this);
                        }
                    } else {
                        PermissionHandler.askForPermission(402, Settings.this);
                    }
                } else if (items[item].equals(getString(R.string.chose_lib))) {
                    if (PermissionHandler.checkPermission(Settings.this, 101)) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(
                                Intent.createChooser(intent, "Select Picture"), PICK_PHOTO_FOR_AVATA_GALLERY);
                    } else {
                        PermissionHandler.askForPermission(101, Settings.this);
                    }

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Builds a path in the public Pictures folder, under "CameraDemo". It creates the folder when
     * absent and returns null if that fails. The name is "IMG_" plus a yyyyMMdd_HHmmss stamp and
     * ".jpg". The file itself is not created here, and two calls within the same second give the
     * same path.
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
        mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + "IMG_" + timeStamp + ".jpg");

        return mediaFile;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Continues the photo flow after the user answers a permission prompt. 101 opens the
        // gallery chooser. 402 moves on to the second camera check. 501 or 502 starts capture.
        // Denied requests do nothing.
        switch (requestCode) {
            case 101:
                // The chooser here uses FILE_SELECT_CODE, so onActivityResult handles the pick in
                // the same block as a gallery pick started from the dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(
                            Intent.createChooser(intent, "Select Picture"), FILE_SELECT_CODE);
                }
                break;
            case 402:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // With 402 granted, the second camera permission is checked under 502. If it
                    // is still missing it is requested, and a grant then lands in the 501/502
                    // case.
                    if (PermissionHandler.checkPermission(Settings.this, 502)) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        try {
                            imageFile = getOutputMediaFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (imageFile == null) {
                            Toast.makeText(this, "Unable to create image file", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        try {
                            file = CameraOutputUri.forFile(this, imageFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, file);
                        startActivityForResult(intent, PICK_PHOTO_FOR_AVATA);
                    } else {
                        PermissionHandler.askForPermission(502, Settings.this);
                    }
                }

                break;
            case 501:
            case 502:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    try {
                        imageFile = getOutputMediaFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (imageFile == null) {
                        Toast.makeText(this, "Unable to create image file", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    try {
                        file = CameraOutputUri.forFile(this, imageFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, file);
                    startActivityForResult(intent, PICK_PHOTO_FOR_AVATA);
                }
                break;
        }
    }

    /**
     * Opens the cropper on a 1:1 frame, with rotation allowed and flipping off. The result returns
     * under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startCrop(@NonNull Uri mSelectedImage) {
        CropImage.activity(mSelectedImage)
                .setAllowRotation(true)
                .setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setActivityTitle("Edit profile Image")
                .setAllowFlipping(false)
                .setAspectRatio(1, 1)
                .start(this);
    }


    /**
     * Uploads imageFile as a multipart POST with euser and the encoded user field, behind a
     * progress dialog the user can't dismiss and that both callbacks close. If building a part
     * fails, the error is only logged and the request is still sent with the parts added so far.
     */
    private void uploadImageUsingVolley() {
        final ProgressDialog pDialog = new ProgressDialog(Settings.this);
        pDialog.setTitle("Please wait");
        pDialog.setMessage("Uploading Image...");
        pDialog.show();
        pDialog.setCancelable(false);
        MultipartEntity reqEntity = new MultipartEntity();
        try {
            reqEntity.addPart("image", new FileBody(imageFile));
            reqEntity.addPart("euser", new StringBody("1"));
            reqEntity.addPart("user", new StringBody("encode_" + user.getUserID() + "_" + user.getEncodeKey()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        CustomMultiPartRequest uploadRequest = new CustomMultiPartRequest("https://api.eventapp.example/index.php/v2/auth/",
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.cancel();
                    }
                }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                pDialog.cancel();
                String obj = response.toString();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(obj);
                    String status = jsonObject.getString("status");
                    // Status "1" means the upload was accepted. The new picture URL from
                    // userData.profilepicture is stored on the user and saved through
                    // AppController, and USER_LOGGED_IN is set. Any other status shows a snackbar,
                    // while a network error only closes the dialog.
                    if (status.equals("1")) {
                        JSONObject jsonObjectObject = null;
                        try {
                            jsonObjectObject = jsonObject.getJSONObject("userData");
                            String picUrl = jsonObjectObject.getString("profilepicture");
                            user.setPicUrl(picUrl);
                            AppController.getInstance().saveUser(user);
                            // Written to the named preferences file, not to the default
                            // preferences used for notifications.
                            SharedPreferences.Editor edit = mDefaultPrefs.edit();
                            edit.putBoolean("USER_LOGGED_IN", true);
                            edit.commit();
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }

                    } else {
                        Snackbar.make(coordinatorLayout, "Failed to upload Image", Snackbar.LENGTH_SHORT).show();
                    }
                } catch (JSONException err) {
                    err.printStackTrace();
                }
            }
        }, reqEntity) {

            // Signs the upload. ts-key is the current time in whole seconds, so 12345678901 ms
            // gives "12345678". enurl is APIService.getSecureUrl applied to a fixed prefix, then
            // the endpoint path without scheme and host, then "&ts=" and the same seconds. Both
            // headers must share one timestamp.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                //Items to headers
                Long tsLong = System.currentTimeMillis() / 1000;
                String timeStamp = tsLong.toString();
                params.put("api-key", AppController.getInstance().getAppKey());
                params.put("ts-key", timeStamp);
                String url = "URL_SALT_PLACEHOLDER" + "https://api.eventapp.example/index.php/v2/auth/".replace("https://api.eventapp.example", "") + "&ts=" + timeStamp;
                params.put("enurl", APIService.getSecureUrl(url));
                params.put("User-Agent", AppController.getInstance().UserAgent("abc"));

                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(uploadRequest);
    }

    /**
     * Shows the progress bar, which updateNoteData hides once the notes reply is handled, and
     * apiCallResult hides when the request fails.
     */
    private void getAgendaNotes() {

        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Agenda notes are requested per user and event, and the reply's data object is keyed by
        // that event id. The cache is cleared only when online, as in the other lookups.
        String urlKey = "https://api.eventapp.example/index.php/v1/user/notes?user="
                + user.getUserID() + "&entityType=agenda&event=" + user.getEvent_id();
        if (ConnectionProvider.isConnectingToInternet(this)) {
            try {
                if (AppController.getInstance().getRequestQueue().getCache().get(urlKey) != null) {
                    AppController.getInstance().getRequestQueue().getCache().remove(urlKey);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getDataNotes(urlKey);

        } else {
            getDataNotes(urlKey);

        }
    }

    /**
     * Parses the notes reply. With status.code 1, data.<event id>.notes is read and each note's
     * entityId collected. For example, a private notes count of 3 and entity ids 12, 12 and 40
     * give the distinct set {12, 40}, so the notes count becomes 5. An empty notes array leaves
     * the count unchanged.
     */
    private void updateNoteData(String response) {
        apiResponse = response;
        if (apiResponse != null) {
            JSONObject jsonDataObject = null;
            try {
                jsonDataObject = new JSONObject(apiResponse);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (jsonDataObject != null) {
                JSONObject jsonStatusObj = jsonDataObject.optJSONObject("status");

                if (jsonStatusObj.optInt("code") == 1) {
                    JSONObject dataJsonObject = jsonDataObject.optJSONObject("data");
                    JSONObject responseObject = dataJsonObject.optJSONObject(user.getEvent_id());

                    if (responseObject != null) {
                        JSONArray jsonArray = responseObject.optJSONArray("notes");
                        if (jsonArray.length() > 0) {
                            for (int iDate = 0; iDate < jsonArray.length(); iDate++) {
                                JSONObject dateObject = jsonArray.optJSONObject(iDate);
                                int entityID = dateObject.optInt("entityId");
                                if (progressBar.getVisibility() == View.VISIBLE) {
                                    progressBar.setVisibility(View.GONE);
                                }
                                noteEntityIds.add(entityID);
                            }
                            // drop duplicate entity ids
                            Set Set1 = new HashSet();
                            // The list is rebuilt from a HashSet, so its order follows the set
                            // rather than the reply.
                            Set1.addAll(noteEntityIds);
                            noteEntityIds.clear();
                            noteEntityIds.addAll(Set1);
                            // The distinct count is added rather than assigned, so it builds on
                            // the private connection notes count set from the connections reply.
                            notesCountValue = notesCountValue + Set1.size();
                            notesCount.setText(String.valueOf(notesCountValue));
                        }
                    }
                }

                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A new list is made for each request, so ids from an earlier notes reply are not carried
     * over.
     */
    private void getDataNotes(String URL) {
        noteEntityIds = new ArrayList<>();
        APIService.callJsonObjectRequest(this, URL, "user_notes", false, false, this);
    }


    /**
     * Sets result 1 when the profile changed, the same as the toolbar up arrow, before closing.
     */
    @Override
    public void onBackPressed() {
        if (profileChange) {
            setResult(1);
        }
        finish();
        super.onBackPressed();
    }

    /**
     * Posts the visibility choice as showme, with action "signup" and the encoded user field. Both
     * callbacks only hide the progress bar, so the switch stays where the user put it.
     */
    private void setShowProfile(final String showProfile) {
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        Map<String, String> params = new HashMap<>();
        params.put("source", getString(R.string.api_user) + AppController.getInstance().getAppID());
        params.put("meinfo", "MEINFO_KEY_PLACEHOLDER");
        params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        params.put("showme", showProfile);
        params.put("action", "signup");
        params.put("euser", "1");

        CustomRequest request = new CustomRequest(Request.Method.POST,
                "https://api.eventapp.example/index.php/v2/auth/", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject jsonDataObject = null;

                if (response != null)
                    jsonDataObject = response;
                boolean status = false;
                if (jsonDataObject != null) {
                    String statusValue = jsonDataObject.optString("status");
                    if (statusValue.equals("1")) {
                        status = true;
                    }
                }
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }


    /**
     * Builds the feed page URL from the user, the event, StringUtils.MAX_RESULT and the current
     * offset, then requests it. The cache is cleared only when online. apiFeed keeps the last URL
     * requested.
     */
    private void loadFeeds() {
        String header = AppController.getInstance().withoutQuestion("abc");
        apiFeed = "https://api.eventapp.example/index.php/v1/" + "/feed/search?" +
                "user=" + user.getUserID() + "&event=" + user.getEvent_id() + "&include=feeds&max=" + StringUtils.MAX_RESULT + "&offset=" + offset;
        if (ConnectionProvider.isConnectingToInternet(this)) {
            try {
                if (AppController.getInstance().getRequestQueue().getCache().get(apiFeed) != null) {
                    AppController.getInstance().getRequestQueue().getCache().remove(apiFeed);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getDataFeed(apiFeed);

        } else {
            getDataFeed(apiFeed);
        }
    }


    /**
     * Looks up the feed views on every call, and the reply handlers depend on them. Only the first
     * call also sets up the list and the paging listener.
     */
    private void getDataFeed(String URL) {
        resMyFeeds = new ResMyFeeds();
        defaultMsg = (TextView) findViewById(R.id.defualt_message);
        feedsRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        feedListView = findViewById(R.id.post_feed_list);
        // Later pages reuse the adapter and scroll listener set up by the first page.
        if (adapter != null) {
            APIService.callJsonObjectRequest(this, URL, "feed_data", false, false, this);
            return;
        }
        // Vertical scrolling is switched off so that the list lays out all its items inside the
        // NestedScrollView. The outer scroll view does the scrolling, which is why paging watches
        // scrollView1.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getBaseContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        feedsRecyclerView.setLayoutManager(layoutManager);
        // The adapter is built on the first page request and wraps the feedsList field.
        // Items from earlier pages therefore stay in the list and new ones are appended after
        // them.
        adapter = new FeedsAdapter(getBaseContext(), feedsList, this);
        feedsRecyclerView.setAdapter(adapter);
        // load the next page once the scroll view reaches its bottom
        scrollView1.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // diff is the last child's bottom minus the visible bottom. For example, a child
                // bottom of 2400 with height 800 and scrollY 1600 gives 0, the exact end of the
                // content, which triggers the next page.
                View view = scrollView1.getChildAt(scrollView1.getChildCount() - 1);
                int diff = (view.getBottom() - (scrollView1.getHeight() + scrollView1.getScrollY()));
                if (diff == 0) {
                    if (ConnectionProvider.isConnectingToInternet(getApplicationContext())) {
                        // loading is cleared before the request, so further scroll events at the
                        // bottom don't ask for the same page again. The reply sets it back only
                        // for a full page.
                        if (loading) {
                            // With MAX_RESULT items per page, the offset goes from 0 to MAX_RESULT
                            // and then to twice MAX_RESULT as each bottom is reached.
                            offset = offset + StringUtils.MAX_RESULT;
                            loading = false;
                            progressBar.setVisibility(View.VISIBLE);
                            loadFeeds();
                        } else {
                            progressBar.setVisibility(View.GONE);
                        }

                    }
                }
            }
        });
        APIService.callJsonObjectRequest(this, URL, "feed_data", false, false, this);
    }

    /**
     * Raw text of the latest feed reply.
     */
    private String stringJson;


    /**
     * Builds FeedNew items from a feed reply and appends them to feedsList, using the same steps
     * as the feed_data branch of apiCallResult. A JSON syntax error is logged and leaves
     * resMyFeeds as it was before.
     */
    private void updateFeedData(String response) {

        try {
            stringJson = response;
            resMyFeeds = gson.fromJson(stringJson, ResMyFeeds.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (resMyFeeds != null && resMyFeeds.status != null && resMyFeeds.status.code == 1) {
            List<ResMyFeeds.Data> dataList = resMyFeeds.dataList;
            // A page with at least MAX_RESULT items may have more after it, so paging stays on. A
            // shorter page is treated as the last one.
            if (dataList.size() >= StringUtils.MAX_RESULT) {
                loading = true;
            } else {
                loading = false;
            }
            if (dataList.size() > 0) {
                for (int j = 0; j < dataList.size(); j++) {
                    final FeedNew model_new = new FeedNew();
                    // Each field is set in its own try, so one missing or malformed field is
                    // logged and the item is still added with the rest.
                    try {
                        model_new.setId(dataList.get(j).feedId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String likedUserId = null;
                    try {
                        if (eventFeedsData != null) {
                            likedUserId = eventFeedsData.optString(String.valueOf(dataList.get(j).feedId));
                        }
                        // Only the exact value "liked" marks the item as liked. Any other value,
                        // or an absent map, gives 0.
                        if (isNotBlank(likedUserId) && likedUserId.equals("liked")) {
                            model_new.setUserLike(1);
                        } else {
                            model_new.setUserLike(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        model_new.setUserID(dataList.get(j).user.id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        model_new.setUserName(dataList.get(j).user.name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        model_new.setLikes(dataList.get(j).likes);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        model_new.setSource("feeds");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // comments arrives as a string and is parsed. A non-numeric value leaves
                        // the count unset.
                        model_new.setComments(Integer.parseInt(dataList.get(j).comments));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The date is shown as Datepicker's day, month and year parts separated by
                        // spaces. The raw feedDate is used when that text is blank.
                        datePicker = new Datepicker(dataList.get(j).feedDate);
                        String myTime = datePicker.getEventStartDate() + " " + datePicker.getEventStartMonth() + " " + datePicker.getEventStartYear();
                        if (isNotBlank(myTime)) {
                            model_new.setCreatedDate(myTime);
                        } else {
                            model_new.setCreatedDate(dataList.get(j).feedDate);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        model_new.setProfilePic(dataList.get(j).user.profilePicture);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The feed text gives the first guess at type. Text ending in "mp4" is a
                        // video. Text with "http" that isn't a tweet becomes a link whose preview
                        // loads in the background. Anything else is plain comment text.
                        if (isNotBlank(dataList.get(j).feed)) {
                            if (dataList.get(j).feed.endsWith("mp4")) {
                                model_new.setType("video");
                                model_new.setComment(dataList.get(j).feed);
                                model_new.setSource("mp4");
                            } else if ((dataList.get(j).feed.contains("http") && !dataList.get(j).type.equals("tweets"))) {
                                model_new.setShowProgressBar(true);
                                model_new.setLink(dataList.get(j).feed);
                                final String feed = dataList.get(j).feed;
                                // RichPreview calls back later. The callbacks change the model
                                // that is already in feedsList and then refresh the adapter. The
                                // spinner flag is cleared on both success and error.
                                new RichPreview(new ResponseListener() {
                                    @Override
                                    public void onData(MetaData metaData) {
                                        if (isNotBlank(metaData.getImageurl())) {
                                            model_new.setImage(metaData.getImageurl());
                                        }
                                        if (isNotBlank(metaData.getSitename())) {
                                            model_new.setSource(metaData.getSitename());
                                        } else {
                                            if (feed.contains("youtube")) {
                                                model_new.setSource("youtube");
                                            } else if (feed.contains("vimeo")) {
                                                model_new.setSource("vimeo");
                                            }
                                        }
                                        if (isNotBlank(metaData.getTitle())) {
                                            model_new.setComment(metaData.getTitle());
                                        }
                                        // A site name of youtube or vimeo, an mp4 URL, or a feed
                                        // link naming youtube or vimeo marks the item as video.
                                        // Otherwise it is a weblink, with the favicon as its
                                        // source icon when present.
                                        if ("youtube".equalsIgnoreCase(metaData.getSitename()) ||
                                                "vimeo".equalsIgnoreCase(metaData.getSitename()) ||
                                                metaData.getUrl().contains("mp4")
                                                || feed.contains("youtube") || feed.contains("vimeo")) {
                                            model_new.setType("video");
                                        } else {
                                            model_new.setType("weblink");
                                            if (isNotBlank(metaData.getFavicon())) {
                                                model_new.setSourceIcon(metaData.getFavicon());
                                            }

                                        }
                                        model_new.setShowProgressBar(false);
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        model_new.setShowProgressBar(false);
                                        adapter.notifyDataSetChanged();
                                    }
                                }).getPreview(dataList.get(j).feed);
                            } else {
                                model_new.setComment(dataList.get(j).feed);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Media is examined after the text, so its type wins. Two or more media give
                    // an image gallery. One mp4 gives a video, and one other http link (not a
                    // tweet, not containing "gifbt") gets a preview. Anything else is a single
                    // image. For example, text "see this" with two images ends as type images with
                    // that comment.
                    try {
                        if (dataList.get(j).media.size() > 1) {
                            model_new.setType("images");
                            List<String> mediaList = new ArrayList<String>();
                            for (int media = 0; media < dataList.get(j).media.size(); media++) {
                                mediaList.add(dataList.get(j).media.get(media));

                            }
                            model_new.setImages(mediaList);
                        } else if (dataList.get(j).media.size() == 1) {
                            if (dataList.get(j).media.get(0).endsWith("mp4")) {
                                model_new.setType("video");
                                model_new.setComment(dataList.get(j).feed);
                                model_new.setSource("mp4");
                            } else if (dataList.get(j).media.get(0).contains("http") && !dataList.get(j).type.equals("tweets") && !dataList.get(j).media.get(0).contains("gifbt")) {
                                model_new.setLink(dataList.get(j).media.get(0));
                                final String feed = dataList.get(j).media.get(0);
                                model_new.setShowProgressBar(true);
                                // Same preview rules as the text link, except that no source icon
                                // is set here.
                                new RichPreview(new ResponseListener() {
                                    @Override
                                    public void onData(MetaData metaData) {
                                        if (isNotBlank(metaData.getImageurl())) {
                                            model_new.setImage(metaData.getImageurl());
                                        }
                                        if (isNotBlank(metaData.getSitename())) {
                                            model_new.setSource(metaData.getSitename());
                                        } else {
                                            if (feed.contains("youtube")) {
                                                model_new.setSource("youtube");
                                            } else if (feed.contains("vimeo")) {
                                                model_new.setSource("vimeo");
                                            }
                                        }
                                        if (isNotBlank(metaData.getTitle())) {
                                            model_new.setComment(metaData.getTitle());
                                        }
                                        if ("youtube".equalsIgnoreCase(metaData.getSitename()) ||
                                                "vimeo".equalsIgnoreCase(metaData.getSitename()) ||
                                                metaData.getUrl().contains("mp4")
                                                || feed.contains("youtube") || feed.contains("vimeo")) {
                                            model_new.setType("video");
                                        } else {
                                            model_new.setType("weblink");
                                        }
                                        model_new.setShowProgressBar(false);
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        model_new.setShowProgressBar(false);
                                        adapter.notifyDataSetChanged();
                                    }

                                }).getPreview(dataList.get(j).media.get(0));
                            } else {
                                model_new.setImage(dataList.get(j).media.get(0));
                                model_new.setType("images");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The empty message is hidden as soon as any item on the page is parsed.
                    if (defaultMsg.getVisibility() == View.VISIBLE) {
                        defaultMsg.setVisibility(View.GONE);
                    }
                    // Items are appended after the earlier pages, and the adapter is refreshed
                    // once per page.
                    if (spamFeed != 1) {
                        feedsList.add(model_new);
                    }
                }
                if (feedsRecyclerView.getVisibility() == View.GONE) {
                    feedsRecyclerView.setVisibility(View.VISIBLE);
                }
                if (feedListView.getVisibility() == View.GONE) {
                    feedListView.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            } else {
                // For an empty page with nothing yet listed, the empty message is shown with blank
                // text. An empty later page just stops paging.
                if (feedsList.size() == 0) {
                    if (feedsList.size() == 0) {
                        if (defaultMsg.getVisibility() == View.GONE) {
                            defaultMsg.setVisibility(View.VISIBLE);
                        }
                        defaultMsg.setText("");
                    }
                } else {
                    loading = false;
                }
            }
        } else {
            if (feedsList.size() == 0) {
                if (defaultMsg.getVisibility() == View.GONE) {
                    defaultMsg.setVisibility(View.VISIBLE);
                }
                defaultMsg.setText("");
            }
        }
    }

    /**
     * Shows the progress bar for "VISIBLE" and hides it for "GONE". Any other value, including a
     * different case, leaves it as it is.
     */
    public void progressBarControll(String prog) {
        if (prog.equals("GONE")) {
            progressBar.setVisibility(View.GONE);
        } else if (prog.equals("VISIBLE")) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * User actions lookup, including eventFeeds, with the cache cleared only when online. The URL
     * is kept in loadUserActionData for getUsetActionData.
     */
    private void checkUserAction() {
        loadUserActionData = "https://api.eventapp.example/index.php/v1/user/actions?id=" + user.getUserID() + "&include=eventFeeds";

        if (ConnectionProvider.isConnectingToInternet(this)) {
            try {
                if (AppController.getInstance().getRequestQueue().getCache().get(loadUserActionData) != null) {
                    AppController.getInstance().getRequestQueue().getCache().remove(loadUserActionData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getUsetActionData();

        } else {
            getUsetActionData();
        }
    }

    /**
     * Unlike the other lookups, this passes true as the fourth argument to APIService. The reply
     * returns under "user_action".
     */
    private void getUsetActionData() {
        APIService.callJsonObjectRequest(this, loadUserActionData, "user_action", true, false, this);
    }

    /**
     * Same parsing as the user_action branch of apiCallResult. With status.code 1, data.eventFeeds
     * becomes the like map. Other replies leave the previous map in place.
     */
    private void updateUserAction(String response) {
        if (isNotBlank(response)) {
            try {
                JSONObject jsonDataObject = new JSONObject(response);
                JSONObject jsonStatusObj = jsonDataObject.optJSONObject("status");
                if (jsonStatusObj.optInt("code") == 1) {
                    JSONObject eventFeedsDaaObj = jsonDataObject.optJSONObject("data");
                    if (eventFeedsDaaObj != null) {
                        eventFeedsData = eventFeedsDaaObj.optJSONObject("eventFeeds");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showAddRomoveProfileDialog(String msg, String hit) {

    }

    /**
     * Single callback for every APIService request started here. requestCode is the tag given when
     * the request was made, and status is "success" or "error". Tags without a case, such as
     * bookmark or user action errors, are ignored.
     */
    @Override
    public void apiCallResult(String status, String requestCode, String response) {
        if (status.equals("success")) {
            switch (requestCode) {
                // Feed page reply. Items are built as in updateFeedData and appended to feedsList,
                // so earlier pages stay.
                case "feed_data":
                    try {
                        stringJson = response;
                        // On a syntax error resMyFeeds keeps the object that getDataFeed set
                        // before the request, so the status check below decides between items and
                        // the empty message.
                        resMyFeeds = gson.fromJson(stringJson, ResMyFeeds.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if (resMyFeeds != null && resMyFeeds.status != null && resMyFeeds.status.code == 1) {
                        List<ResMyFeeds.Data> dataList = resMyFeeds.dataList;
                        if (dataList.size() >= StringUtils.MAX_RESULT) {
                            loading = true;
                        } else {
                            loading = false;
                        }
                        if (dataList.size() > 0) {
                            for (int j = 0; j < dataList.size(); j++) {
                                final FeedNew model_new = new FeedNew();
                                try {
                                    model_new.setId(dataList.get(j).feedId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String likedUserId = null;
                                try {
                                    if (eventFeedsData != null) {
                                        // eventFeedsData is looked up with the feed id as a
                                        // string. optString gives an empty string for an id that
                                        // isn't present, which counts as not liked.
                                        likedUserId = eventFeedsData.optString(String.valueOf(dataList.get(j).feedId));
                                    }
                                    if (isNotBlank(likedUserId) && likedUserId.equals("liked")) {
                                        model_new.setUserLike(1);
                                    } else {
                                        model_new.setUserLike(0);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model_new.setUserID(dataList.get(j).user.id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model_new.setUserName(dataList.get(j).user.name);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model_new.setLikes(dataList.get(j).likes);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model_new.setSource("feeds");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model_new.setComments(Integer.parseInt(dataList.get(j).comments));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    datePicker = new Datepicker(dataList.get(j).feedDate);
                                    String myTime = datePicker.getEventStartDate() + " " + datePicker.getEventStartMonth() + " " + datePicker.getEventStartYear();
                                    if (isNotBlank(myTime)) {
                                        model_new.setCreatedDate(myTime);
                                    } else {
                                        model_new.setCreatedDate(dataList.get(j).feedDate);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    model_new.setProfilePic(dataList.get(j).user.profilePicture);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (isNotBlank(dataList.get(j).feed)) {
                                        if (dataList.get(j).feed.endsWith("mp4")) {
                                            model_new.setType("video");
                                            model_new.setComment(dataList.get(j).feed);
                                            model_new.setSource("mp4");
                                        } else if ((dataList.get(j).feed.contains("http") && !dataList.get(j).type.equals("tweets"))) {
                                            model_new.setShowProgressBar(true);
                                            model_new.setLink(dataList.get(j).feed);
                                            final String feed = dataList.get(j).feed;
                                            new RichPreview(new ResponseListener() {
                                                @Override
                                                public void onData(MetaData metaData) {
                                                    if (isNotBlank(metaData.getImageurl())) {
                                                        model_new.setImage(metaData.getImageurl());
                                                    }
                                                    if (isNotBlank(metaData.getSitename())) {
                                                        model_new.setSource(metaData.getSitename());
                                                    } else {
                                                        if (feed.contains("youtube")) {
                                                            model_new.setSource("youtube");
                                                        } else if (feed.contains("vimeo")) {
                                                            model_new.setSource("vimeo");
                                                        }
                                                    }
                                                    if (isNotBlank(metaData.getTitle())) {
                                                        model_new.setComment(metaData.getTitle());
                                                    }
                                                    if ("youtube".equalsIgnoreCase(metaData.getSitename()) ||
                                                            "vimeo".equalsIgnoreCase(metaData.getSitename()) ||
                                                            metaData.getUrl().contains("mp4")
                                                            || feed.contains("youtube") || feed.contains("vimeo")) {
                                                        model_new.setType("video");
                                                    } else {
                                                        model_new.setType("weblink");
                                                        if (isNotBlank(metaData.getFavicon())) {
                                                            model_new.setSourceIcon(metaData.getFavicon());
                                                        }

                                                    }
                                                    model_new.setShowProgressBar(false);
                                                    adapter.notifyDataSetChanged();
                                                }

                                                @Override
                                                public void onError(Exception e) {
                                                    model_new.setShowProgressBar(false);
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }).getPreview(dataList.get(j).feed);
                                        } else {
                                            model_new.setComment(dataList.get(j).feed);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // Media overrides the type taken from the text, with the same
                                    // rules as in updateFeedData.
                                    if (dataList.get(j).media.size() > 1) {
                                        model_new.setType("images");
                                        List<String> mediaList = new ArrayList<String>();
                                        for (int media = 0; media < dataList.get(j).media.size(); media++) {
                                            mediaList.add(dataList.get(j).media.get(media));
                                        }
                                        model_new.setImages(mediaList);
                                    } else if (dataList.get(j).media.size() == 1) {
                                        if (dataList.get(j).media.get(0).endsWith("mp4")) {
                                            model_new.setType("video");
                                            model_new.setComment(dataList.get(j).feed);
                                            model_new.setSource("mp4");
                                        } else if (dataList.get(j).media.get(0).contains("http") && !dataList.get(j).type.equals("tweets") && !dataList.get(j).media.get(0).contains("gifbt")) {
                                            model_new.setLink(dataList.get(j).media.get(0));
                                            final String feed = dataList.get(j).media.get(0);
                                            model_new.setShowProgressBar(true);
                                            new RichPreview(new ResponseListener() {
                                                @Override
                                                public void onData(MetaData metaData) {
                                                    if (isNotBlank(metaData.getImageurl())) {
                                                        model_new.setImage(metaData.getImageurl());
                                                    }
                                                    if (isNotBlank(metaData.getSitename())) {
                                                        model_new.setSource(metaData.getSitename());
                                                    } else {
                                                        if (feed.contains("youtube")) {
                                                            model_new.setSource("youtube");
                                                        } else if (feed.contains("vimeo")) {
                                                            model_new.setSource("vimeo");
                                                        }
                                                    }
                                                    if (isNotBlank(metaData.getTitle())) {
                                                        model_new.setComment(metaData.getTitle());
                                                    }
                                                    if ("youtube".equalsIgnoreCase(metaData.getSitename()) ||
                                                            "vimeo".equalsIgnoreCase(metaData.getSitename()) ||
                                                            metaData.getUrl().contains("mp4")
                                                            || feed.contains("youtube") || feed.contains("vimeo")) {
                                                        model_new.setType("video");
                                                    } else {
                                                        model_new.setType("weblink");
                                                    }
                                                    model_new.setShowProgressBar(false);
                                                    adapter.notifyDataSetChanged();
                                                }

                                                @Override
                                                public void onError(Exception e) {
                                                    model_new.setShowProgressBar(false);
                                                    adapter.notifyDataSetChanged();
                                                }

                                            }).getPreview(dataList.get(j).media.get(0));
                                        } else {
                                            model_new.setImage(dataList.get(j).media.get(0));
                                            model_new.setType("images");
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (defaultMsg.getVisibility() == View.VISIBLE) {
                                    defaultMsg.setVisibility(View.GONE);
                                }
                                if (spamFeed != 1) {
                                    feedsList.add(model_new);
                                }
                            }
                            if (feedsRecyclerView.getVisibility() == View.GONE) {
                                feedsRecyclerView.setVisibility(View.VISIBLE);
                            }
                            if (feedListView.getVisibility() == View.GONE) {
                                feedListView.setVisibility(View.VISIBLE);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // Nothing on this page. With an empty list the empty message is shown
                            // with blank text. Otherwise paging stops.
                            if (feedsList.size() == 0) {
                                if (feedsList.size() == 0) {
                                    if (defaultMsg.getVisibility() == View.GONE) {
                                        defaultMsg.setVisibility(View.VISIBLE);
                                    }
                                    defaultMsg.setText("");
                                }
                            } else {
                                loading = false;
                            }
                        }
                    } else {
                        if (feedsList.size() == 0) {
                            if (defaultMsg.getVisibility() == View.GONE) {
                                defaultMsg.setVisibility(View.VISIBLE);
                            }
                            defaultMsg.setText("");
                        }
                    }
                    break;

                // Like map for feed items. eventFeedsData is replaced only when status.code is 1
                // and a data object is present.
                case "user_action":
                    if (isNotBlank(response)) {
                        try {
                            JSONObject jsonDataObject = new JSONObject(response);
                            JSONObject jsonStatusObj = jsonDataObject.optJSONObject("status");
                            if (jsonStatusObj.optInt("code") == 1) {
                                JSONObject eventFeedsDaaObj = jsonDataObject.optJSONObject("data");
                                if (eventFeedsDaaObj != null) {
                                    eventFeedsData = eventFeedsDaaObj.optJSONObject("eventFeeds");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                // Sums agenda, exhibitor and speaker bookmarks and counts a missing list as zero.
                // The braces keep the local gson and lists inside this case.
                case "bookmark_data": {
                    jsonStringBookmark = response;
                    Gson gson = new Gson();
                    ResMyFavrourite resMyFavrourite = gson.fromJson(jsonStringBookmark, ResMyFavrourite.class);

                    List<ResMyFavrourite.Data.AgendaFav> AF = null;
                    try {
                        AF = resMyFavrourite.data.agenda;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    List<ResMyFavrourite.Data.ExhibitorsFav> EF = null;
                    try {
                        EF = resMyFavrourite.data.exhibitors;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    List<ResMyFavrourite.Data.SpeakersFav> SF = null;
                    try {
                        SF = resMyFavrourite.data.speakers;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    totalBookmark = (AF == null ? 0 : AF.size()) + (EF == null ? 0 : EF.size()) + (SF == null ? 0 : SF.size());
                    bookmarkCont.setText(String.valueOf(totalBookmark));
                    bookmarks.setText(getString(R.string.bookmarks));

                    break;
                }

                // Connections reply. The counts and switches are set as in updateData, then the
                // agenda notes lookup adds to the notes count. The switches use click listeners,
                // so these setChecked calls start no login, removal or visibility change.
                case "user_connection":
                    gson = new Gson();
                    resMyConnection = gson.fromJson(response, ResMyConnection.class);
                    connectionCountSize = resMyConnection.data.connections.friends.detail.size();
                    notesCountValue = resMyConnection.data.privateNotesUser.size();
                    connectionNotes = resMyConnection.data.privateNotesUser;
                    connectionCount.setText(String.valueOf(connectionCountSize));
                    connections.setText(getString(R.string.connection));
                    notes.setText(getString(R.string.notes));
                    notesCount.setText(String.valueOf(notesCountValue));

                    if (isNotBlank(resMyConnection.data.basic_info.facebookid)) {
                        fSwitch.setChecked(true);
                        signInFb.setText(getString(R.string.remove_fb));
                    }
                    if (isNotBlank(resMyConnection.data.basic_info.linkedinid)) {
                        lSwitch.setChecked(true);
                    }

                    String Shown = null;
                    try {
                        Shown = resMyConnection.data.basic_info.numberValid;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (isNotBlank(resMyConnection.data.basic_info.showProfile)) {
                        if (resMyConnection.data.basic_info.showProfile.equals("1")) {
                            mshowProfile.setChecked(true);
                        } else {
                            mshowProfile.setChecked(false);
                        }
                    }
                    // Only the exact string "true" locks the phone switch as verified.
                    if ("true".equals(Shown)) {
                        mPhoneNumber.setChecked(true);
                        phoneNumberVerfication.setText(getString(R.string.change_phone));
                        mPhoneNumber.setClickable(false);
                    } else {
                        mPhoneNumber.setClickable(true);
                    }
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }
                    getAgendaNotes();
                    break;

                // The notes reply is passed to updateNoteData, which adds the distinct agenda
                // notes to the count and hides the progress bar.
                case "user_notes":
                    apiResponse = response;
                    updateNoteData(apiResponse);
                    break;
            }

        } else if (status.equals("error")) {
            // On a connections error a snackbar is shown only for the exact text "No Internet
            // connection.", and progress is hidden. A notes error only hides progress. A feed
            // error hides the feed views when offline and shows the error text when online.
            if (requestCode.equals("user_connection")) {
                if (response.equals("No Internet connection.")) {
                    Snackbar.make(coordinatorLayout, response, Snackbar.LENGTH_SHORT).show();
                }
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
            } else if (requestCode.equals("user_notes")) {
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
            } else if (requestCode.equals("feed_data")) {
                if (!ConnectionProvider.isConnectingToInternet(getApplicationContext())) {
                    if (feedsRecyclerView.getVisibility() == View.VISIBLE) {
                        feedsRecyclerView.setVisibility(View.GONE);
                    }
                    if (feedListView.getVisibility() == View.VISIBLE) {
                        feedListView.setVisibility(View.GONE);
                    }

                } else {
                    Snackbar.make(coordinatorLayout, response, Snackbar.LENGTH_LONG).show();
                }
            }
        }
    }
}
