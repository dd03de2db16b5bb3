/*
 * Shows one chat thread or private-notes thread for a connection and lets the user send messages,
 * answer a pending connection request and draft meeting proposals. onCreate fills the header from
 * the intent, then loadMessage pulls page 1. APIService reports back through apiCallResult, which
 * routes by tag to updateMessageData, updateMoreMessageData or the header fill. Scrolling to the
 * top pulls older pages, gated by isScroll, loadMore and dataLoaded. Pushed messages arrive
 * through a broadcast registered between onResume and onPause. The bottom sheet, the schedule
 * dialog and the calendar flow all share the selected date, time and venue fields on the activity.
 */
package com.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Listner.APIServiceCallback;
import com.adapter.ChatConversationAdapter;
import com.adapter.VenueListAdapter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baseActivity.BaseActivity;
import com.enums.Connect;
import com.github.jhonnyx2012.horizontalpicker.DatePickerListener;
import com.github.jhonnyx2012.horizontalpicker.HorizontalPicker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.model.CoachMarkScreenData;
import com.model.Connection_Model;
import com.model.EventModel;
import com.model.MessageModel;
import com.model.SpeakerAndVisitorModel;
import com.model.Threads;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.AppLog;
import com.utils.CalenderHelper;
import com.utils.CircleTransform;
import com.utils.CoachMarksSaveddData;
import com.utils.PermissionHandler;
import com.utils.StringChecker;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

/**
 * The activity is its own scroll listener, item-click listener, API callback and date-picker
 * listener, so each of those event paths lands in a method of this class and works on the fields
 * below.
 */
public class ChatActivity extends BaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, APIServiceCallback, DatePickerListener {

    private static final String TAG = "ChatActivity";
    private Context context;
    private SwitchCompat switchChat;
    private ListView listView;
    private Button buttonSend;
    private EditText chatText;
    /**
     * Profile fields of the other party are filled by updateMessageData from the conversation
     * reply. profileSection will not open the profile card until name, recieverId, title, city,
     * company and image_url are all non-null. selectedDate, selectedTime and selectedVenue carry
     * the meeting choice across the sheet, the dialog and updateMeetingRequest.
     */
    private String recieverId, title, name, company, city, country, image_url, summary, liUrl, fbUrl, gMail, phnNmbr, selectedDate, selectedTime, selectedVenue;
    private ImageView senderImg;
    Connection_Model connectionModel = null;
    private TextView senderName, senderTitle, report, typeText;
    private String connectionId;
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private Date convertDate;
    private int currentScrollState;
    /**
     * isScroll is true only while no older page is in flight. dataLoaded becomes true once a reply
     * is empty or fails to parse, and from then on it blocks further paging. isAppOrganiser keeps
     * the profile card closed for the support thread.
     */
    private boolean isScroll, dataLoaded, isAppOrganiser;
    /**
     * Set by onScroll. It is true only while the first visible row is position 0, which is the
     * header row.
     */
    private boolean loadMore;
    private TextView chatToggle;
    private ChatConversationAdapter chatArrayAdapter;
    /**
     * Backing list of the adapter. Index 0 is the oldest message shown, because each loaded page
     * is inserted at the front.
     */
    private ArrayList<MessageModel> messageList = new ArrayList<>();
    private User user;
    private boolean side = false;
    private VenueListAdapter scheduleListAdpater;
    private VenueListAdapter venueListAdapter;
    private boolean isPrivate = false;
    private List<String> timeSlotModels = new ArrayList<>();
    private Button accept, reject;
    /**
     * url is reused by loadMessage and getDatafromApi. apiUrlWoutQues is a suffix from
     * AppController that is appended to every request URL built in this class.
     */
    private String url, apiUrlWoutQues, apiUrlWithQes, appVersion, appVersionReq, query, queryReq, Urlheader;
    private int offset = 0;
    /**
     * Scroll animation length in milliseconds, used by onItemClick.
     */
    private int duration = 500;
    private String msg = null;
    private List<String> venueList;
    private String venueId;
    private SpeakerAndVisitorModel smModel;
    /**
     * Index into timeSlotModels. With createTimeList's half-hour list, index 8 is "09:00 AM", and
     * both schedule buttons read 8 as "no slot tapped yet".
     */
    private int selectTimePosition = 8;
    /**
     * Index into venueList. 0 doubles as "nothing chosen". A value equal to venueList.size() makes
     * the dialogs append an "other venue:" row so the index exists.
     */
    private int selectVenuePosition = 0;
    /**
     * Translation language sent as the ln parameter. It stays "en" for users on the basic
     * subscription.
     */
    private String langString = "en";
    /**
     * Set after a message is sent or a connection is accepted. Back and the toolbar Up button then
     * return result code 1 so the caller knows to refresh.
     */
    private boolean chatMessageRefresh = false;
    /**
     * Free-text venue typed in showCustomAddDialog or recovered by getPostionTimeAndVenue.
     */
    String customVenue = "";
    public EventModel eventModel;
    private GuideView.Builder builder;
    private GuideView mGuideView;
    private LinearLayout scheduleMeetingSheet, formLayout;
    /**
     * Status code posted by requestToAuth. Its reply handler reads it back to choose the outcome.
     */
    String connectStatus = null;
    private String dateCalender, timeCalender;
    /**
     * Maps a calendar account name to its calendar id as text. CalenderHelper.listOfCalendarId
     * fills it before addToCalenderDailog runs.
     */
    private Hashtable<String, String> calenderIdTable;
    /**
     * Loading row shown above the messages while a page loads. It is added to and removed from the
     * ListView as a header view.
     */
    private ViewGroup header;
    private String venues;
    private View loading_footer_view;
    /**
     * Page number sent by loadMessage and loadMessageMore. It starts at 1, goes up before each
     * older page is requested, and goes back down when that page fails.
     */
    private int pageCount = 1;
    private RelativeLayout pendingConection;
    /**
     * Meeting start in epoch milliseconds, taken from getDateTime. It is 0 after a parse failure.
     */
    long meetingTimeMillis;
    /**
     * Index of the right-hand drawable in TextView.getCompoundDrawables(), whose order is left,
     * top, right, bottom.
     */
    private int DRAWABLE_RIGHT = 2;  //for calendar icon

    /**
     * Handles "new_message" broadcasts. A message is appended only when the extras carry non-blank
     * text, a non-blank time and a connection id equal to this thread's id. The time extra is
     * formatted through getDate and getTime, the same as server threads. Any exception is printed
     * and the message is dropped.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                // The extras read are "message", "time" and "conection_id". A sender of this
                // broadcast must use exactly these keys.
                String message = intent.getStringExtra("message");
                String jsonData = intent.getStringExtra("time");
                String id = intent.getStringExtra("conection_id");
                if (StringChecker.isNotBlank(message) && StringChecker.isNotBlank(jsonData) && StringChecker.isNotBlank(id) && (id.equals(connectionId) || id == connectionId)) {
                    String date = getDate(jsonData);
                    String time = getTime(jsonData);
                    MessageModel messageModel = new MessageModel();
                    messageModel.setSender_pic(image_url);
                    messageModel.setDate(date);
                    messageModel.setMsg(message);
                    messageModel.setIsPrivate("0");
                    messageModel.setTime(time);
                    // The adapter takes the pushed model, then the list jumps to its last row so
                    // the new message is visible.
                    chatArrayAdapter.updateSenderList(messageModel);
                    listView.setSelection(chatArrayAdapter.getCount() - 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * This is static, so it is shared by every ChatActivity in the process. onDestroy of the
     * instance that set it puts it back to false.
     */
    private static boolean activityStarted; /*To avoid multilple activity started in one activity*/
    private View vNetworkError;
    private int startyear, startmonth, startdate, endyear, endMonth, endDate;
    /**
     * Reminder lead time in minutes for the calendar entry. Reminder spinner positions 0, 1 and 2
     * set it to 10, 30 and 60.
     */
    int reminderMinutes = 10;
    /**
     * Shared scratch date. It holds the event start date or the picked date for the pickers, and
     * the last result of getDateTime.
     */
    private DateTime jodaTime;

    /**
     * The steps run in a fixed order. The duplicate-launch check comes before setContentView, and
     * views are bound before the header is filled. The header row is added before setAdapter,
     * because ListView on platform versions before 4.4 accepts header views only before an adapter
     * is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        venueList = new ArrayList<>();
        final Intent intent = getIntent();
        // A launch carrying FLAG_ACTIVITY_REORDER_TO_FRONT while another instance holds the static
        // flag is closed at once, before any view is built.
        if (activityStarted && getIntent() != null
                && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
            // Activity was brought to front and not created,
            // Thus finishing this will get us to the last viewed activity

            finish();

            return;
        }
        // First open of this Activity,
        activityStarted = true;
        // ADJUST_RESIZE shrinks the layout while the keyboard is open, so the input row stays
        // above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        context = getBaseContext();
        this.setContentView(R.layout.chat);
        user = AppController.getInstance().getUser_2();
        // Only non-basic subscriptions get the app translation language. All others keep "en".
        if (!user.getOdashSubscription().equals("basic")) {
            langString = AppController.getInstance().getAppTranslationLang();
        }
        buttonSend = (Button) findViewById(R.id.buttonSend);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        pendingConection = (RelativeLayout) findViewById(R.id.pending_layout);
        formLayout = (LinearLayout) findViewById(R.id.form);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        accept = (Button) findViewById(R.id.accept);
        reject = (Button) findViewById(R.id.cancel);
        report = (TextView) findViewById(R.id.report);
        senderImg = (ImageView) findViewById(R.id.sender_img);
        // These AppController values are built once per launch. Of them, apiUrlWoutQues is the one
        // appended to the request URLs in this class.
        apiUrlWithQes = AppController.getInstance().withQuestion("abc");
        apiUrlWoutQues = AppController.getInstance().withoutQuestion("abc");
        Urlheader = AppController.getInstance().UserAgent("abc");
        listView = (ListView) findViewById(R.id.listView1);
        senderName = (TextView) findViewById(R.id.sender_name);
        typeText = (TextView) findViewById(R.id.typeText);
        senderTitle = (TextView) findViewById(R.id.sender_title);
        smModel = new SpeakerAndVisitorModel();
        chatText = (EditText) findViewById(R.id.chatText);
        // Two loading rows are inflated. header is the one the list uses; it is inflated with the
        // list as parent to get layout params, but it is not attached yet.
        loading_footer_view = View.inflate(activityContext, R.layout.view_footerloading, null);
        LayoutInflater inflater = getLayoutInflater();
        vNetworkError = findViewById(R.id.con_problem_view);
        header = (ViewGroup) inflater.inflate(R.layout.view_footerloading, listView, false);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A pending-connection model from the caller fills the header straight away. Without one,
        // only the id and the privacy flag come from the extras, and the header is fetched from
        // the server.
        connectionModel = (Connection_Model) intent.getSerializableExtra("Connection_Pending_model");
        // Venue names for the meeting pickers come from the current event. If there is no event,
        // the exception is caught and venueList stays the empty list created above.
        try {
            eventModel = AppController.getInstance().getEventModel();
            venueList = eventModel.getSubvenue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (connectionModel != null) {
            // Organiser threads show a fixed support name, title and icon instead of a person.
            if (connectionModel.isOrganiser()) {
                isAppOrganiser = true;
                senderName.setText(getString(R.string.support_help));
                senderTitle.setText(getString(R.string.message_chat));
                Picasso.get().load(R.drawable.support).into(senderImg);
            } else {
                senderName.setText(connectionModel.getName());
                senderTitle.setText(connectionModel.getTitle());
                // The large image variant is tried first. If it fails, the plain URL is loaded
                // with a circular crop instead.
                Picasso.get().load(connectionModel.getImg_url() + "?type=large")
                        .transform(new CircleTransform())
                        .into(senderImg, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(Exception e) {
                                Picasso.get().load(connectionModel.getImg_url())
                                        .transform(new CropCircleTransformation())
                                        .into(senderImg);
                            }
                        });
            }
            // The selected state lets a long title scroll as a marquee.
            senderTitle.setSelected(true);
            connectionId = connectionModel.getConnectionId();
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            // Up sets result 1 only after a send or an accept, then closes the screen.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chatMessageRefresh) {
                        setResult(1);
                    }
                    finish();
                }
            });
            // Private notes remove the calendar icon from the input, which also turns off the
            // schedule shortcut in the touch listener below.
            isPrivate = connectionModel.isNote();
            if (isPrivate) {
                chatText.setHint(getString(R.string.private_note));
                typeText.setVisibility(View.VISIBLE);
                chatText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                chatText.setHint(getString(R.string.tap_for_message));
            }
            // The adapter shares messageList by reference, so the notifyDataSetChanged calls after
            // each insertion redraw it.
            chatArrayAdapter = new ChatConversationAdapter(this, R.layout.chat_message_right, messageList, isPrivate, this);
        } else {
            // Launch without a model: the extras give the connection id and an "isPrivate" string.
            // A missing or other value leaves the thread public; a missing extra throws and is
            // caught.
            final Intent message_info = getIntent();
            connectionId = message_info.getStringExtra("id");
            try {
                if (message_info.getStringExtra("isPrivate").equals("1")) {
                    isPrivate = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isPrivate) {
                chatText.setHint(getString(R.string.private_note));
                typeText.setVisibility(View.VISIBLE);
                chatText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                chatText.setHint(getString(R.string.tap_for_message));
            }
            chatArrayAdapter = new ChatConversationAdapter(this, R.layout.chat_message_right, messageList, isPrivate, this);
            // Fetches only the other party's name, title and picture for the header. The messages
            // come from the loadMessage call below.
            getDatafromApi();
        }
        listView.addHeaderView(header);
        listView.setAdapter(chatArrayAdapter);
        listView.setOnScrollListener(this);
        // Fills timeSlotModels with the 48 half-hour labels used by the schedule sheet.
        createTimeList();
        // Requests page 1. The reply comes back through apiCallResult under the tag "chat".
        loadMessage();
        final ChatActivity activity = ChatActivity.this;
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.requestToAuth(connectionId, "accept");
            }
        });
        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.requestToAuth(connectionId, "reject");
            }
        });
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.requestToAuth(connectionId, "report");
            }
        });
        // A tap released over the right-hand calendar icon opens the schedule sheet. The isPrivate
        // test comes first because private mode clears the compound drawables, and reading index 2
        // there would give a null drawable. Returning false keeps the normal EditText touch
        // handling.
        chatText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((!activity.isPrivate) && (event.getAction() == MotionEvent.ACTION_UP)) {
                    if (event.getRawX() >= (chatText.getRight() - chatText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        activity.openScheduleMeeting("Schedule");
                    }
                }
                return false;
            }
        });
        // Focus is switched back on here because scheduleMeeting turns it off after writing a
        // proposal. Text that is blank after trimming is not sent, and the input is cleared before
        // the send starts.
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatText.setFocusableInTouchMode(true);
                chatText.setFocusable(true);
                chatText.setClickable(true);
                String chat = chatText.getText().toString().trim();
                if ((chat != null) && (chat.length() != 0)) {
                    chatText.setText("");
                    activity.sendMsgAuth(chat);
                }
            }
        });
        // Losing focus hides the soft keyboard.
        chatText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    hideKeyboard(v);
                }
            }
        });
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.profileSection();
            }
        });
        // Tapping the error view retries loading. The list and the loading row are shown again,
        // and loadMessage repeats with the current pageCount.
        vNetworkError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vNetworkError.getVisibility() == View.VISIBLE) {
                    vNetworkError.setVisibility(View.GONE);
                }
                if (header.getVisibility() == View.GONE) {
                    header.setVisibility(View.VISIBLE);
                }
                listView.setVisibility(View.VISIBLE);
                loadMessage();
            }
        });
    }

    /**
     * An older page loads only when scrolling stops with the header in view (loadMore), no request
     * in flight (isScroll), and the server not yet exhausted (dataLoaded false). Example: after
     * page 1 arrives, isScroll is true; scrolling to the top and stopping raises pageCount to 2,
     * clears isScroll and calls loadMessageMore. When offline, the header is removed and nothing
     * is requested.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        currentScrollState = scrollState;
        //Check is scrolling or not
        if (currentScrollState == SCROLL_STATE_IDLE) {
            if ((!dataLoaded) && loadMore && isScroll) {
                if (ConnectionProvider.isConnectingToInternet(getApplicationContext())) {
                    pageCount++;
                    if (listView.getHeaderViewsCount() == 0) {
                        listView.addHeaderView(header);
                    }
                    // Cleared before the request so that further idle events cannot start a second
                    // fetch for the same page.
                    isScroll = false;
                    loadMessageMore();
                } else {
                    listView.removeHeaderView(header);
                }
            } else {
                // In every other idle case the loading row is taken off, so it never lingers once
                // paging is blocked.
                if (listView.getHeaderViewsCount() != 0) {
                    listView.removeHeaderView(header);
                }
            }
        }
    }

    /**
     * Position 0 is the header row, so loadMore means the top of the list is on screen.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 0) {
            AppLog.d("load more" + loadMore);
            header.setVisibility(View.VISIBLE);
            loadMore = true;
        } else {
            loadMore = false;
        }
    }

    /**
     * Scrolls the tapped row to the top of the list over duration milliseconds.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listView.smoothScrollToPositionFromTop(position, 0, duration);
    }

    /**
     * Handles the first page. It stores the other party's profile fields, sets the connection
     * state, and puts the threads in front of messageList. An empty object or a JSON error sets
     * dataLoaded, which stops paging, and removes the loading row. A missing key among those read
     * throws JSONException and skips the whole page.
     */
    private void updateMessageData(JSONObject jsonObject) {
        if (jsonObject.length() != 0) {
            dataLoaded = false;
            if (vNetworkError.getVisibility() == View.VISIBLE) {
                vNetworkError.setVisibility(View.GONE);
            }
            if (listView.getHeaderViewsCount() != 0) {
                listView.removeHeaderView(header);
            }
            try {
                JSONObject data = jsonObject.getJSONObject("data");
                JSONObject userObject = data.getJSONObject("user");
                recieverId = userObject.getString("id");
                title = userObject.getString("title");
                name = userObject.getString("name");
                company = userObject.getString("company");
                city = userObject.getString("city");
                country = userObject.getString("country");
                image_url = userObject.getString("profile_picture");
                phnNmbr = userObject.getString("phone");
                summary = userObject.getString("about");
                fbUrl = userObject.getString("facebookId");
                liUrl = userObject.getString("linkedinId");
                gMail = userObject.getString("email");
                String connect_status = data.getString("connect_status");
                // When a translation language is in use, the server's title replaces the one taken
                // from the intent.
                if (!langString.equals("en")) {
                    senderTitle.setText(title);
                }
                // A connect_status of "1" means connected and shows the input form. Any value
                // containing "-2" shows a notice that stays until dismissed, and no form. Any
                // other value shows the accept and reject panel.
                if (connect_status.equals("1")) {
                    smModel.setConnectStatus(Connect.FRIEND.getStatus());
                    formLayout.setVisibility(View.VISIBLE);
                } else if (connect_status.contains("-2")) {
                    smModel.setConnectStatus(Connect.PENDING.getStatus());
                    Snackbar.make(coordinatorLayout,"You can not add notes for this user.",Snackbar.LENGTH_INDEFINITE).show();
                } else {
                    smModel.setConnectStatus(Connect.PENDING.getStatus());
                    pendingConection.setVisibility(View.VISIBLE);
                }
                // The message threads sit under data.conversation.detail as a JSON array.
                JSONObject conversation = data.getJSONObject("conversation");
                JSONArray details = conversation.getJSONArray("detail");
                Gson gson = new Gson();
                // Gson maps the detail array to Threads objects, and Arrays.asList wraps that
                // array as a fixed-size list.
                List<Threads> threadsList = Arrays.asList(gson.fromJson(details.toString(), Threads[].class));
                for (Threads threads : threadsList) {
                    MessageModel msgModel = new MessageModel();
                    String id = threads.id;
                    String date = getDate(threads.date);
                    String time = getTime(threads.date);
                    // Threads whose sender id matches the logged-in user are drawn as the user's
                    // own messages. Both branches otherwise set the same fields, and a blank
                    // isPrivate is stored as "0".
                    if (id.equals(user.getUserID())) {
                        msgModel.setSelf(true);
                        msgModel.setMsg(threads.msg);
                        if (StringChecker.isNotBlank(threads.isPrivate)) {
                            msgModel.setIsPrivate(threads.isPrivate);
                        } else {
                            msgModel.setIsPrivate("0");
                        }
                        msgModel.setDate(date);
                        msgModel.setTime(time);
                    } else {
                        msgModel.setSelf(false);
                        msgModel.setMsg(threads.msg);
                        if (StringChecker.isNotBlank(threads.isPrivate)) {
                            msgModel.setIsPrivate(threads.isPrivate);
                        } else {
                            msgModel.setIsPrivate("0");
                        }
                        msgModel.setDate(date);
                        msgModel.setTime(time);
                    }
                    msgModel.setSender_pic(image_url);
                    // Inserting each thread at index 0 reverses the array: detail [a, b, c]
                    // becomes [c, b, a], placed ahead of anything already listed.
                    messageList.add(0, msgModel);
                }
                // isScroll is set again so that the next stop at the top can fetch page 2.
                // stackFromBottom and the final selection keep the newest row in view.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isScroll = true;
                        listView.setStackFromBottom(true);
                        listView.setSelection(chatArrayAdapter.getCount() - 1);
                        if (header.getVisibility() == View.VISIBLE) {
                            header.setVisibility(View.GONE);
                        }
                        chatArrayAdapter.notifyDataSetChanged();
                    }
                });
            } catch (JSONException e) {
                dataLoaded = true;
                if (listView.getHeaderViewsCount() != 0) {
                    listView.removeHeaderView(header);
                }
                e.printStackTrace();
            }
        } else {
            dataLoaded = true;
            if (listView.getHeaderViewsCount() != 0) {
                listView.removeHeaderView(header);
            }
        }
    }

    /**
     * Applies the same retry rules as the error branch of apiCallResult, keyed on the exact error
     * strings from the request layer. It acts only while no message is listed.
     */
    private void updateMessageError(String msg) {
        if (messageList.size() == 0) {
            if (msg.equals("Connection error.Please try again.")) {
                this.showConnectionProblemView();
            } else if (msg.equals("Connection time out.Please try again.")) {
                if (loadMore) {
                    pageCount--;
                }
                loadMessage();
            } else {
                loadMessage();
            }
        }
    }

    /**
     * Requests one page (pageCount) of up to 500 messages, adding isPrivate=1 for notes. The reply
     * arrives in apiCallResult under the tag "chat". Retries also call this, so it always sends
     * whatever pageCount currently holds.
     */
    public void loadMessage() {
        if (isPrivate) {
            url = "https://api.chatapp.example/index.php/v2/conversation?type=message&connect_id=" + connectionId + "&isPrivate=1&max_result=500&page=" + pageCount + "&ln=" + langString + apiUrlWoutQues;
        } else {
            url = "https://api.chatapp.example/index.php/v2/conversation?type=message&connect_id=" + connectionId + "&max_result=500&page=" + pageCount + "&ln=" + langString + apiUrlWoutQues;
        }
        APIService.callJsonObjectRequest(this, url, "chat", false, false, this);
    }

    /**
     * Runs its work on the UI thread because request callbacks can reach it. The list is swapped
     * for the error view only while nothing has loaded, so a failure after messages are shown
     * leaves them in place.
     */
    public void showConnectionProblemView() {
        final ChatActivity activity = ChatActivity.this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.header.getVisibility() == View.VISIBLE) {
                    activity.header.setVisibility(View.GONE);
                }
                if (messageList != null && messageList.size() == 0) {
                    if (vNetworkError.getVisibility() == View.GONE) {
                        listView.setVisibility(View.GONE);
                        vNetworkError.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Returns "Today" when the timestamp falls on the device's current day; otherwise it returns
     * the day, the full month name and the year. If parsing fails, convertedDated stays at the
     * current time, so the result is "Today". Example: a month field of 03 indexes getMonths()[2],
     * the third month name in the default locale.
     */
    public String getDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd hh:mm:ss", Locale.ENGLISH);
        Date convertedDated = new Date();
        try {
            convertedDated = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Both sides of the same-day test use the yyyy-MM-dd form in the device's default zone.
        date = new SimpleDateFormat("yyyy-MM-dd").format(convertedDated);
        Date c = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c);
        if (formattedDate == date || formattedDate.equals(date)) {
            formattedDate = "Today";
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM");
            int monthNumber = Integer.parseInt(simpleDateFormat.format(convertedDated));
            String monthName = new DateFormatSymbols().getMonths()[monthNumber - 1];
            // In SimpleDateFormat, a year field of three letters prints the full year, not two
            // digits.
            SimpleDateFormat year = new SimpleDateFormat("yyy");
            String getYear = year.format(convertedDated);
            SimpleDateFormat day = new SimpleDateFormat("dd");
            formattedDate = day.format(convertedDated) + " " + monthName + " " + getYear;
        }
        return formattedDate;
    }

    /**
     * Reads the server timestamp as Asia/Kolkata time and prints HH:mm in the device's default
     * zone. Example: "10:00:00" on a device set to UTC prints "04:30". After a parse failure,
     * convertDate keeps the value from the previous call.
     */
    private String getTime(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            convertDate = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        date = new SimpleDateFormat("HH:mm").format(convertDate);
        return date;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Posts the message as form parameters, with the user's encoded id and key. When the device is
     * online, the text is added to the adapter before the server answers. A status other than "1",
     * or a Volley error, only shows a snackbar and leaves that row listed. Success sets
     * chatMessageRefresh.
     */
    private void sendMsgAuth(final String strMsg) {
        msg = strMsg;
        query = "?Screen=Chat&SenderId=" + user.getUserID() + "&ConnectionID=" + connectionId + "&action=chat" + apiUrlWoutQues;
        final String urlPost = "https://api.chatapp.example/index.php/v2/auth/";
        appVersion = AppController.getInstance().getPackageVersion("abc");
        Map<String, String> post_param = new HashMap<>();
        // The user parameter joins "encode_", the user id, "_" and the user's encode key into one
        // string.
        post_param.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        post_param.put("meinfo", "MEINFO_KEY_PLACEHOLDER");
        post_param.put("source", getString(R.string.api_user) + AppController.getInstance().getAppID());
        // Notes are posted with isPrivate=1 so they stay in the notes thread.
        if (isPrivate) {
            post_param.put("isPrivate", "1");
        }
        post_param.put("action", "conversation");
        post_param.put("event_id", user.getEvent_id());
        post_param.put("euser","1");
        post_param.put("connection_id", connectionId);
        post_param.put("message", msg);
        if (ConnectionProvider.isConnectingToInternet(getApplicationContext())) {
            chatArrayAdapter.updateReceiptsList(msg);
            listView.setSelection(chatArrayAdapter.getCount() - 1);
        }
        final ChatActivity activity = ChatActivity.this;
        CustomRequest jsonRequest = new CustomRequest(Request.Method.POST, urlPost, post_param,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppLog.d("in on responce chat ==>" + response);
                        if (response != null) {
                            String conection_status_string = response.optString("status");
                            if (conection_status_string.equals("1")) {
                                activity.chatMessageRefresh = true;
                            } else {
                                Snackbar.make(coordinatorLayout,"Failed to send message,Please try again.",Snackbar.LENGTH_LONG).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // getMessage turns the Volley error into the text shown in the snackbar.
                String msg = getMessage(error);
                Snackbar.make(coordinatorLayout,msg,Snackbar.LENGTH_LONG).show();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * Opens the profile card only after updateMessageData has stored the profile fields; until
     * then, a toast asks the user to wait. Organiser threads never open it. The card is started
     * with request code 6000, and onActivityResult reacts to a result code of 6000.
     */
    private void profileSection() {
        if (!(name == null) && !(recieverId == null) && !(title == null) && !(city == null) && !(company == null) && (!(image_url == null))) {
            smModel.setName(name);
            smModel.setUserID(recieverId);
            smModel.setTitle(title);
            smModel.setCity(city);
            smModel.setCountry(country);
            smModel.setCompany(company);
            smModel.setImg_url(image_url);
            smModel.setSummary(summary);
            smModel.setLinkedinUrl(liUrl);
            smModel.setPhnNmbr(phnNmbr);
            smModel.setFbUrl(fbUrl);
            smModel.setgMailID(gMail);
            smModel.setConnectionId(connectionId);
            if (!isAppOrganiser) {
                Intent intent = new Intent(this, VBCard.class);
                intent.putExtra("listData", smModel);
                intent.putExtra("activity", "chat_list");
                startActivityForResult(intent, 6000);
            }
        } else {
            Toast.makeText(this, "Please wait", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the header name, title and picture from a conversation reply. A JSON error leaves the
     * header unchanged. apiCallResult carries the same steps inline for the "get_data_api" tag.
     */
    private void setDatafromApi(JSONObject jsonObject) {
        if (jsonObject.length() != 0) {
            try {
                JSONObject data = jsonObject.getJSONObject("data");
                JSONObject user = data.getJSONObject("user");
                title = user.getString("title");
                name = user.getString("name");
                image_url = user.getString("profile_picture");
                senderName.setText(name);
                senderTitle.setText(title);
                senderTitle.setSelected(true);
                Picasso.get().load(image_url + "?type=large")
                        .transform(new CircleTransform())
                        .into(senderImg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Queries the conversation endpoint with the user's ctoken and sender id and no page number.
     * The reply is tagged "get_data_api", and only the header fields are read from it.
     */
    private void getDatafromApi() {
        if (isPrivate) {
            url = "https://api.chatapp.example/index.php/v2/conversation?type=message&connect_id=" + connectionId + "&ctoken=" + user.getEncodeKey() + "&sender=" + user.getUserID() + "&isPrivate=1&max_result=500&ln="+langString+apiUrlWoutQues;
        } else {
            url = "https://api.chatapp.example/index.php/v2/conversation?type=message&connect_id=" + connectionId + "&ctoken=" + user.getEncodeKey() + "&sender=" + user.getUserID() + "&max_result=500&ln="+langString+apiUrlWoutQues;
        }
        APIService.callJsonObjectRequest(this, url, "get_data_api", false, false, this);
    }

    /**
     * Sends the answer to a pending connection. The action maps to a status code: accept "1",
     * reject "-1", report "-2", null "0"; any other string keeps the previous code. A
     * non-cancelable progress dialog stays up until the reply. Example: reject with a response
     * status of "1" shows a toast, sets result 1042 and closes the screen.
     */
    private void requestToAuth(String userId_, String connectAction) {
        // connectionId is overwritten with the id passed in. All three buttons pass the current
        // connectionId.
        connectionId = userId_;
        if (connectAction != null) {
            switch (connectAction) {
                case "accept":
                    connectStatus = "1";
                    break;
                case "reject":
                    connectStatus = "-1";
                    break;
                case "report":
                    connectStatus = "-2";
                    break;
            }
        } else {
            connectStatus = "0";
        }
        queryReq = "?Screen=Chat_screen&SenderId=" + user.getUserID() + "&Connection_ID=" + connectionId + "&action=" + connectStatus + apiUrlWoutQues;
        String urlPost = "https://api.chatapp.example/index.php/v2/auth/" + queryReq;
        appVersionReq = AppController.getInstance().getPackageVersion("abc");
        // The progress dialog is non-cancelable, so only the reply handlers close it.
        final ProgressDialog dialog = new ProgressDialog(activityContext);
        dialog.setMessage("Please wait");
        dialog.setCancelable(false);
        dialog.show();
        final ChatActivity activity = ChatActivity.this;
        Map<String, String> post_param;
        post_param = new HashMap<>();
        post_param.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        post_param.put("meinfo", "MEINFO_KEY_PLACEHOLDER");
        post_param.put("action", "connect_response");
        post_param.put("source", getString(R.string.api_user) + AppController.getInstance().getAppID());
        post_param.put("euser", "1");
        post_param.put("status", connectStatus);
        post_param.put("event_id", user.getEvent_id());
        post_param.put("connection_id", userId_);
        CustomRequest jsonRequest = new CustomRequest(Request.Method.POST, urlPost, post_param,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppLog.d("in on responce ==>" + response);
                        if (response != null) {
                            String conection_status_string = response.optString("status");
                            // The reply status must be "1", and the stored code then picks the
                            // outcome. Accepting keeps the screen open and swaps the pending panel
                            // for the input form.
                            if (conection_status_string.equals("1") && activity.connectStatus.equals("1")) {         //forAccept
                                activity.chatMessageRefresh = true;
                                dialog.dismiss();
                                Toast.makeText(getApplicationContext(), "You are now connected with " + name, Toast.LENGTH_SHORT).show();
                                pendingConection.setVisibility(View.GONE);
                                formLayout.setVisibility(View.VISIBLE);
                            } else if (conection_status_string.equals("1") && activity.connectStatus.equals("-1")) {    //For Reject
                                dialog.dismiss();
                                Toast.makeText(getApplicationContext(), "You rejected connection with " + name, Toast.LENGTH_SHORT).show();
                                Intent returnIntent = new Intent();
                                // Result 1042 tells the caller that this connection ended through
                                // reject or report.
                                activity.setResult(1042, returnIntent);
                                activity.finish();
                            } else if (conection_status_string.equals("1") && activity.connectStatus.equals("-2")) {    //For Report
                                dialog.dismiss();
                                Toast.makeText(getApplicationContext(), "You reported " + name + " as a spam user", Toast.LENGTH_SHORT).show();
                                Intent returnIntent = new Intent();
                                activity.setResult(1042, returnIntent);
                                activity.finish();
                            } else {
                                dialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Connection problem", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Connection problem", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                String msg = getMessage(error);
                Snackbar.make(coordinatorLayout,msg,Snackbar.LENGTH_LONG).show();
            }
        });
        // Queued under the tag "request", unlike the untagged message send.
        AppController.getInstance().addToRequestQueue(jsonRequest, "request");
    }

    /**
     * Handles an older page. The profile fields are refreshed, the threads go in front of the
     * list, and the scroll position is kept so the rows the user was reading do not jump. Empty or
     * unparseable replies set dataLoaded and stop paging.
     */
    private void updateMoreMessageData(JSONObject jsonObject) {
        if (jsonObject.length() != 0) {
            dataLoaded = false;
            if (vNetworkError.getVisibility() == View.VISIBLE) {
                vNetworkError.setVisibility(View.GONE);
            }
            if (listView.getHeaderViewsCount() != 0) {
                listView.removeHeaderView(header);
            }
            try {
                JSONObject data = jsonObject.getJSONObject("data");
                JSONObject userObject = data.getJSONObject("user");
                recieverId = userObject.getString("id");
                title = userObject.getString("title");
                name = userObject.getString("name");
                company = userObject.getString("company");
                city = userObject.getString("city");
                image_url = userObject.getString("profile_picture");
                JSONObject conversation = data.getJSONObject("conversation");
                JSONArray details = conversation.getJSONArray("detail");
                Gson gson = new Gson();
                List<Threads> threadsList = Arrays.asList(gson.fromJson(details.toString(), Threads[].class));
                for (Threads threads : threadsList) {
                    MessageModel msgModel = new MessageModel();
                    String id = threads.id;
                    String date = getDate(threads.date);
                    String time = getTime(threads.date);
                    if (id.equals(user.getUserID())) {
                        msgModel.setSelf(true);
                        msgModel.setMsg(threads.msg);
                        if (StringChecker.isNotBlank(threads.isPrivate)) {
                            msgModel.setIsPrivate(threads.isPrivate);
                        } else {
                            msgModel.setIsPrivate("0");
                        }
                        msgModel.setDate(date);
                    } else {
                        msgModel.setSelf(false);
                        msgModel.setMsg(threads.msg);
                        msgModel.setDate(date);
                        if (StringChecker.isNotBlank(threads.isPrivate)) {
                            msgModel.setIsPrivate(threads.isPrivate);
                        } else {
                            msgModel.setIsPrivate("0");
                        }
                    }
                    msgModel.setTime(time);
                    msgModel.setSender_pic(image_url);
                    messageList.add(0, msgModel);
                }
                // The position and pixel offset of the first non-header row are taken before the
                // adapter changes. Example: first visible 0, offset -12 and 3 new threads select
                // position 3 at -12, which is the same row as before.
                int firstVisibleItem = listView.getFirstVisiblePosition();
                View v = listView.getChildAt(listView.getHeaderViewsCount());
                int offset_ = (v == null) ? 0 : v.getTop();
                chatArrayAdapter.notifyDataSetChanged();
                listView.setSelectionFromTop(firstVisibleItem + threadsList.size(), offset_);
                // Set again only after the position is restored, which allows the next page.
                isScroll = true;
            } catch (JSONException e) {
                dataLoaded = true;
                if (listView.getHeaderViewsCount() != 0) {
                    listView.removeHeaderView(header);
                }
                e.printStackTrace();
            }
        } else {
            dataLoaded = true;
            if (listView.getHeaderViewsCount() != 0) {
                listView.removeHeaderView(header);
            }
        }
    }

    /**
     * Sends the same request as loadMessage, using the pageCount already raised by
     * onScrollStateChanged. It is tagged "more_chat" so the reply goes to updateMoreMessageData.
     */
    public void loadMessageMore() {
        String moreUrl = "";
        if (isPrivate) {
            moreUrl = "https://api.chatapp.example/index.php/v2/conversation?type=message&connect_id=" + connectionId + "&isPrivate=1&max_result=500&page=" + pageCount + "&ln=" + langString + apiUrlWoutQues;
        } else {
            moreUrl = "https://api.chatapp.example/index.php/v2/conversation?type=message&connect_id=" + connectionId + "&max_result=500&page=" + pageCount + "&ln=" + langString + apiUrlWoutQues;
        }
        APIService.callJsonObjectRequest(this, moreUrl, "more_chat", false, false, this);
    }

    /**
     * The home item closes the screen without setting the refresh result, unlike the toolbar
     * navigation listener.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The receiver is registered on the base context only while the screen is in the foreground,
     * paired with unregisterReceiver in onPause. On API 26 and later it is registered with the
     * not-exported flag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(mMessageReceiver, new IntentFilter("new_message"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mMessageReceiver, new IntentFilter("new_message"));
        }
        AppController.getInstance().trackScreenView(this, "Chat Screen");
    }

    @Override
    protected void onPause() {
        super.onPause();
        context.unregisterReceiver(mMessageReceiver);
    }

    @Override
    protected void onDestroy() {
        // The instance that set the flag clears it, so the next push opens the chat again. A
        // launch closed at once in onCreate never set context.
        if (context != null) {
            activityStarted = false;
        }
        super.onDestroy();
    }

    /**
     * Builds the schedule picker as an AlertDialog. The time slots are rebuilt, and the date
     * picker starts at the picked date or at the event's start date. Taps store selectedTime,
     * selectedVenue and their positions on the activity. Schedule fills the input through
     * scheduleMeeting once date, time and venue are all non-blank; otherwise a toast shows the
     * current values.
     */
    private void customDialogforCalender() {
        EventModel eventModel = AppController.getInstance().getEventModel();
        // Clearing before createTimeList keeps the list at exactly 48 slots.
        timeSlotModels.clear();
        createTimeList();
        try {
            // The event start date is parsed as year, short month name and day. If that fails,
            // jodaTime keeps its earlier value.
            DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MMM-dd");
            jodaTime = formatter.parseDateTime(eventModel.getFullStartDate());
        } catch (Exception e) {
            e.printStackTrace();
        }
        scheduleListAdpater = new VenueListAdapter(timeSlotModels, R.layout.time_slot_horizontal);
        venueListAdapter = new VenueListAdapter(venueList, R.layout.venue_list);
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AppCompatAlertDialogStyle);
        builder.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View scheduleDialog = inflater.inflate(R.layout.schedule_meeting_dialog, null);
        TextView scheduleMeeting = (TextView) scheduleDialog.findViewById(R.id.schedule_meeting);
        final RecyclerView scheduleList = (RecyclerView) scheduleDialog.findViewById(R.id.schedule_list);
        scheduleList.setLayoutManager(new GridLayoutManager(ChatActivity.this, 2,GridLayoutManager.HORIZONTAL, false));
        scheduleList.setAdapter(scheduleListAdpater);
        scheduleListAdpater.selectPosition(selectTimePosition);
        final RecyclerView venueRecyclerView = (RecyclerView) scheduleDialog.findViewById(R.id.venue_list);
        venueRecyclerView.setAdapter(venueListAdapter);
        venueListAdapter.selectPosition(selectVenuePosition);
        // When selectVenuePosition points one past the end, an "other venue:" row with the saved
        // custom name is appended so the selection has a row to mark.
        if (selectVenuePosition == venueList.size()) {
            venueList.add(selectVenuePosition, "other venue:" + customVenue);
            venueListAdapter.notifyDataSetChanged();
        }
        venueRecyclerView.setLayoutManager(new LinearLayoutManager(ChatActivity.this, LinearLayoutManager.HORIZONTAL, false));
        HorizontalPicker picker = (HorizontalPicker) scheduleDialog.findViewById(R.id.datePicker);
        // The picker covers 500 days from its start and reports each pick to onDateSelected.
        picker.setListener(this).setDays(500).setOffset(0).showTodayButton(false).init();
        if (StringChecker.isNotBlank(selectedDate)) {

            DateTimeFormatter dtFormatter = DateTimeFormat.forPattern("dd MMM yyy");
            jodaTime = dtFormatter.parseDateTime(selectedDate);
            picker.setDate(jodaTime);
        } else {
            picker.setDate(jodaTime);
        }
        picker.setMotionEventSplittingEnabled(false);
        builder.setView(scheduleDialog);
        final AlertDialog alertDialogSchedule = builder.create();
        alertDialogSchedule.show();
        ImageView closeBtn = (ImageView) scheduleDialog.findViewById(R.id.close_dialog);
        final ChatActivity activity = ChatActivity.this;
        // Tapping the "other venue:" row opens the text dialog for a custom name.
        venueRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), venueRecyclerView, new ClickListner() {
            @Override
            public void onClick(View view, final int position) {
                activity.selectedVenue = venueList.get(position);
                activity.selectVenuePosition = position;
                if (selectedVenue.contains("other venue:")) {
                    showCustomAddDialog(position);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        scheduleList.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), scheduleList, new ClickListner() {
            @Override
            public void onClick(View view, final int position) {
                //Values are passing to activity & to fragment as well
                activity.selectedTime = timeSlotModels.get(position);
                selectTimePosition = position;
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogSchedule.cancel();
            }
        });
        scheduleMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 8 means no slot was tapped. The slot at index 7, "08:30 AM", is then
                // used.
                if (selectTimePosition == 8) {
                    selectedTime = timeSlotModels.get(7);
                }
                // Position 0 means no venue was tapped, and the first venue is used.
                if (selectVenuePosition == 0) {
                    selectedVenue = venueList.get(0);
                }
                if (StringChecker.isNotBlank(selectedDate) && StringChecker.isNotBlank(selectedTime) && StringChecker.isNotBlank(selectedVenue)) {
                    alertDialogSchedule.cancel();
                    scheduleMeeting(selectedTime, selectedVenue, selectedDate);
                } else {
                    Toast.makeText(getBaseContext(), selectedDate + selectedTime + selectedVenue, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Stores the picked day as "dd MMM yyy", the same pattern that getDateTime and both pickers
     * parse back.
     */
    @Override
    public void onDateSelected(DateTime dateSelected) {
        selectedDate = new SimpleDateFormat("dd MMM yyy").format(dateSelected.toDate());
    }

    /**
     * Appends 96 quarter-hour labels in 12-hour form, starting at "05:00 AM" and running round the
     * clock to "04:45 AM".
     */
    private void createDynamicTimeList(int timeZone) {
        timeSlotModels.add("05:00 AM");
        timeSlotModels.add("05:15 AM");
        timeSlotModels.add("05:30 AM");
        timeSlotModels.add("05:45 AM");

        timeSlotModels.add("06:00 AM");
        timeSlotModels.add("06:15 AM");
        timeSlotModels.add("06:30 AM");
        timeSlotModels.add("06:45 AM");

        timeSlotModels.add("07:00 AM");
        timeSlotModels.add("07:15 AM");
        timeSlotModels.add("07:30 AM");
        timeSlotModels.add("07:45 AM");

        timeSlotModels.add("08:00 AM");
        timeSlotModels.add("08:15 AM");
        timeSlotModels.add("08:30 AM");
        timeSlotModels.add("08:45 AM");

        timeSlotModels.add("09:00 AM");
        timeSlotModels.add("09:15 AM");
        timeSlotModels.add("09:30 AM");
        timeSlotModels.add("09:45 AM");

        timeSlotModels.add("10:00 AM");
        timeSlotModels.add("10:15 AM");
        timeSlotModels.add("10:30 AM");
        timeSlotModels.add("10:45 AM");

        timeSlotModels.add("11:00 AM");
        timeSlotModels.add("11:15 AM");
        timeSlotModels.add("11:30 AM");
        timeSlotModels.add("11:45 AM");

        timeSlotModels.add("12:00 PM");
        timeSlotModels.add("12:15 PM");
        timeSlotModels.add("12:30 PM");
        timeSlotModels.add("12:45 PM");

        timeSlotModels.add("01:00 PM");
        timeSlotModels.add("01:15 PM");
        timeSlotModels.add("01:30 PM");
        timeSlotModels.add("01:45 PM");

        timeSlotModels.add("02:00 PM");
        timeSlotModels.add("02:15 PM");
        timeSlotModels.add("02:30 PM");
        timeSlotModels.add("02:45 PM");

        timeSlotModels.add("03:00 PM");
        timeSlotModels.add("03:15 PM");
        timeSlotModels.add("03:30 PM");
        timeSlotModels.add("03:45 PM");

        timeSlotModels.add("04:00 PM");
        timeSlotModels.add("04:15 PM");
        timeSlotModels.add("04:30 PM");
        timeSlotModels.add("04:45 PM");

        timeSlotModels.add("05:00 PM");
        timeSlotModels.add("05:15 PM");
        timeSlotModels.add("05:30 PM");
        timeSlotModels.add("05:45 PM");

        timeSlotModels.add("06:00 PM");
        timeSlotModels.add("06:15 PM");
        timeSlotModels.add("06:30 PM");
        timeSlotModels.add("06:45 PM");

        timeSlotModels.add("07:00 PM");
        timeSlotModels.add("07:15 PM");
        timeSlotModels.add("07:30 PM");
        timeSlotModels.add("07:45 PM");

        timeSlotModels.add("08:00 PM");
        timeSlotModels.add("08:15 PM");
        timeSlotModels.add("08:30 PM");
        timeSlotModels.add("08:45 PM");

        timeSlotModels.add("09:00 PM");
        timeSlotModels.add("09:15 PM");
        timeSlotModels.add("09:30 PM");
        timeSlotModels.add("09:45 PM");

        timeSlotModels.add("10:00 PM");
        timeSlotModels.add("10:15 PM");
        timeSlotModels.add("10:30 PM");
        timeSlotModels.add("10:45 PM");

        timeSlotModels.add("11:00 PM");
        timeSlotModels.add("11:15 PM");
        timeSlotModels.add("11:30 PM");
        timeSlotModels.add("11:45 PM");

        timeSlotModels.add("12:00 AM");
        timeSlotModels.add("12:15 AM");
        timeSlotModels.add("12:30 AM");
        timeSlotModels.add("12:45 AM");

        timeSlotModels.add("01:00 AM");
        timeSlotModels.add("01:15 AM");
        timeSlotModels.add("01:30 AM");
        timeSlotModels.add("01:45 AM");

        timeSlotModels.add("02:00 AM");
        timeSlotModels.add("02:15 AM");
        timeSlotModels.add("02:30 AM");
        timeSlotModels.add("02:45 AM");

        timeSlotModels.add("03:00 AM");
        timeSlotModels.add("03:15 AM");
        timeSlotModels.add("03:30 AM");
        timeSlotModels.add("03:45 AM");

        timeSlotModels.add("04:00 AM");
        timeSlotModels.add("04:15 AM");
        timeSlotModels.add("04:30 AM");
        timeSlotModels.add("04:45 AM");
    }

    /**
     * Appends 48 half-hour labels starting at "05:00 AM". After "11:30 PM" come "00:00 AM" and
     * "00:30 AM", then "01:00 AM" through "04:30 AM". It appends without clearing, so any caller
     * that rebuilds the list must clear it first. Index 7 is "08:30 AM" and index 8 is "09:00 AM".
     */
    private void createTimeList() {
        timeSlotModels.add("05:00 AM");
        timeSlotModels.add("05:30 AM");

        timeSlotModels.add("06:00 AM");
        timeSlotModels.add("06:30 AM");

        timeSlotModels.add("07:00 AM");
        timeSlotModels.add("07:30 AM");

        timeSlotModels.add("08:00 AM");
        timeSlotModels.add("08:30 AM");

        timeSlotModels.add("09:00 AM");
        timeSlotModels.add("09:30 AM");

        timeSlotModels.add("10:00 AM");
        timeSlotModels.add("10:30 AM");

        timeSlotModels.add("11:00 AM");
        timeSlotModels.add("11:30 AM");

        timeSlotModels.add("12:00 PM");
        timeSlotModels.add("12:30 PM");

        timeSlotModels.add("01:00 PM");
        timeSlotModels.add("01:30 PM");

        timeSlotModels.add("02:00 PM");
        timeSlotModels.add("02:30 PM");

        timeSlotModels.add("03:00 PM");
        timeSlotModels.add("03:30 PM");

        timeSlotModels.add("04:00 PM");
        timeSlotModels.add("04:30 PM");

        timeSlotModels.add("05:00 PM");
        timeSlotModels.add("05:30 PM");

        timeSlotModels.add("06:00 PM");
        timeSlotModels.add("06:30 PM");

        timeSlotModels.add("07:00 PM");
        timeSlotModels.add("07:30 PM");

        timeSlotModels.add("08:00 PM");
        timeSlotModels.add("08:30 PM");

        timeSlotModels.add("09:00 PM");
        timeSlotModels.add("09:30 PM");

        timeSlotModels.add("10:00 PM");
        timeSlotModels.add("10:30 PM");

        timeSlotModels.add("11:00 PM");
        timeSlotModels.add("11:30 PM");

        timeSlotModels.add("00:00 AM");
        timeSlotModels.add("00:30 AM");

        timeSlotModels.add("01:00 AM");
        timeSlotModels.add("01:30 AM");

        timeSlotModels.add("02:00 AM");
        timeSlotModels.add("02:30 AM");

        timeSlotModels.add("03:00 AM");
        timeSlotModels.add("03:30 AM");

        timeSlotModels.add("04:00 AM");
        timeSlotModels.add("04:30 AM");
    }

    /**
     * The single callback for every APIService request in this class. field is the tag passed to
     * callJsonObjectRequest, and it picks the handler. A reply that is not valid JSON is printed
     * and dropped.
     */
    @Override
    public void apiCallResult(String status, String field, String result) {
        if (status.equals("success")) {
            if (field.equals("chat")) {
                try {
                    JSONObject response = new JSONObject(result);
                    updateMessageData(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Only the header is filled from this reply; its messages are not read.
                if (field.equals("get_data_api")) {
                    try {
                        JSONObject jsonObject;
                        jsonObject = new JSONObject(result);
                        if (jsonObject.length() != 0) {
                            try {
                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONObject user = data.getJSONObject("user");
                                title = user.getString("title");
                                name = user.getString("name");
                                image_url = user.getString("profile_picture");
                                senderName.setText(name);
                                senderTitle.setText(title);
                                senderTitle.setSelected(true);
                                Picasso.get().load(image_url + "?type=large")
                                        .transform(new CircleTransform())
                                        .into(senderImg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (field.equals("more_chat")) {
                        try {
                            JSONObject response = new JSONObject(result);
                            updateMoreMessageData(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            // While no message has been shown, a plain connection error swaps the list for the
            // retry view, and every other error, timeout included, reissues loadMessage. Once
            // messages are shown, a failed older page is undone so it can be requested again.
            if (status.equals("error")) {
                if (messageList.size() == 0) {
                    if (result.equals("Connection error.Please try again.")) {
                        this.showConnectionProblemView();
                    } else if (result.equals("Connection time out.Please try again.")) {
                        if (loadMore) {
                            pageCount--;
                        }
                        loadMessage();
                    } else {
                        loadMessage();
                    }
                } else if (field.equals("more_chat")) {
                    pageCount--;
                    isScroll = true;
                }
            }
        }
    }

    /**
     * Writes a meeting proposal into the input instead of sending it, so the user reviews it and
     * sends it with the button. The input is made non-focusable until Send restores it. A
     * scheduleAction of "schedule" in any case becomes the localized schedule word, and anything
     * else becomes the reschedule word, lower-cased in the text.
     */
    private void scheduleMeeting(String selectedTime, String selectedVenue, String selectedDate) {
        chatText.setFocusable(false);
        chatText.setFocusableInTouchMode(false);
        chatText.setClickable(false);
        // scheduleAction is overwritten with the localized word here, and openScheduleMeeting sets
        // it again before each opening.
        if (scheduleAction.equalsIgnoreCase("schedule")) {
            scheduleAction = getString(R.string.schedule);
        } else {
            scheduleAction = getString(R.string.reschedule);
        }
        // For a custom venue, the "other venue:" marker is removed so only the typed name appears
        // after the place label.
        if (selectedVenue.contains("other venue:")) {
            String venueName = selectedVenue.replaceAll("other venue:", "");
            chatText.setText("");
            chatText.setText(getString(R.string.meeting__first) + " " + scheduleAction.toLowerCase() + " " + getString(R.string.meeting_middle) + " " + "\n" + " " + getString(R.string.day) + ":" + " " + selectedDate + " " + "\n" + " " + getString(R.string.time) + ":" + " " + selectedTime + " " + "\n" + " " + getString(R.string.place) + ":" + " " + venueName);
        } else {
            chatText.setText("");
            chatText.setText(getString(R.string.meeting__first) + " " + scheduleAction.toLowerCase() + " " + getString(R.string.meeting_middle) + " " + "\n" + " " + getString(R.string.day) + ":" + " " + selectedDate + " " + "\n" + " " + getString(R.string.time) + ":" + " " + selectedTime + " " + "\n" + " " + getString(R.string.place) + ":" + " " + selectedVenue);
        }
    }

    /**
     * Asks for a custom venue name, prefilled with the last one entered. Submitting non-blank text
     * replaces the row at position with "other venue:" plus the name, makes it the selected venue,
     * hides the keyboard and refreshes the venue list. Blank text shows an error on the field.
     */
    private void showCustomAddDialog(final int position) {
        LayoutInflater li = LayoutInflater.from(this);
        View messageBox = li.inflate(R.layout.message_box, null);
        final EditText msgBox = (EditText) messageBox.findViewById(R.id.message_box);
        final Button submit = (Button) messageBox.findViewById(R.id.send);
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this,R.style.AppCompatAlertDialogStyle);
        alertDialogBuilder.setView(messageBox);
        if (StringChecker.isNotBlank(customVenue)) {
            msgBox.setText(customVenue);
        } else {
            msgBox.setHint(getString(R.string.enter_venue_name));
        }
        final androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        submit.setText(getString(R.string.submit));
        final ChatActivity activity = ChatActivity.this;
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String enter_msg = msgBox.getText().toString();
                if (StringChecker.isNotBlank(enter_msg)) {
                    activity.customVenue = enter_msg;
                    selectedVenue = customVenue;
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The row is removed and re-added at the same index, so positions of the other
                    // venues do not shift.
                    venueList.remove(position);
                    venueList.add(position, "other venue:" + customVenue);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    alertDialog.dismiss();
                    venueListAdapter.notifyDataSetChanged();
                } else {
                    msgBox.setError(getString(R.string.enter_venue) + " ");
                }
            }
        });
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Appends the bare "other venue:" row. The schedule button rejects that row until a name is
     * entered.
     */
    private void getSubVenueAPI() {
        venueList.add("other venue:");
    }

    /**
     * Lets the adapter write text straight into the input.
     */
    public void getResponseFromAdapter(String venueName) {
        chatText.setText(venueName);
    }

    /**
     * Takes the date, time and venue from positions 0, 1 and 2 of a list. Each read sits in its
     * own try, so a short list keeps the earlier values for missing positions, and blank entries
     * are skipped. The picker positions are then recomputed from the result.
     */
    public void updateMeetingRequest(List<String> meetingRequestList) {
        if (meetingRequestList.size() != 0) {
            try {
                if (StringChecker.isNotBlank(meetingRequestList.get(0))) {
                    selectedDate = meetingRequestList.get(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (StringChecker.isNotBlank(meetingRequestList.get(1))) {
                    selectedTime = meetingRequestList.get(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (StringChecker.isNotBlank(meetingRequestList.get(2))) {
                    selectedVenue = meetingRequestList.get(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getPostionTimeAndVenue(selectedTime, selectedVenue);
        }
    }

    /**
     * Action word set by openScheduleMeeting. The sheet title and scheduleMeeting read it.
     */
    String scheduleAction;

    /**
     * Shows the bottom sheet. scheduleAction must be set first because the sheet reads it in
     * onCreateView.
     */
    public void openScheduleMeeting(String action) {
        scheduleAction = action;
        ShowScheduleMeetingDialog.newInstance().show(getSupportFragmentManager(), "add_meeting_request_dialog");
    }

    /**
     * Maps a time and a venue back to picker positions. The time goes to the first slot whose
     * label contains it. A venue that matches no row replaces the last row with "other venue: "
     * plus the name, and that row is selected. Example: venueList ["Hall A", "other venue:"] with
     * venue "Cafe" gives position 1 and the row "other venue: Cafe". An empty venueList leaves the
     * position unchanged.
     */
    private void getPostionTimeAndVenue(String dateAndPlace, String venue) {
        if (StringChecker.isNotBlank(dateAndPlace)) {
            for (int i = 0; i < timeSlotModels.size(); i++) {
                // contains is a substring test, so a shorter time string matches the first label
                // that includes it.
                if (timeSlotModels.get(i).contains(dateAndPlace)) {
                    selectTimePosition = i;
                    break;
                }
            }
        }
        if (StringChecker.isNotBlank(venue)) {
            for (int i = 0; i < venueList.size(); i++) {
                if (venueList.get(i).contains(venue)) {
                    selectVenuePosition = i;
                    break;
                } else if (i == venueList.size() - 1) {
                    selectVenuePosition = i;
                    customVenue = venue;
                    try {
                        venueList.set(venueList.size() - 1, "other venue: " + venue);
                    } catch (Exception e) {
                        venueList.add("other venue: " + venue);
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Turns raw touches on a RecyclerView into item clicks and long presses. The detector returns
     * true for a single tap, so onInterceptTouchEvent fires onClick with the adapter position of
     * the row under the finger. Returning false means the touch is never intercepted, so scrolling
     * and the child views still get the events.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private ClickListner clickListner;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListner clickListener) {
            clickListner = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The long press looks up the row again from the press coordinates, since the
                    // detector fires it on its own timing.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListner != null && gestureDetector.onTouchEvent(e)) {
                clickListner.onClick(child, rv.getChildAdapterPosition(child));
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Callback pair used by RecyclerTouchListener. position is the adapter position, which can be
     * RecyclerView.NO_POSITION for a row that is being removed.
     */
    public interface ClickListner {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Shows the input hint only once. The saved coach-mark list is searched for the "ChatActivity"
     * entry, and if its flag is set the guide is shown and the flag cleared. The list is then
     * saved back so later visits skip the hint.
     */
    private void showCoachMarks() {
        CoachMarksSaveddData coachMarksSaveddData = new CoachMarksSaveddData();
        ArrayList<CoachMarkScreenData> coachMarkScreenData = coachMarksSaveddData.getCoachMarkScreenData(this);
        if (coachMarkScreenData != null) {
            for (int i = 0; i < coachMarkScreenData.size(); i++) {
                if (StringChecker.isNotBlank(coachMarkScreenData.get(i).getScreenName()) && coachMarkScreenData.get(i).getScreenName().equals("ChatActivity")) {
                    try {
                        if (coachMarkScreenData.get(i).isShowCoachMark()) {
                            final ChatActivity activity = ChatActivity.this;
                            builder = new GuideView.Builder(this).setTitle(getString(R.string.chat_title_activity))
                                    .setTitleTextSize(15)
                                    .setContentTextSize(15)
                                    .setContentText(getString(R.string.chat_content))
                                    .setTargetView(chatText)
                                    .setDismissType(DismissType.outside)
                                    .setGuideListener(new GuideListener() {
                                        @Override
                                        public void onDismiss(View view) {

                                        }
                                    });
                            mGuideView = builder.build();
                            builder.setGravity(Gravity.center);
                            mGuideView.show();
                            coachMarkScreenData.get(i).setShowCoachMark(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The list is saved for each matching entry, whether or not a guide was shown.
                    coachMarksSaveddData.saveCoachMarkData(coachMarkScreenData, this);
                }
            }
        }
    }

    /**
     * Keyed on the result code 6000 from the profile card. Its "notes" extra switches the thread
     * between chat and private notes, and only a real change redraws the input. A null data intent
     * throws and is caught.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 6000) {
            try {
                boolean isPrivatechat = data.getBooleanExtra("notes", false);
                if (isPrivatechat != isPrivate) {
                    isPrivate = isPrivatechat;
                    refreshView();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Switches the input between modes. Notes mode shows the label and the notes hint and removes
     * the calendar icon. Chat mode restores the chat hint and puts the calendar icon back on the
     * right, which the touch listener reads. The adapter is told the mode in both cases.
     */
    private void refreshView() {
        if (isPrivate) {
            chatText.setHint(getString(R.string.private_note));
            typeText.setVisibility(View.VISIBLE);
            chatText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            chatArrayAdapter.myNotes(isPrivate);
        } else {
            typeText.setVisibility(View.GONE);
            chatText.setHint(getString(R.string.tap_for_message));
            chatArrayAdapter.myNotes(isPrivate);
            chatText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.calender_icon, 0);
        }
    }

    /**
     * Turns the chosen date and time into epoch millis. The calendar dialog opens only when
     * permission codes 2 and 201 both pass and the meeting lies in the future. If the date and
     * time cannot be parsed, meetingTimeMillis is 0, which gets the "correct date" toast.
     */
    public void addValuesToGoogleCalender(String dateCal, String timeCal, String venue) {
        dateCalender = dateCal;
        timeCalender = timeCal;
        try {
            meetingTimeMillis = getDateTime(dateCalender, timeCalender);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long currentTime = System.currentTimeMillis();
        venues = venue;
        // Code 2 is checked first, then code 201. Each missing permission is requested, and the
        // flow continues in onRequestPermissionsResult.
        if (PermissionHandler.checkPermission(this, 2)) {
            if (PermissionHandler.checkPermission(this, 201)) {
                if (meetingTimeMillis > currentTime) {
                    // The account list is reloaded each time, just before the dialog that offers
                    // it.
                    calenderIdTable = CalenderHelper.listOfCalendarId(this);
                    addToCalenderDailog();
                } else {
                    Toast.makeText(getApplicationContext(), "Please select correct date for meeting", Toast.LENGTH_SHORT).show();
                }
            } else {
                PermissionHandler.askForPermission(201, this);
            }
        } else {
            PermissionHandler.askForPermission(2, this);
        }
    }

    /**
     * A grant of code 201 loads the calendars and opens the dialog. Inside the code-2 branch
     * requestCode is 2, so the inner test always takes the else and requests code 201 next; the
     * dialog then opens when that request is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 201 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    calenderIdTable = CalenderHelper.listOfCalendarId(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                addToCalenderDailog();
            } else {
                PermissionHandler.askForPermission(201, this);
            }
        }
        if (requestCode == 201 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                calenderIdTable = CalenderHelper.listOfCalendarId(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            addToCalenderDailog();
        }
    }

    /**
     * The text joined here is the onDateSelected string, a space, and a slot label such as "09:00
     * AM", parsed as "dd MMM yyy h:mm a". On failure, 0 is returned.
     */
    private long getDateTime(String date, String time) {
        DateTimeFormatter formatter = DateTimeFormat.forPattern("dd MMM yyy h:mm a");
        try {
            jodaTime = formatter.parseDateTime(date + " " + time);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return jodaTime.getMillis();
    }

    /**
     * Asks which calendar and reminder to use for the meeting. Only calendar names that look like
     * email addresses are offered. On submit, the reminder spinner sets the minutes, the chosen
     * name gives the calendar id, and a one-hour entry at the event venue is added unless an event
     * already exists in that hour there. A null table hides the spinner, and submit acts only when
     * the table has entries.
     */
    private void addToCalenderDailog() {
        List<String> idList = new ArrayList<>();
        final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View addToCalView = layoutInflater.inflate(R.layout.add_to_calender, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AppCompatAlertDialogStyle);
        builder.setView(addToCalView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        TextView title = (TextView) addToCalView.findViewById(R.id.title);
        Button submit = (Button) addToCalView.findViewById(R.id.submit_to_calender);
        title.setText("Meeting with " + name + " on " + dateCalender + " at " + timeCalender);
        final AppCompatSpinner emails = (AppCompatSpinner) addToCalView.findViewById(R.id.email_ids);
        if (calenderIdTable != null) {
            if (calenderIdTable.size() > 0) {
                Enumeration<String> enumeration = calenderIdTable.keys();
                while (enumeration.hasMoreElements()) {
                    String id = enumeration.nextElement();
                    // Keys are calendar account names; those that fail the email pattern are left
                    // out of the spinner.
                    if (getEmail(id)) {
                        idList.add(id);
                    }
                }
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, idList);
                dataAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                emails.setAdapter(dataAdapter);
            }
        } else {
            emails.setVisibility(View.GONE);
        }
        final AppCompatSpinner reminders = (AppCompatSpinner) addToCalView.findViewById(R.id.reminder);
        final ChatActivity activity = ChatActivity.this;
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (calenderIdTable != null) {
                    if (calenderIdTable.size() > 0) {
                        // Positions above 2 keep the previous reminderMinutes, which starts at 10.
                        if (reminders.getSelectedItemPosition() == 0) {
                            reminderMinutes = 10;
                        } else if (reminders.getSelectedItemPosition() == 1) {
                            reminderMinutes = 30;
                        } else if (reminders.getSelectedItemPosition() == 2) {
                            reminderMinutes = 60;
                        }
                        // An empty spinner, when no name passed the email filter, ends with a
                        // toast and closes the dialog.
                        if (emails.getSelectedItem() == null) {
                            Toast.makeText(getBaseContext(), "No calendar account found", Toast.LENGTH_SHORT).show();
                            alertDialog.dismiss();
                            return;
                        }
                        String emailId = emails.getSelectedItem().toString();
                        // The table stores ids as text, so the id is parsed back to int for the
                        // calendar entry.
                        int calId = Integer.parseInt(calenderIdTable.get(emailId));
                        // 3600000 ms is one hour. The existing-event check and the new entry use
                        // the same window starting at meetingTimeMillis.
                        boolean isPresentEvent = CalenderHelper.gettingDataFromEventCalender(activity, meetingTimeMillis, meetingTimeMillis + 3600000L, eventModel.getVenueAddress());
                        if (!isPresentEvent) {
                            CalenderHelper.MakeNewCalendarEntry(activity, "Meeting with " + name, "You schedule a meeting with " + name + " at " + eventModel.getEventName(), eventModel.getVenueAddress(), meetingTimeMillis, meetingTimeMillis + 3600000L, false, true, calId, reminderMinutes);
                            Toast.makeText(getBaseContext(), "Successfully added to your calender", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getBaseContext(), "Already added in your calender", Toast.LENGTH_SHORT).show();
                        }
                        alertDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Returns true only for non-blank text that matches the platform email pattern. It filters the
     * calendar names.
     */
    private boolean getEmail(String email) {
        if (StringChecker.isBlank(email)) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Bottom-sheet form of the schedule picker. It reads and writes the host ChatActivity's fields
     * directly, so it must be shown from a ChatActivity, and choices stay on the activity between
     * openings.
     */
    public static class ShowScheduleMeetingDialog extends BottomSheetDialogFragment{
        private View view;
        BottomSheetBehavior sheetBehavior;
        ChatActivity chatActivity;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            chatActivity = (ChatActivity) getActivity();
            view = inflater.inflate(R.layout.schedule_meeting_dialog, container, false);
            chatActivity = (ChatActivity) getActivity();
            try {
                DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MMM-dd");
                // The event start date seeds the picker. If parsing fails, the activity's earlier
                // jodaTime is used.
                chatActivity.jodaTime = formatter.parseDateTime(chatActivity.eventModel.getFullStartDate());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The adapters are rebuilt over the activity's lists on each opening. The time list
            // itself is not rebuilt here.
            chatActivity.scheduleListAdpater = new VenueListAdapter(chatActivity.timeSlotModels, R.layout.time_slot_horizontal);
            chatActivity.venueListAdapter = new VenueListAdapter(chatActivity.venueList, R.layout.venue_list);
            TextView title = (TextView) view.findViewById(R.id.title_main);
            TextView scheduleMeeting = (TextView) view.findViewById(R.id.schedule_meeting);
            final RecyclerView scheduleList = (RecyclerView) view.findViewById(R.id.schedule_list);
            scheduleList.setLayoutManager(new GridLayoutManager(chatActivity, 2, GridLayoutManager.HORIZONTAL, false));
            // Scrolls so the stored slot is on screen when the sheet opens.
            scheduleList.scrollToPosition(chatActivity.selectTimePosition);
            scheduleList.setAdapter(chatActivity.scheduleListAdpater);
            // scheduleAction picks the title. Anything other than "schedule" reads as reschedule.
            if (chatActivity.scheduleAction.equalsIgnoreCase("schedule")){
                title.setText(getString(R.string.schedule)+" "+getString(R.string.meeting));
            }else{
                title.setText(getString(R.string.rescheule)+" "+getString(R.string.meeting));
            }

            chatActivity.scheduleListAdpater.selectPosition(chatActivity.selectTimePosition);
            final RecyclerView venueRecyclerView = (RecyclerView) view.findViewById(R.id.venue_list);
            venueRecyclerView.setAdapter(chatActivity.venueListAdapter);
            chatActivity.venueListAdapter.selectPosition(chatActivity.selectVenuePosition);
            // When the stored venue position is one past the end, the "other venue:" row with the
            // saved custom name is appended so that position exists.
            if (chatActivity.selectVenuePosition == chatActivity.venueList.size()) {
                chatActivity.venueList.add(chatActivity.selectVenuePosition, "other venue:" + chatActivity.customVenue);
                chatActivity.venueListAdapter.notifyDataSetChanged();
            }
            venueRecyclerView.setLayoutManager(new LinearLayoutManager(chatActivity, LinearLayoutManager.HORIZONTAL, false));
            venueRecyclerView.scrollToPosition(chatActivity.selectVenuePosition);
            HorizontalPicker picker = (HorizontalPicker) view.findViewById(R.id.datePicker);
            // The date picker covers 900 days and reports each pick through the activity's
            // onDateSelected.
            picker.setListener(chatActivity)
                    .setDays(900)
                    .setOffset(0)
                    .showTodayButton(false)
                    .init();
            if (StringChecker.isNotBlank(chatActivity.selectedDate)) {
                DateTimeFormatter formatter = DateTimeFormat.forPattern("dd MMM yyy");
                try{
                    chatActivity.jodaTime = formatter.parseDateTime(chatActivity.selectedDate);
                }catch (Exception e){
                    e.printStackTrace();
                }
                picker.setDate(chatActivity.jodaTime);
            } else {
                picker.setDate(chatActivity.jodaTime);
            }
            ImageView closeBtn = (ImageView) view.findViewById(R.id.close_dialog);

            final ShowScheduleMeetingDialog dialog = this;

            venueRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(chatActivity, venueRecyclerView, new ClickListner() {
                @Override
                public void onClick(View view, final int position) {
                    // Each tap writes through to the activity, so the choice survives closing the
                    // sheet.
                    dialog.chatActivity.selectedVenue = dialog.chatActivity.venueList.get(position);
                    dialog.chatActivity.selectVenuePosition = position;
                    if (dialog.chatActivity.selectedVenue.contains("other venue:")) {
                        dialog.chatActivity.showCustomAddDialog(position);
                    }
                }

                @Override
                public void onLongClick(View view, int position) {
                }
            }));
            scheduleList.addOnItemTouchListener(new RecyclerTouchListener(chatActivity, scheduleList, new ClickListner() {
                @Override
                public void onClick(View view, final int position) {
                    //Values are passing to activity & to fragment as well
                    dialog.chatActivity.selectedTime = dialog.chatActivity.timeSlotModels.get(position);
                    dialog.chatActivity.selectTimePosition = position;
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing sets the sheet's behavior to hidden. sheetBehavior is assigned in
                    // onShow.
                    dialog.sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            });
            scheduleMeeting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position 8 means no slot was tapped, and the slot at index 8 is used, "09:00
                    // AM" from createTimeList.
                    if (dialog.chatActivity.selectTimePosition == 8) {
                        dialog.chatActivity.selectedTime = dialog.chatActivity.timeSlotModels.get(8);
                    }
                    if (dialog.chatActivity.selectVenuePosition == 0) {
                        dialog.chatActivity.selectedVenue = dialog.chatActivity.venueList.get(0);
                    }
                    // The bare "other venue:" row means no custom name was entered, so scheduling
                    // is refused with a toast.
                    if(dialog.chatActivity.selectedVenue.equals("other venue:")){
                        Toast.makeText(getContext(),"Please enter your custom venue",Toast.LENGTH_LONG).show();
                    }else {
                        // With any of the three values blank, the tap does nothing and the sheet
                        // stays open.
                        if (StringChecker.isNotBlank(dialog.chatActivity.selectedDate)
                                && StringChecker.isNotBlank(dialog.chatActivity.selectedTime) && StringChecker.isNotBlank(dialog.chatActivity.selectedVenue)) {
                            dialog.sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                            dialog.chatActivity.scheduleMeeting(dialog.chatActivity.selectedTime, dialog.chatActivity.selectedVenue, dialog.chatActivity.selectedDate);
                        }
                    }
                }
            });
            return view;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
            final ShowScheduleMeetingDialog dialog = this;
            bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog1) {

                    FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                    dialog.sheetBehavior = BottomSheetBehavior.from(bottomSheet);

                    dialog.sheetBehavior.setSkipCollapsed(true);
                    dialog.sheetBehavior.setSkipCollapsed(false);
                    dialog.sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
            return bottomSheetDialog;
        }


        /**
         * Creates the sheet with no arguments. All state is read from the host activity in
         * onCreateView.
         */
        public static ShowScheduleMeetingDialog newInstance(){
            return new ShowScheduleMeetingDialog();
        }
    }

    /**
     * Sets result 1 when chatMessageRefresh is set, then finishes the screen.
     */
    @Override
    public void onBackPressed() {
        if (chatMessageRefresh) {
            setResult(1);
        }
        finish();
        super.onBackPressed();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
