/*
 * Shows one profile card for a visitor, speaker, exhibitor, chat contact, agenda session, scanned
 * badge or home-feed user, and picks the fields and the two action buttons from the "activity"
 * string in the launching Intent. onCreate reads the Intent model, wires the click handlers, then
 * either hands off to a profile request (badge_scanned, home_feed) or fills views directly in a
 * switch over a number derived from that string. Most button taps end in makeConnectionAuth, which
 * posts one form and, on success, updates button text and the shown model. Requests sent through
 * APIService return through apiCallResult by request name, reading fields the caller set just
 * before. Tapping a speaker or tagged-agenda row opens another instance of this same activity.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Listner.APIServiceCallback;
import com.ResModel.ResAgendaFollow;
import com.ResModel.ResProfile;
import com.activity.Fragment.Visitors;
import com.adapter.VenueListAdapter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baseActivity.BaseActivity;
import com.enums.Connect;
import com.github.jhonnyx2012.horizontalpicker.DatePickerListener;
import com.github.jhonnyx2012.horizontalpicker.HorizontalPicker;
import com.google.gson.Gson;
import com.model.Agenda;
import com.model.CoachMarkScreenData;
import com.model.Connection_Model;
import com.model.EventModel;
import com.model.SpeakerAndVisitorModel;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.AlertDialogController;
import com.utils.AppLog;
import com.utils.CoachMarksSaveddData;
import com.utils.StringChecker;

import java.sql.Timestamp;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.wasabeef.picasso.transformations.BlurTransformation;
import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONException;
import org.json.JSONObject;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class VBCard extends BaseActivity implements APIServiceCallback, DatePickerListener {

    /**
     * Round profile photo; onCreate fills it through a three-step fallback, and the badge and
     * profile responses later load it again.
     */
    ImageView image;
    private TextView name, email, phone, title, location, about;
    private Button firstButton;
    private Button secondButton;
    private ImageView liveStreamIcon, liButton, fbButton;
    private LinearLayout fields;

    private RelativeLayout liveStream, rateUsBefore, rateUsAfter;
    private RatingBar ratingBar, rateBarAfter;

    private ImageView profileBackground;
    private ImageView userCheckedStatus;
    private TextView timeStatus;
    private RelativeLayout checkinRl;

    /**
     * Read from AppController only when the meeting dialog opens; its month names feed the
     * out-of-range toast there.
     */
    EventModel eventModel;
    /**
     * Row index the caller passed as "position" (default -1); sent back in the result Intent only
     * when a request succeeded on this card.
     */
    private int postionInList;
    private Toolbar toolbar;
    private MenuItem home;
    /**
     * Working copy of a connect status; the first button copies it from the shown model before
     * branching, and the profile response overwrites it.
     */
    private String connectStatus;
    private User user;

    private NestedScrollView completeProfileView;
    private LinearLayout phoneLayout, profileLayout, mailLayout, addressLayout, socialLayout, speakerLayout, titleLayout;
    private FrameLayout frameLayout;
    private String msgforUnfollow;
    private Gson gson;
    /**
     * Last parsed profile response; the image-loading callbacks read it later, so it must stay
     * assigned while those loads run.
     */
    ResProfile profileResponse;
    private LinearLayout exhibitrProfileLayout;
    private ImageView mailIcon;

    /**
     * Rating captured when the session rating is posted, so the success handler can copy that same
     * value into the agenda.
     */
    Float ratingValue;
    private String eventName;
    private long eventId;
    /**
     * The person, exhibitor or session on show, taken from the "listData" extra; the badge and
     * home-feed profile responses replace it with a freshly built model.
     */
    private SpeakerAndVisitorModel vmpModelReceiverUser;
    private ListView speakerList;
    private TableLayout tableLayoutSpeaker;

    /**
     * Speakers of the shown agenda session; the row id is an index into this list, so the two must
     * keep the same order.
     */
    private List<SpeakerAndVisitorModel> speakerAndVisitorModels;
    private String activity, eventIdAuth;
    /**
     * Type of the last request passed to makeConnectionAuth; the response listener reads its own
     * final parameter instead.
     */
    String requestType;
    private ImageView secondRow;
    /**
     * Scratch results: substractTime writes newTime and timePost, getTime writes
     * timeRequireFormat, getDate writes comingDate, currentDate and dateFormat. The two badge ids
     * come from the Intent extras "user_id" and "connect_id".
     */
    private String newTime, timePost, comingDate, currentDate, timeRequireFormat, userIdBadge, connectIdBadge;
    private ProgressBar showProgressBar;
    private Date dateFormat;
    private GuideView mguideView;
    /**
     * requestSent becomes true after any successful post and decides the result sent on back.
     * showLogic is the expand/collapse flag that every "read more" text on this card shares.
     */
    private boolean requestSent = false, showLogic = false;
    private String query;
    /**
     * agenda comes from the Intent on the agenda_list path and must be non-null there. agendaModel
     * is the tagged session held for the agenda_follow callback.
     */
    private Agenda agenda, agendaModel;
    private TextView exhibitorProfileText;
    /**
     * Sessions tagged on a speaker; the row id is an index into this list.
     */
    List<Agenda> taggedAgendas = new ArrayList<>();
    private JSONObject agendaFollow = null;
    private TableLayout agendaTableView;
    private RelativeLayout agendaLayout;
    /**
     * Session id the agenda_follow callback uses as the key into the returned "agenda" object.
     */
    private int agendaId;
    /**
     * model is the speaker waiting on the following lookup; speakerAndVisitor is the empty model
     * that moveToAgenda fills from the chosen session.
     */
    private SpeakerAndVisitorModel model, speakerAndVisitor;
    /**
     * Speaker id the user_action callback uses as the key into the returned "following" object.
     */
    private int id;
    private TextView titileForNote;
    private TextView more, addMore;
    private DateTime jodaTEndDate, jodaStartDate, selectedDateJoda;
    private HorizontalPicker picker;
    /**
     * Slot labels for the current period, shaped "hh:mm AM - hh:mm AM"; the adapter shows this
     * list, so it is cleared and refilled in place rather than replaced.
     */
    private List<String> timeSlotExhibitor = new ArrayList<>();
    private VenueListAdapter timeScheduleAdapter, venueScheduleAdapter;
    /**
     * selectedDate is the picker day formatted "yyy-MMM-dd" and is never reset, so a day chosen in
     * an earlier dialog still counts when the dialog opens again.
     */
    String selectedDate, selectedTimeSlot;
    private TextView sessionBeforeButton, sessionAfterButton;
    private GuideView.Builder builder;
    private String titleCoachMarks, contentCoachMarks;
    private Animation fabOpen, fabClose, rotateForward, rotateBackward;
    private Button sendMessage;
    String aboutText;
    private TextView titleForSpeaker, titleForChat;
    /**
     * Index into timeSlotExhibitor of the tapped slot; -1 means none, and opening the dialog
     * resets it to that.
     */
    int selectedSlotIndex = -1;
    /**
     * followerArray holds ids of checked-in followers and is passed to the check-in screen;
     * visitorProfiles holds their photo URLs in the same order, for the avatar row.
     */
    private ArrayList<String> followerArray = new ArrayList<>();
    private ArrayList<String> visitorProfiles = new ArrayList<>();
    private ResAgendaFollow resAgendaFollow;
    private ImageView visitorOne, visitorTwo, visitorThree, visitorFour, visitorFive;
    private LinearLayout checkedInVisitors;
    private RelativeLayout checkedInVisitorLL;
    private Cursor localCursor;
    private long rmStartTime, rmEndTime;
    private ImageView share;
    /**
     * Dialog shown by getAgendaFollowData; apiCallResult dismisses it first whenever the request
     * name is agenda_follow.
     */
    private ProgressDialog progressDialog;

    @Override
    @SuppressLint("ResourceType")
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below, or every lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vb_card);
        name = findViewById(R.id.user_profile_name);
        image = findViewById(R.id.user_profile_photo);
        sendMessage = findViewById(R.id.send_message);
        email = findViewById(R.id.email);
        phone = findViewById(R.id.phone);
        title = findViewById(R.id.designation);
        profileBackground = findViewById(R.id.blurry_image);
        addressLayout = findViewById(R.id.location_layout);
        phoneLayout = findViewById(R.id.phone_layout);
        mailLayout = findViewById(R.id.mail_layout);
        socialLayout = findViewById(R.id.social_link_layout);
        completeProfileView = findViewById(R.id.complete_profile);
        firstButton = findViewById(R.id.first_button);
        secondButton = findViewById(R.id.second_button);

        liveStreamIcon = findViewById(R.id.live_image);
        exhibitrProfileLayout = findViewById(R.id.exhibtor_desrcitpion_ll);
        exhibitorProfileText = findViewById(R.id.exhibitor_profile_text);

        liveStream = findViewById(R.id.live_stream);
        fbButton = findViewById(R.id.fb_login_button);
        liButton = findViewById(R.id.linkedin_login_btn);
        toolbar = findViewById(R.id.toolbar);
        secondRow = findViewById(R.id.second_row_icon);
        frameLayout = findViewById(R.id.flProfileView);
        profileLayout = findViewById(R.id.profile_layout);
        rateUsBefore = findViewById(R.id.rate_session_before_ll);
        rateUsAfter = findViewById(R.id.rate_session_after_ll);
        sessionBeforeButton = findViewById(R.id.session_before_button);
        sessionAfterButton = findViewById(R.id.rate_session_after_button);
        ratingBar = findViewById(R.id.rate_session_before);
        rateBarAfter = findViewById(R.id.rate_session_after);
        final TextView status = findViewById(R.id.status);
        final TextView statusAfter = findViewById(R.id.status_after);
        userCheckedStatus = findViewById(R.id.user_status);
        checkinRl = findViewById(R.id.checkin_rl);
        timeStatus = findViewById(R.id.time_status);
        // One Gson instance parses both the profile and the follower responses.
        gson = new Gson();

        // Loaded once here; no code shown in this class starts them.
        rotateBackward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);
        rotateForward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
        fabClose = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        fabOpen = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        titileForNote = findViewById(R.id.title_for_note);

        fields = findViewById(R.id.fields);
        agendaTableView = findViewById(R.id.agenda_view);
        agendaLayout = findViewById(R.id.rl_agenda);
        showProgressBar = findViewById(R.id.show_progress);
        mailIcon = findViewById(R.id.mail_icon);
        titleForSpeaker = findViewById(R.id.title_text);
        titleLayout = findViewById(R.id.title_layout);

        // Only whole values 1 to 5 change the label; a half-star or zero rating leaves the
        // previous text in place, because each branch tests exact equality.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                    boolean fromUser) {
                if (rating == 1)
                    status.setText(getString(R.string.hated_it));
                else if (rating == 2)
                    status.setText(getString(R.string.dislike_it));
                else if (rating == 3)
                    status.setText(getString(R.string.it_ok));
                else if (rating == 4)
                    status.setText(getString(R.string.liked_it));
                else if (rating == 5)
                    status.setText(getString(R.string.loved_it));

            }
        });

        // Same mapping for the after-session bar; that bar's value is what the sessionRating post
        // sends.
        rateBarAfter.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                    boolean fromUser) {
                if (rating == 1)
                    statusAfter.setText(getString(R.string.hated_it));
                else if (rating == 2)
                    statusAfter.setText(getString(R.string.dislike_it));
                else if (rating == 3)
                    statusAfter.setText(getString(R.string.it_ok));
                else if (rating == 4)
                    statusAfter.setText(getString(R.string.liked_it));
                else if (rating == 5)
                    statusAfter.setText(getString(R.string.loved_it));

            }
        });

        // Current signed-in user; the click handlers compare its id with the fixed value
        // "123456789" and show the "login" dialog when it matches.
        user = AppController.getInstance().getUser_2();

        // The before-session rating never posts anything; for a user other than the fixed id it
        // only shows a toast.
        sessionBeforeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!user.getUserID().equals("123456789")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.session_not_complete_yet), Toast.LENGTH_LONG).show();
                } else {
                    AlertDialogController.AlertDialogController(VBCard.this, "login");
                }
            }
        });

        // A rating of 0 sends nothing; any positive value posts a sessionRating request for the
        // shown session.
        sessionAfterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!user.getUserID().equals("123456789")) {
                    if (rateBarAfter.getRating() > 0) {
                        makeConnectionAuth(vmpModelReceiverUser, "sessionRating");
                    }
                } else {
                    AlertDialogController.AlertDialogController(VBCard.this, "login");
                }
            }
        });

        // Everything after this depends on the "activity" extra, which the code compares without a
        // null check.
        if (getIntent() != null) {

            vmpModelReceiverUser = (SpeakerAndVisitorModel) getIntent().getSerializableExtra("listData");
            activity = getIntent().getStringExtra("activity");
            // The agenda path needs the "agendaModel" extra: loadReminderList and checkForSpeaker
            // both read agenda straight away.
            if (activity.equals("agenda_list")) {
                agenda = (Agenda) getIntent().getSerializableExtra("agendaModel");

                // Load checked-in visitors on the UI
                if (!AppController.getInstance().getEventStatus().equals("priorToEvent")) {
                    loadCheckedInVisitor();
                }

                // Sets the rating panels and the first button's reminder text before the switch
                // further down fills in the fields.
                loadReminderList();
                checkForSpeaker();
            } else if (activity.equals("speaker_list")) {
                // A speaker card also lists the sessions that speaker is tagged on.
                checkForTaggedAgenda(vmpModelReceiverUser);
            }

            try {
                // Defaults to -1 when the caller passed no position.
                postionInList = getIntent().getIntExtra("position", -1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The toolbar's back arrow returns the same result as onBackPressed.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (requestSent) {
                        Intent intent = new Intent();
                        intent.putExtra("position", postionInList);
                        intent.putExtra("request_sent", true);
                        // On success each source screen gets its own result code; for any other
                        // activity value no result is set before finish.
                        if (activity.equals("agenda_list"))
                            setResult(5553, intent);
                        else if (activity.equals("exhibitor_list"))
                            setResult(5554, intent);
                        else if (activity.equals("speaker_list"))
                            setResult(5557, intent);
                        else if (activity.equals("visitor_list"))
                            setResult(5552, intent);
                        finish();
                    } else {
                        // Nothing was sent: always result code 5552 with position -1, whatever
                        // screen opened the card.
                        Intent intent = new Intent();
                        intent.putExtra("position", -1);
                        intent.putExtra("request_sent", false);
                        setResult(5552, intent);
                        finish();
                    }
                }
            });

            user = AppController.getInstance().getUser_2();
            final View view = getWindow().getDecorView().findViewById(android.R.id.content);

            location = findViewById(R.id.location);
            about = findViewById(R.id.user_profile_short_bio);

            // What the second button does depends on the source screen, and it only runs when the
            // user is not the fixed id and the device is online.
            secondButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!user.getUserID().equals("123456789")) {
                        if (!ConnectionProvider.isConnectingToInternet(getBaseContext())) {
                            Toast.makeText(getBaseContext(), "Please enable your Internet connection to connect", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            // From the chat list it acts only for a friend or confirmed contact,
                            // returning result 6000 with the "notes" flag; other statuses do
                            // nothing.
                            if (activity.equals("chat_list")) {
                                if (vmpModelReceiverUser.getConnectStatus().equals("friend") || vmpModelReceiverUser.getConnectStatus().equals("confirmed")) {
                                    Intent intent = new Intent();
                                    intent.putExtra("notes", true);
                                    setResult(6000, intent);
                                    finish();
                                }
                            } else if (activity.contains("exhibitor_list")) {
                                showScheduleMeetingDialog();
                            } else if (activity.equals("agenda_list")) {
                                String eventStatus = AppController.getInstance().getEventStatus();
                                // For a session the second button opens the notes screen for the
                                // shown agenda.
                                saveNotes();
                            } else if (activity.equals("badge_scanned")) {
                                // A scanned badge opens a private chat keyed by the connect id
                                // from the Intent.
                                Intent intent = new Intent(VBCard.this, ChatActivity.class);
                                intent.putExtra("id", connectIdBadge);
                                intent.putExtra("isPrivate", "1");
                                startActivity(intent);
                            } else {
                                // For other sources, a friend or confirmed contact opens chat with
                                // a note-flagged Connection_Model, a pending one shows a toast,
                                // and any other status sends a connect request.
                                if (vmpModelReceiverUser.getConnectStatus().equals(Connect.FRIEND.getStatus()) || vmpModelReceiverUser.getConnectStatus().equals("confirmed")) {
                                    final Connection_Model connectionCompleted = new Connection_Model();
                                    connectionCompleted.setTitle(vmpModelReceiverUser.getTitle());
                                    connectionCompleted.setConnectionId(vmpModelReceiverUser.getConnectionId());
                                    connectionCompleted.setImg_url(vmpModelReceiverUser.getImg_url());
                                    connectionCompleted.setName(vmpModelReceiverUser.getName());
                                    connectionCompleted.setNote(true);

                                    Intent intent = new Intent(getBaseContext(), ChatActivity.class);
                                    intent.putExtra("Connection_Pending_model", connectionCompleted);

                                    startActivity(intent);
                                } else if (vmpModelReceiverUser.getConnectStatus().equals(Connect.PENDING.getStatus())) {
                                    Toast.makeText(getBaseContext(), "Request Pending", Toast.LENGTH_SHORT).show();
                                } else {
                                    makeConnectionAuth(vmpModelReceiverUser, "visitorConnect");
                                }
                            }
                        }
                    } else {
                        AlertDialogController.AlertDialogController(VBCard.this, "login");
                    }
                }
            });

            // The first button's action also depends on the source screen; the fixed-id user gets
            // the login dialog instead.
            firstButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!user.getUserID().equals("123456789")) {
                        if (activity.equals("visitor_list") || activity.equals("chat_list") || activity.equals("home_feed")) {
                            // The status is read at click time, so a request that succeeded
                            // earlier on this card (now "pending") is seen at once.
                            connectStatus = vmpModelReceiverUser.getConnectStatus();
                            if (!ConnectionProvider.isConnectingToInternet(getBaseContext())) {
                                Toast.makeText(getBaseContext(), "Please enable your Internet connection to connect", Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                // Here "connected" also counts as connected, which the
                                // second-button handler does not check.
                                if (connectStatus.equals("friend") || connectStatus.equals("confirmed") || connectStatus.equals("connected")) {

                                    final Connection_Model bean = new Connection_Model();
                                    bean.setTitle(vmpModelReceiverUser.getTitle());
                                    bean.setConnectionId(vmpModelReceiverUser.getConnectionId());
                                    bean.setImg_url(vmpModelReceiverUser.getImg_url());
                                    bean.setName(vmpModelReceiverUser.getName());

                                    // From the chat list or home feed the contact goes back to the
                                    // caller as result 6000; from the visitor list chat opens
                                    // directly.
                                    if (!activity.equals("visitor_list")) {
                                        Intent intent = new Intent();
                                        intent.putExtra("Connection_Pending_model", bean);
                                        setResult(6000, intent);
                                        finish();
                                    } else {
                                        Intent intent = new Intent(getBaseContext(), ChatActivity.class);
                                        intent.putExtra("Connection_Pending_model", bean);
                                        startActivity(intent);

                                    }
                                } else {
                                    // "no action" is treated the same as pending, so no second
                                    // request is sent.
                                    if (connectStatus.equals(Connect.PENDING.getStatus()) || connectStatus.equals("no action")) {
                                        Toast.makeText(getBaseContext(), "Request Pending", Toast.LENGTH_SHORT).show();
                                    } else {
                                        makeConnectionAuth(vmpModelReceiverUser, "visitorConnect");
                                    }
                                }
                            }
                        } else if (activity.equals("exhibitor_list")) {
                            if (!ConnectionProvider.isConnectingToInternet(getBaseContext())) {
                                Toast.makeText(getBaseContext(), "Please enable your Internet connection to connect", Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                // For exhibitors status "1" means bookmarked; tapping then asks
                                // for confirmation before removing the bookmark, otherwise it
                                // bookmarks straight away.
                                if (vmpModelReceiverUser.getConnectStatus().equals("1")) {
                                    showDialogForUnbookmark("unbookmarkExhibitor", vmpModelReceiverUser);
                                } else {
                                    makeConnectionAuth(vmpModelReceiverUser, "exhibitorConnect");
                                }
                            }
                        } else if (activity.equals("speaker_list")) {
                            if (!ConnectionProvider.isConnectingToInternet(getBaseContext())) {
                                Toast.makeText(getBaseContext(), "Please enable your Internet connection to connect", Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                // For speakers status "1" means followed; tapping asks before
                                // unfollowing, otherwise it follows.
                                if (vmpModelReceiverUser.getConnectStatus().equals("1")) {
                                    showDialogForUnbookmark("unfollowSpeaker", vmpModelReceiverUser);
                                } else {
                                    makeConnectionAuth(vmpModelReceiverUser, "speakerConnect");
                                }
                            }
                        } else if (activity.equals("agenda_list")) {
                            if (!ConnectionProvider.isConnectingToInternet(getBaseContext())) {
                                Toast.makeText(getBaseContext(), "Please enable your Internet to set reminder", Toast.LENGTH_LONG).show();
                            } else {
                                // While the event runs, a reminder can be set only on a session
                                // whose type is "priorToSession"; once the event is over none can
                                // be set; before it starts any can.
                                String eventStatus = AppController.getInstance().getEventModel().getEventStatus();
                                if (eventStatus.equals("eventStarted")) {
                                    if (!agenda.getSessionType().equals("priorToSession")) {
                                        Toast.makeText(getBaseContext(), "Set alert before session start", Toast.LENGTH_LONG).show();
                                    } else {
                                        showReminderBoxDialog();
                                    }
                                } else if (eventStatus.equals("eventOver")) {
                                    Toast.makeText(getBaseContext(), "Set alert before event start", Toast.LENGTH_LONG).show();
                                } else {
                                    showReminderBoxDialog();
                                }
                            }
                        } else if (activity.equals("badge_scanned")) {
                            // Unlike the second button, this chat Intent carries no "isPrivate"
                            // extra.
                            Intent intent = new Intent(VBCard.this, ChatActivity.class);
                            intent.putExtra("id", connectIdBadge);
                            startActivity(intent);
                        }
                    } else {
                        AlertDialogController.AlertDialogController(VBCard.this, "login");
                    }

                }
            });

            fbButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing happens when the profile has no Facebook URL.
                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getFbUrl())) {
                        final Intent i = new Intent(getApplicationContext(), WebViewOpen.class);
                        i.putExtra("url", vmpModelReceiverUser.getFbUrl());
                        startActivity(i);
                    }
                }
            });

            liButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getLinkedinUrl())) {
                        if (vmpModelReceiverUser.getLinkedinUrl().contains("https://www.linkedin.com")) {
                            final Intent i = new Intent(getApplicationContext(), WebViewOpen.class);
                            i.putExtra("url", vmpModelReceiverUser.getLinkedinUrl());
                            startActivity(i);
                        } else {
                            final Intent i = new Intent(getApplicationContext(), WebViewOpen.class);
                            i.putExtra("url", "https://www.linkedin.com/in/" + vmpModelReceiverUser.getLinkedinUrl());
                            startActivity(i);
                        }
                    }
                }
            });

            // Maps the source string to a case number for the field switch; an unknown value stays
            // -1 and fills no fields beyond the name.
            int act = -1;

            switch (activity) {
                case "visitor_list":
                    act = 0;
                    break;
                case "speaker_list":
                    act = 1;
                    break;
                case "chat_list":
                    act = 2;
                    break;
                case "exhibitor_list":
                    act = 3;
                    break;
                case "agenda_list":
                    act = 4;
                    break;
                case "badge_scanned":
                    act = 5;
                    break;
            }

            // A scanned badge carries only ids, so the card fills from the profile request and the
            // code returns before the layout and switch below.
            if (activity.equals("badge_scanned")) {

                Intent intent = getIntent();
                if (intent != null) {
                    try {
                        userIdBadge = intent.getStringExtra("user_id");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        connectIdBadge = intent.getStringExtra("connect_id");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    userAboutApi();
                    sendMessage.setVisibility(View.GONE);
                }
                return;
            } else if (activity.equals("home_feed")) {

                Intent intent = getIntent();
                if (intent != null) {
                    userIdBadge = intent.getStringExtra("user_id");
                }

                if (StringChecker.isNotBlank(userIdBadge)) {
                    userAboutWithId();
                }

                return;
            }

            // A session card has no photo, so the photo frame is hidden and the header sizes to
            // its content.
            if (activity.equals("agenda_list")) {
                frameLayout.setVisibility(View.GONE);

                ViewGroup.LayoutParams params = profileBackground.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                profileBackground.setLayoutParams(params);

                ViewGroup.LayoutParams layoutParams = profileLayout.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                profileLayout.setLayoutParams(layoutParams);
            } else {
                // Three tries for the round photo: the URL with "?type=large", then the bare URL,
                // then the default drawable, each cropped to a circle and resized to 200 by 200.
                if (StringChecker.isNotBlank(vmpModelReceiverUser.getImg_url())) {
                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getImg_url())) {
                        final String imageUrl = vmpModelReceiverUser.getImg_url();
                        Picasso.get()
                                .load(imageUrl + "?type=large")
                                .transform(new CropCircleTransformation())
                                .resize(200, 200)
                                .into(image, new Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError(Exception e) {

                                        Picasso.get()
                                                .load(vmpModelReceiverUser.getImg_url())
                                                .transform(new CropCircleTransformation())
                                                .resize(200, 200)
                                                .into(image, new Callback() {
                                                    @Override
                                                    public void onSuccess() {

                                                    }

                                                    @Override
                                                    public void onError(Exception e) {

                                                        Picasso.get()
                                                                .load(R.drawable.profile_default)
                                                                .transform(new CropCircleTransformation())
                                                                .into(image);
                                                    }
                                                });
                                    }
                                });

                    }

                    // The blurred header background uses the same three-step fallback, blurred
                    // instead of cropped.
                    Picasso.get()
                            .load(vmpModelReceiverUser.getImg_url() + "?type=large")
                            .transform(new BlurTransformation(getBaseContext(), 5, 20))
                            .into(profileBackground, new Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError(Exception e) {

                                    Picasso.get()
                                            .load(vmpModelReceiverUser.getImg_url())
                                            .transform(new BlurTransformation(getBaseContext(), 5, 20))
                                            .into(profileBackground, new Callback() {
                                                @Override
                                                public void onSuccess() {

                                                }

                                                @Override
                                                public void onError(Exception e) {
                                                    Picasso.get()
                                                            .load(R.drawable.profile_default)
                                                            .transform(new BlurTransformation(getBaseContext(), 5, 20))
                                                            .into(profileBackground);
                                                }
                                            });

                                }
                            });
                } else {

                    // With no photo URL the header collapses as it does for a session, and an
                    // exhibitor gets a plain background colour instead.
                    frameLayout.setVisibility(View.GONE);

                    ViewGroup.LayoutParams params = profileBackground.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    profileBackground.setLayoutParams(params);

                    ViewGroup.LayoutParams layoutParams = profileLayout.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    profileLayout.setLayoutParams(layoutParams);

                    if (activity.equals("exhibitor_list")) {
                        profileLayout.setBackgroundColor(Color.parseColor(getString(R.color.background_image)));
                    }
                }
            }

            // A blank name keeps whatever text the layout holds.
            if (StringChecker.isNotBlank(vmpModelReceiverUser.getName())) {
                name.setText(vmpModelReceiverUser.getName());
            }
            /////////////////if the value was coming from visitor list screen////////////////////////
            switch (act) {
                // Visitor card: the "about" text arrives later from userAboutApi, and only if the
                // device is online when the card opens.
                case 0:
                    if (ConnectionProvider.isConnectingToInternet(getBaseContext())) {
                        userAboutApi();
                    }
                    // For a visitor the company goes in the phone row, with the company icon.
                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getCompany())) {
                        secondRow.setImageResource(R.drawable.company);
                        phone.setText(vmpModelReceiverUser.getCompany());
                        phoneLayout.setVisibility(View.VISIBLE);
                    } else {
                        phoneLayout.setVisibility(View.GONE);
                    }

                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getTitle())) {
                        if (title.getVisibility() == View.GONE) {
                            title.setVisibility(View.VISIBLE);
                        }
                        title.setText(vmpModelReceiverUser.getTitle());
                    } else {
                        if (title.getVisibility() == View.VISIBLE) {
                            title.setVisibility(View.GONE);
                        }
                    }

                    // Location is shown only when both city and country are present; one of them
                    // alone hides the row.
                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getCity()) && StringChecker.isNotBlank(vmpModelReceiverUser.getCountry())) {
                        location.setText(vmpModelReceiverUser.getCity() + ", " + vmpModelReceiverUser.getCountry());
                    } else {
                        if (addressLayout.getVisibility() == View.VISIBLE) {
                            addressLayout.setVisibility(View.GONE);
                        }
                    }

                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getgMailID())) {
                        email.setText(vmpModelReceiverUser.getgMailID());
                    } else {
                        if (mailLayout.getVisibility() == View.VISIBLE) {
                            mailLayout.setVisibility(View.GONE);
                        }
                    }

                    // The social row stays only if at least one link exists; each button then
                    // shows only when its own link is present.
                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getFbUrl()) || StringChecker.isNotBlank(vmpModelReceiverUser.getLinkedinUrl())) {
                        if (StringChecker.isNotBlank(vmpModelReceiverUser.getFbUrl())) {
                            if (fbButton.getVisibility() == View.GONE) {
                                fbButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            fbButton.setVisibility(View.GONE);
                        }

                        if (StringChecker.isNotBlank(vmpModelReceiverUser.getLinkedinUrl())) {
                            if (liButton.getVisibility() == View.GONE) {
                                liButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (liButton.getVisibility() == View.VISIBLE) {
                                liButton.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (socialLayout.getVisibility() == View.VISIBLE) {
                            socialLayout.setVisibility(View.GONE);
                        }
                    }

                    /////ConnectStatus logic for BUTTONS////////////////
                    if (user.getUserID().equals(vmpModelReceiverUser.getUserID())) {
                        firstButton.setVisibility(View.GONE);
                        secondButton.setVisibility(View.GONE);
                    } else {
                        // Status decides the buttons: "pending" shows request-pending with no
                        // second button, friend or confirmed shows message plus note, anything
                        // else or blank shows connect only.
                        if (StringChecker.isNotBlank(vmpModelReceiverUser.getConnectStatus())) {
                            if (vmpModelReceiverUser.getConnectStatus().equals("pending")) {
                                firstButton.setText(getString(R.string.request_pending));
                                secondButton.setVisibility(View.GONE);
                            } else {
                                if (vmpModelReceiverUser.getConnectStatus().equals("friend") || vmpModelReceiverUser.getConnectStatus().equals("confirmed")) {
                                    firstButton.setVisibility(View.VISIBLE);
                                    secondButton.setVisibility(View.VISIBLE);
                                    firstButton.setText(getString(R.string.send_msg));
                                    secondButton.setText(getString(R.string.take_note));
                                } else {
                                    if (user.getUserID().equals(vmpModelReceiverUser.getUserID())) {
                                        firstButton.setVisibility(View.GONE);
                                        secondButton.setVisibility(View.GONE);
                                    } else {
                                        firstButton.setText(getString(R.string.connect));
                                        secondButton.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            firstButton.setText(getString(R.string.connect));
                            secondButton.setVisibility(View.GONE);
                        }
                    }

                    // The check-in badge needs both flags present and an event status other than
                    // "priorToEvent".
                    String eventStatus = AppController.getInstance().getEventModel().getEventStatus();
                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getCheckInStatus()) && StringChecker.isNotBlank(vmpModelReceiverUser.getAtLocationStatus())) {
                        if (!eventStatus.equals("priorToEvent")) {

                            // Checked in and at the location: green icon with the "at event"
                            // label.
                            if (vmpModelReceiverUser.getCheckInStatus().equals("1") && vmpModelReceiverUser.getAtLocationStatus().equals("1")) {
                                userCheckedStatus.setVisibility(View.VISIBLE);
                                checkinRl.setVisibility(View.VISIBLE);
                                userCheckedStatus.setColorFilter(getResources().getColor(R.color.green));
                                timeStatus.setVisibility(View.VISIBLE);
                                timeStatus.setText(getString(R.string.at_event));
                            } else if (vmpModelReceiverUser.getAtLocationStatus().equals("0") && vmpModelReceiverUser.getCheckInStatus().equals("1")) {
                                if (StringChecker.isNotBlank(vmpModelReceiverUser.getCheckInTime())) {
                                    userCheckedStatus.setVisibility(View.VISIBLE);
                                    checkinRl.setVisibility(View.VISIBLE);
                                    userCheckedStatus.setColorFilter(getResources().getColor(R.color.tentimes));
                                    String time = null;
                                    String date = null;
                                    try {
                                        time = getTime(vmpModelReceiverUser.getCheckInTime());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        date = getDate(vmpModelReceiverUser.getCheckInTime());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    timeStatus.setVisibility(View.VISIBLE);
                                    // A null date (parse failed) hides the label even though it
                                    // was made visible a line earlier.
                                    if (date == null) {
                                        timeStatus.setVisibility(View.GONE);
                                    } else if (date.equalsIgnoreCase(getString(R.string.today))) {
                                        timeStatus.setText(getString(R.string.last_check_in) + " " + time);
                                    } else {
                                        timeStatus.setText(getString(R.string.last_check_in) + " " + date);
                                    }
                                }
                            }
                        }
                    }
                    break;
                /////////////////////if the value coming from speaker List screen////////////////
                case 1:
                    // Speaker card: the title goes in its own expandable text, not in the title
                    // row.
                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getTitle())) {

                        if (titleLayout.getVisibility() == View.GONE) {
                            titleLayout.setVisibility(View.VISIBLE);
                        }
                        secondButton.setVisibility(View.GONE);
                        // A speaker without a user id, or with id "0", cannot be followed, so the
                        // first button is hidden.
                        if (StringChecker.isBlank(vmpModelReceiverUser.getUserID()) || vmpModelReceiverUser.getUserID().equals("0")) {
                            firstButton.setVisibility(View.GONE);
                        }

                        title.setVisibility(View.GONE);
                        // Titles longer than 77 characters show their first 76 plus "..." and a
                        // coloured link; a 100-character title shows 76 characters until tapped.
                        if (vmpModelReceiverUser.getTitle().length() > 77) {

                            String moreLink = "<font color='#03a9f4'>" + getString(R.string.read_more) + "</font>";
                            showLogic = true;
                            titleForSpeaker.setText(Html.fromHtml(getShortDescription(vmpModelReceiverUser.getTitle(), 76) + "..." + moreLink));
                        } else {
                            titleForSpeaker.setText(vmpModelReceiverUser.getTitle());
                        }

                        // Each tap flips showLogic between the full text with a "show less" link
                        // and the 76-character cut; titles of 77 characters or fewer ignore taps.
                        titleForSpeaker.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (vmpModelReceiverUser.getTitle().length() > 77) {
                                    if (showLogic) {
                                        String lessLink = "<font color='#03a9f4'>" + getString(R.string.show_less) + "</font>";
                                        showLogic = false;
                                        titleForSpeaker.setText(Html.fromHtml(getShortDescription(vmpModelReceiverUser.getTitle(), vmpModelReceiverUser.getTitle().length()) + "." + lessLink));
                                    } else {
                                        if (!showLogic) {
                                            String moreLink = "<font color='#03a9f4'>" + getString(R.string.show_more) + "</font>";
                                            showLogic = true;
                                            titleForSpeaker.setText(Html.fromHtml(getShortDescription(vmpModelReceiverUser.getTitle(), 76) + "..." + moreLink));
                                        }
                                    }
                                }
                            }
                        });

                    } else {
                        if (titleLayout.getVisibility() == View.VISIBLE) {
                            titleLayout.setVisibility(View.GONE);
                        }

                        title.setVisibility(View.GONE);
                    }

                    // For a speaker the company goes in the phone row with the web icon.
                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getCompany())) {
                        phone.setText(vmpModelReceiverUser.getCompany());
                        secondRow.setImageResource(R.drawable.web_view);
                    } else {
                        phoneLayout.setVisibility(View.GONE);
                    }

                    // INVISIBLE rather than GONE keeps the empty bio's space in the layout.
                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getSummary())) {
                        about.setText("\"" + vmpModelReceiverUser.getSummary() + "\" ");
                    } else {
                        if (about.getVisibility() == View.VISIBLE) {
                            about.setVisibility(View.INVISIBLE);
                        }
                    }

                    // Location falls back from "city, country" to whichever one is present, and
                    // hides the row when neither is.
                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getCity()) && StringChecker.isNotBlank(vmpModelReceiverUser.getCountry())) {
                        location.setText(vmpModelReceiverUser.getCity() + ", " + vmpModelReceiverUser.getCountry());
                    } else if (StringChecker.isNotBlank(vmpModelReceiverUser.getCity())) {
                        location.setText(vmpModelReceiverUser.getCity());
                    } else if (StringChecker.isNotBlank(vmpModelReceiverUser.getCountry())) {
                        location.setText(vmpModelReceiverUser.getCountry());
                    } else {
                        if (addressLayout.getVisibility() == View.VISIBLE) {
                            addressLayout.setVisibility(View.GONE);
                        }
                    }

                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getgMailID())) {
                        email.setText(vmpModelReceiverUser.getgMailID());
                    } else {
                        if (mailLayout.getVisibility() == View.VISIBLE) {
                            mailLayout.setVisibility(View.GONE);
                        }
                    }

                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getFbUrl()) || StringChecker.isNotBlank(vmpModelReceiverUser.getLinkedinUrl())) {
                        if (StringChecker.isNotBlank(vmpModelReceiverUser.getFbUrl())) {
                            if (fbButton.getVisibility() == View.GONE) {
                                fbButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            fbButton.setVisibility(View.GONE);
                        }

                        if (StringChecker.isNotBlank(vmpModelReceiverUser.getLinkedinUrl())) {
                            if (liButton.getVisibility() == View.GONE) {
                                liButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (liButton.getVisibility() == View.VISIBLE) {
                                liButton.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (socialLayout.getVisibility() == View.VISIBLE) {
                            socialLayout.setVisibility(View.GONE);
                        }
                    }

                    // "0" shows Follow and "1" shows Following; any other value keeps the layout's
                    // button text.
                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getConnectStatus())) {
                        if (vmpModelReceiverUser.getConnectStatus().equals("0")) {
                            firstButton.setText(getString(R.string.follow));
                        } else {
                            if (vmpModelReceiverUser.getConnectStatus().equals("1")) {
                                firstButton.setText(getString(R.string.following));
                            }
                        }
                    }
                    break;
                /////////////////if the value is coming from chat list screen/////////////////
                case 2:
                    // Chat card: the title fills both the phone row (with the company icon) and
                    // the title line.
                    secondRow.setImageResource(R.drawable.user_company);
                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getTitle())) {
                        phone.setText(vmpModelReceiverUser.getTitle());
                    } else {
                        if (phoneLayout.getVisibility() == View.VISIBLE) {
                            phoneLayout.setVisibility(View.GONE);
                        }
                    }

                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getTitle())) {
                        if (title.getVisibility() == View.GONE) {
                            title.setVisibility(View.VISIBLE);
                        }
                        title.setText(vmpModelReceiverUser.getTitle());
                    } else {
                        if (title.getVisibility() == View.VISIBLE) {
                            title.setVisibility(View.GONE);
                        }
                    }

                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getSummary())) {
                        about.setText("\"" + vmpModelReceiverUser.getSummary() + "\" ");
                    } else {
                        if (about.getVisibility() == View.VISIBLE) {
                            about.setVisibility(View.INVISIBLE);
                        }
                    }

                    // Only the city is checked here; the country is appended as it is.
                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getCity())) {
                        location.setText(vmpModelReceiverUser.getCity() + ", " + vmpModelReceiverUser.getCountry());
                    } else {
                        if (addressLayout.getVisibility() == View.VISIBLE) {
                            addressLayout.setVisibility(View.GONE);
                        }
                    }

                    // Mail and social rows are always hidden for chat contacts.
                    mailLayout.setVisibility(View.GONE);
                    socialLayout.setVisibility(View.GONE);


                    // Same button rules as the visitor card, except that a blank status keeps the
                    // layout's buttons.
                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getConnectStatus())) {
                        if (vmpModelReceiverUser.getConnectStatus().equals("pending")) {
                            firstButton.setVisibility(View.VISIBLE);
                            firstButton.setText(getString(R.string.request_pending));
                            secondButton.setVisibility(View.GONE);
                        } else {
                            if (vmpModelReceiverUser.getConnectStatus().equals("friend") || vmpModelReceiverUser.getConnectStatus().equals("confirmed")) {
                                firstButton.setVisibility(View.VISIBLE);
                                secondButton.setVisibility(View.VISIBLE);
                                firstButton.setText(getText(R.string.send_msg));
                                secondButton.setText(getText(R.string.take_note));
                            } else {
                                firstButton.setVisibility(View.VISIBLE);
                                firstButton.setText(getString(R.string.connect));
                                secondButton.setVisibility(View.GONE);

                            }
                        }
                    }
                    break;
                ///////////////////if the value is coming from exhibitor screen////////////////////
                case 3:
                    // Exhibitor card: the title holds the booth, shown with a "Booth# " prefix.
                    secondRow.setImageResource(R.drawable.company);
                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getCompany())) {
                        phone.setText(vmpModelReceiverUser.getCompany());
                    } else {
                        if (phoneLayout.getVisibility() == View.VISIBLE) {
                            phoneLayout.setVisibility(View.GONE);
                        }
                    }

                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getTitle())) {
                        if (title.getVisibility() == View.GONE) {
                            title.setVisibility(View.VISIBLE);
                        }
                        title.setText("Booth# " + vmpModelReceiverUser.getTitle());
                    } else {
                        if (title.getVisibility() == View.VISIBLE) {
                            title.setVisibility(View.GONE);
                        }
                    }

                    // The summary is written to the bio but kept hidden; further down the same
                    // summary shows in the mail row instead.
                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getSummary())) {
                        about.setText("\"" + vmpModelReceiverUser.getSummary() + "\" ");
                        about.setVisibility(View.GONE);
                    } else {
                        if (about.getVisibility() == View.VISIBLE) {
                            about.setVisibility(View.GONE);
                        }
                    }

                    // For exhibitors the event-name field holds the profile description; over 150
                    // characters it is cut to 149 plus "..." and a show-more link, and tapping the
                    // section toggles it.
                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getEventName())) {
                        exhibitrProfileLayout.setVisibility(View.VISIBLE);
                        if (vmpModelReceiverUser.getEventName().length() > 150) {
                            String moreLink = "<font color='#03a9f4'>" + getString(R.string.show_more) + "</font>";
                            showLogic = true;
                            exhibitorProfileText.setText(Html.fromHtml(getShortDescription(vmpModelReceiverUser.getEventName(), 149) + "..." + moreLink));
                            exhibitrProfileLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (vmpModelReceiverUser.getEventName().length() > 150) {
                                        if (showLogic) {
                                            String lessLink = "<font color='#03a9f4'>" + getString(R.string.show_less) + "</font>";
                                            showLogic = false;
                                            exhibitorProfileText.setText(Html.fromHtml(getShortDescription(vmpModelReceiverUser.getEventName(), vmpModelReceiverUser.getEventName().length()) + "." + lessLink));
                                        } else {
                                            if (!showLogic) {
                                                String moreLink = "<font color='#03a9f4'>" + getString(R.string.show_more) + "</font>";
                                                showLogic = true;
                                                exhibitorProfileText.setText(Html.fromHtml(getShortDescription(vmpModelReceiverUser.getEventName(), 149) + "..." + moreLink));
                                            }
                                        }
                                    }
                                }
                            });

                        } else {
                            exhibitorProfileText.setText(vmpModelReceiverUser.getEventName());
                        }
                    } else {
                        exhibitrProfileLayout.setVisibility(View.GONE);
                    }

                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getCity()) && StringChecker.isNotBlank(vmpModelReceiverUser.getCountry())) {
                        location.setText(vmpModelReceiverUser.getCity() + ", " + vmpModelReceiverUser.getCountry());
                    } else if (StringChecker.isNotBlank(vmpModelReceiverUser.getCity())) {
                        location.setText(vmpModelReceiverUser.getCity());
                    } else if (StringChecker.isNotBlank(vmpModelReceiverUser.getCountry())) {
                        location.setText(vmpModelReceiverUser.getCountry());
                    } else {
                        if (addressLayout.getVisibility() == View.VISIBLE) {
                            addressLayout.setVisibility(View.GONE);
                        }
                    }

                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getgMailID())) {
                        email.setText(vmpModelReceiverUser.getgMailID());
                    } else {
                        if (mailLayout.getVisibility() == View.VISIBLE) {
                            mailLayout.setVisibility(View.GONE);
                        }
                    }

                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getFbUrl()) || StringChecker.isNotBlank(vmpModelReceiverUser.getLinkedinUrl())) {
                        if (StringChecker.isNotBlank(vmpModelReceiverUser.getFbUrl())) {
                            if (fbButton.getVisibility() == View.GONE) {
                                fbButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            fbButton.setVisibility(View.GONE);
                        }

                        if (StringChecker.isNotBlank(vmpModelReceiverUser.getLinkedinUrl())) {
                            if (liButton.getVisibility() == View.GONE) {
                                liButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (liButton.getVisibility() == View.VISIBLE) {
                                liButton.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (socialLayout.getVisibility() == View.VISIBLE) {
                            socialLayout.setVisibility(View.GONE);
                        }
                    }

                    // "1" means bookmarked; any other value, blank included, offers the bookmark.
                    // The second button always offers a meeting.
                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getConnectStatus()) && !vmpModelReceiverUser.getConnectStatus().equals("0")) {

                        if (vmpModelReceiverUser.getConnectStatus().equals("1")) {
                            firstButton.setText(getString(R.string.bookmarked));
                            secondButton.setText(R.string.exhibitor_meeting);
                        } else {
                            firstButton.setText(getString(R.string.bookmark_vb));
                            secondButton.setText(getString(R.string.exhibitor_meeting));
                        }
                    } else {
                        firstButton.setText(getString(R.string.bookmark_vb));
                        secondButton.setText(getString(R.string.exhibitor_meeting));
                    }

                    // The mail row is reused for the product summary, with the products icon in
                    // place of the mail icon.
                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getSummary())) {
                        mailLayout.setVisibility(View.VISIBLE);
                        mailIcon.setImageResource(R.drawable.products);
                        email.setText(vmpModelReceiverUser.getSummary());
                    }
                    break;
                /////////////////if the call is coming from agenda List////////////////////
                case 4:
                    // Session card: the description takes the phone row, with the description
                    // icon.
                    if (StringChecker.isNotBlank(agenda.getDes())) {
                        secondRow.setImageResource(R.drawable.description);
                        // The agenda description uses a 200-character threshold and cuts to 199,
                        // both counted on the rendered text, markup aside.
                        final String shownDescription = Html.fromHtml(agenda.getDes()).toString();
                        if (shownDescription.length() > 200) {
                            String moreLink = "<font color='#03a9f4'>" + getString(R.string.show_more) + "</font>";
                            showLogic = true;
                            // TextUtils.concat keeps the span styling of the parsed link; joining
                            // them as plain strings would drop the colour.
                            phone.setText(TextUtils.concat(getShortDescription(shownDescription, 199), "...", Html.fromHtml(moreLink)));
                        } else {
                            phone.setText(Html.fromHtml(agenda.getDes()));
                        }

                        // Expanding renders the full raw markup with "..." and a show-less link;
                        // collapsing goes back to the rendered 199-character cut.
                        phone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (shownDescription.length() > 200) {
                                    if (showLogic) {
                                        String lessLink = "<font color='#03a9f4'>" + getString(R.string.show_less) + "</font>";
                                        showLogic = false;
                                        phone.setText(Html.fromHtml(getShortDescription(agenda.getDes(), agenda.getDes().length()) + "..." + lessLink));
                                    } else {
                                        if (!showLogic) {
                                            String moreLink = "<font color='#03a9f4'>" + getString(R.string.show_more) + "</font>";
                                            showLogic = true;
                                            phone.setText(TextUtils.concat(getShortDescription(shownDescription, 199), "...", Html.fromHtml(moreLink)));
                                        }
                                    }
                                }
                            }
                        });

                        phoneLayout.setVisibility(View.VISIBLE);
                    } else {
                        phoneLayout.setVisibility(View.GONE);
                    }

                    // The session time takes the title line.
                    if (StringChecker.isNotBlank(agenda.getTime())) {
                        if (title.getVisibility() == View.GONE) {
                            title.setVisibility(View.VISIBLE);
                        }
                        title.setText(agenda.getTime());
                    } else {
                        if (title.getVisibility() == View.VISIBLE) {
                            title.setVisibility(View.GONE);
                        }
                    }

                    if (StringChecker.isNotBlank(agenda.getWebcasturl())) {
                        liveStream.setVisibility(View.VISIBLE);
                        liveStream.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (agenda.getWebcasturl() != null) {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    String url = agenda.getWebcasturl();
                                    if (!url.contains("http")) {
                                        url = "https://" + url;
                                    }
                                    i.setData(Uri.parse(url));
                                    // Any failure to start the viewer, such as no app able to open
                                    // the link, is caught and only logged.
                                    try {
                                        activityContext.startActivity(i);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }

                    // The session type shows in quotes in the bio line.
                    if (StringChecker.isNotBlank(agenda.getType())) {
                        about.setText("\"" + agenda.getType() + "\" ");
                    } else {
                        if (about.getVisibility() == View.VISIBLE) {
                            about.setVisibility(View.GONE);
                        }
                    }

                    // The hall takes the location row.
                    if (StringChecker.isNotBlank(agenda.getHall())) {
                        location.setText(agenda.getHall());
                    } else {
                        if (addressLayout.getVisibility() == View.VISIBLE) {
                            addressLayout.setVisibility(View.GONE);
                        }
                    }

                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getgMailID())) {
                        email.setText(vmpModelReceiverUser.getgMailID());
                    } else {
                        if (mailLayout.getVisibility() == View.VISIBLE) {
                            mailLayout.setVisibility(View.GONE);
                        }
                    }

                    if (StringChecker.isNotBlank(vmpModelReceiverUser.getFbUrl()) || StringChecker.isNotBlank(vmpModelReceiverUser.getLinkedinUrl())) {
                        if (StringChecker.isNotBlank(vmpModelReceiverUser.getFbUrl())) {
                            if (fbButton.getVisibility() == View.GONE) {
                                fbButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            fbButton.setVisibility(View.GONE);
                        }

                        if (StringChecker.isNotBlank(vmpModelReceiverUser.getLinkedinUrl())) {
                            if (liButton.getVisibility() == View.GONE) {
                                liButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (liButton.getVisibility() == View.VISIBLE) {
                                liButton.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (socialLayout.getVisibility() == View.VISIBLE) {
                            socialLayout.setVisibility(View.GONE);
                        }
                    }

                    // A rating the user already gave fills the after-session bar.
                    if (StringChecker.isNotBlank(agenda.getSessionRating())) {
                        rateBarAfter.setRating(Float.parseFloat(agenda.getSessionRating()));
                    }
                    break;
                case 5:
                    userAboutApi();
                    break;
            }
        }
    }

    /**
     * Posts one connection-type request for the given model and updates the card when the server
     * returns status "1". requestType chooses the action fields: visitorConnect, speakerConnect,
     * unfollowSpeaker, exhibitorConnect, unbookmarkExhibitor, sessionRating, meetingSchedule, and
     * any string containing "agendaReminder".
     */
    private void makeConnectionAuth(SpeakerAndVisitorModel vpModel, final String requestType) {

        // The response listener reads the parameter, so each response runs its own call's success
        // branch.
        this.requestType = requestType;

        final String KeyUser = "abc";
        final String source = AppController.getInstance().getAppID();
        query = "?Screen=Profile&&action=connection" + AppController.getInstance().withoutQuestion(KeyUser);
        String message = "";
        // With no event model loaded, eventName and eventIdAuth keep whatever values they already
        // held.
        if (AppController.getInstance().getEventModel() != null) {
            eventName = AppController.getInstance().getEventModel().getEventName();
            eventIdAuth = AppController.getInstance().getEventModel().getEventID();
        }
        AppController.getInstance().getPackageVersion(KeyUser);

        message = "Hi " + vpModel.getName() + ", As both of us are attending " + eventName + ", I would like to meet you during this event.";
        // The dialog closes on status "1", on status "0", on an early return and on a network
        // error.
        final ProgressDialog pdialog = new ProgressDialog(this);
        final String msg = message;
        pdialog.setMessage(("Please wait"));
        pdialog.show();
        final SpeakerAndVisitorModel model = vpModel;
        final String keyEncrypt = this.getString(R.string.api_user) + source;
        Map<String, String> params = new HashMap<String, String>();
        // The sender is sent as "encode_" followed by the user id, an underscore and the user's
        // encode key.
        params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        params.put("euser", "1");
        params.put("meinfo", "MEINFO_KEY_PLACEHOLDER");
        params.put("source", keyEncrypt);
        // Most branches send the id of the model passed in; visitor connect, session rating and
        // reminders use the shown model's id instead.
        if (this.requestType.equals("visitorConnect")) {
            params.put("action", "connect");
            params.put("receiver", vmpModelReceiverUser.getUserID());
            params.put("attendFlag", "1");
            params.put("event_id", eventIdAuth);
            params.put("connectStatus", "0");
            params.put("message", msg);
        } else if (this.requestType.equals("speakerConnect")) {
            params.put("action", "speaker");
            params.put("speaker_id", vpModel.getUserID());
        } else if (this.requestType.equals("unfollowSpeaker")) {
            params.put("action", "speaker");
            params.put("speaker_id", vpModel.getUserID());
            params.put("status", "2");
        } else if (this.requestType.equals("exhibitorConnect")) {
            params.put("action", "exhibitorconnect");
            params.put("exhibitor", vpModel.getUserID());
            params.put("status", "1");
        } else if (this.requestType.equals("unbookmarkExhibitor")) {
            params.put("action", "exhibitorconnect");
            params.put("exhibitor", vpModel.getUserID());
            params.put("status", "0");
        } else if (this.requestType.equals("sessionRating")) {
            // A rating of 4 stars is sent as "4.0", taken from Float.toString of the bar value.
            params.put("action", "agenda_follow");
            params.put("entity", "agenda_" + vmpModelReceiverUser.getUserID());
            ratingValue = rateBarAfter.getRating();
            params.put("rating", ratingValue.toString());
        } else if (this.requestType.contains("agendaReminder")) {
            params.put("action", "agenda_follow");
            params.put("entity", "agenda_" + vmpModelReceiverUser.getUserID());
            if (!StringChecker.isNotBlank(vmpModelReceiverUser.getUserID())) {
                pdialog.dismiss();
                return;
            }
            // "noAlert" sends status 2; every other reminder sends the alert time that
            // substractTime stored on the agenda just before.
            if (this.requestType.contains("noAlert")) {
                params.put("status", "2");
            } else {
                params.put("alert_time", agenda.getPostTime());
            }
        } else if (this.requestType.equals("meetingSchedule")) {
            // The meeting request also bookmarks the exhibitor, and adds the chosen slot when
            // there is one.
            params.put("action", "exhibitorconnect");
            params.put("exhibitor", vpModel.getUserID());
            params.put("status", "1");
            try {
                if (selectedSlotIndex < timeSlotExhibitor.size()) {
                    String meetingTime = timeSlotExhibitor.get(selectedSlotIndex);
                    // Splitting "09:15 AM - 09:30 AM" on "-" gives "09:15 AM " and " 09:30 AM";
                    // "meeting" becomes the picked date, a space and "09:15 AM ", and "time"
                    // becomes " 09:30".
                    String[] parts = meetingTime.split("-");
                    meetingTime = parts[1].replace(" AM", "");
                    meetingTime = meetingTime.replace(" PM", "");
                    String dateTime = selectedDate + " " + parts[0];
                    params.put("meeting", dateTime);
                    params.put("time", meetingTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Volley POST of the form fields; the reply is read as a JSON object.
        CustomRequest jsonRequest = new CustomRequest(Request.Method.POST, "https://api.events.example/index.php/v2/auth/", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppLog.d("in on responce ==>" + response);
                        if (response != null) {
                            String strResp = response.optString("status");
                            // Success marks requestSent so that leaving the card reports the
                            // change to the list screen.
                            if (strResp.equals("1")) {
                                requestSent = true;
                                pdialog.dismiss();

                                // A visitor connect request makes the status "pending", so the
                                // next tap on the first button shows the pending toast instead of
                                // sending again.
                                if (requestType.equals("visitorConnect")) {
                                    model.setConnectStatus("pending");
                                    vmpModelReceiverUser.setConnectStatus("pending");
                                    firstButton.setText(getString(R.string.request_pending));
                                    Toast.makeText(getApplicationContext(),
                                            getString(R.string.successfully_sent) + model.getName(),
                                            Toast.LENGTH_SHORT)
                                            .show();

                                } else if (requestType.equals("speakerConnect")) {
                                    vmpModelReceiverUser.setConnectStatus("1");
                                    firstButton.setText(getString(R.string.following));
                                    Toast.makeText(getBaseContext(),
                                            getString(R.string.you_are_following) + " " + model.getName(),
                                            Toast.LENGTH_SHORT)
                                            .show();
                                } else if (requestType.equals("exhibitorConnect")) {
                                    vmpModelReceiverUser.setConnectStatus("1");
                                    firstButton.setText(getString(R.string.bookmarked));
                                    Toast.makeText(getBaseContext(),
                                            getText(R.string.successfully_bookmarked) + " " + model.getName(),
                                            Toast.LENGTH_SHORT)
                                            .show();
                                } else if (requestType.equals("unbookmarkExhibitor")) {
                                    // Undoing a bookmark or a follow resets the status to "0",
                                    // which makes the next tap send a fresh bookmark or follow.
                                    firstButton.setText(getString(R.string.bookmark_vb));
                                    vmpModelReceiverUser.setConnectStatus("0");
                                } else if (requestType.equals("unfollowSpeaker")) {
                                    firstButton.setText(getString(R.string.follow));
                                    vmpModelReceiverUser.setConnectStatus("0");
                                } else if (requestType.equals("meetingSchedule")) {
                                    // A meeting request also bookmarks an exhibitor whose status
                                    // was "0", matching the status 1 sent with it.
                                    if (vmpModelReceiverUser.getConnectStatus().equals("0")) {
                                        vmpModelReceiverUser.setConnectStatus("1");
                                        firstButton.setText(getString(R.string.bookmarked));
                                    }
                                    Toast.makeText(VBCard.this, getString(R.string.successfully_sent) + " ", Toast.LENGTH_SHORT).show();
                                } else if (requestType.equals("sessionRating")) {
                                    Toast.makeText(getBaseContext(), getString(R.string.successfully_sent) + " ", Toast.LENGTH_SHORT).show();
                                    agenda.setSessionRating(ratingValue.toString());
                                } else if (requestType.contains("agendaReminder")) {
                                    // The minutes are read from the request type, "10" first, and
                                    // stored as "N minutes" text, which showReminderBoxDialog
                                    // later matches to show a tick.
                                    if (requestType.contains("10")) {
                                        agenda.setSetBefore("10 minutes");
                                        agenda.setStatus("1");
                                        firstButton.setText(getString(R.string.modify_reminder));
                                        Toast.makeText(getBaseContext(), getString(R.string.your_reminder_successfully_added) + " ", Toast.LENGTH_SHORT).show();
                                    } else if (requestType.contains("30")) {
                                        agenda.setSetBefore("30 minutes");
                                        agenda.setStatus("1");
                                        firstButton.setText(getString(R.string.modify_reminder));
                                        Toast.makeText(getBaseContext(), getString(R.string.your_reminder_successfully_added) + " ", Toast.LENGTH_SHORT).show();
                                    } else if (requestType.contains("60")) {
                                        agenda.setSetBefore("60 minutes");
                                        agenda.setStatus("1");
                                        firstButton.setText(getString(R.string.modify_reminder));
                                        Toast.makeText(getBaseContext(), getString(R.string.your_reminder_successfully_added) + " ", Toast.LENGTH_SHORT).show();
                                    } else if (requestType.contains("noAlert")) {
                                        Toast.makeText(getBaseContext(), getString(R.string.your_reminder_successfully_added) + " ", Toast.LENGTH_SHORT).show();
                                        agenda.setStatus("0");
                                        agenda.setSetBefore("");
                                        firstButton.setText(getString(R.string.set_reminder_vb));
                                    }
                                }
                            } else if (strResp.equals("0")) {
                                pdialog.dismiss();
                                try {
                                    String msg = response.optString("message");
                                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            // On a network error the dialog closes and the card does not change.
            @Override
            public void onErrorResponse(VolleyError error) {
                pdialog.dismiss();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonRequest);

    }

    /**
     * Chooses which rating panel and live-stream icon colour to show from the event status and
     * then the session type, and sets the first button to set or modify a reminder.
     */
    private void loadReminderList() {

        String status = agenda.getStatus();
        String sessionType = "";

        String eventStatus = AppController.getInstance().getEventModel().getEventStatus();
        // Any status other than started or over counts as before the event: the rate-before panel
        // shows and the icon takes the "tentimes" colour.
        if (!eventStatus.equals("eventStarted") && !eventStatus.equals("eventOver")) {
            rateUsBefore.setVisibility(View.VISIBLE);
            liveStreamIcon.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.tentimes));
        } else {
            if (eventStatus.equals("eventOver")) {
                rateUsBefore.setVisibility(View.GONE);
                rateUsAfter.setVisibility(View.VISIBLE);
                liveStream.setVisibility(View.GONE);
                liveStreamIcon.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.material_red));
            } else if (StringChecker.isNotBlank(agenda.getSessionType())) {
                sessionType = agenda.getSessionType();

                if (sessionType.equals("sessionEnd")) {
                    rateUsBefore.setVisibility(View.GONE);
                    liveStream.setVisibility(View.GONE);
                    rateUsAfter.setVisibility(View.VISIBLE);
                    liveStreamIcon.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.material_red));
                } else {
                    if (!sessionType.equals("priorToSession")) {
                        liveStreamIcon.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.green));
                    } else {
                        rateUsBefore.setVisibility(View.VISIBLE);
                        liveStreamIcon.setColorFilter(ContextCompat.getColor(getBaseContext(), R.color.tentimes));
                    }
                }
            }
        }
        // "Modify" shows only when the status is "1" and an alert time exists; a status of "1"
        // without an alert time still offers a new reminder.
        if (StringChecker.isNotBlank(status)) {
            if (status.equals("1")) {
                if (StringChecker.isNotBlank(agenda.getAlertTime())) {
                    firstButton.setText(getString(R.string.modify_reminder));
                } else {
                    firstButton.setText(getString(R.string.set_reminder_vb));
                }
            } else {
                firstButton.setText(getString(R.string.set_reminder_vb));
            }
        } else {
            firstButton.setText(getString(R.string.set_reminder_vb));
        }
    }

    /**
     * Gives code outside this activity access to the bio view.
     */
    public TextView getAbout() {
        return about;
    }

    /**
     * Adds one speaker row per speaker of the shown session, under the event's speaker tab name;
     * the header takes the session colour, and a colour that fails to parse is only logged.
     */
    private void checkForSpeaker() {
        speakerLayout = findViewById(R.id.speaker);

        tableLayoutSpeaker = findViewById(R.id.speaker_table);

        TextView speaker_name = findViewById(R.id.speaker_name);

        speaker_name.setText(AppController.getInstance().getEventModel().getTabName().getSpeakerTab());

        try {
            profileLayout.setBackgroundColor(Color.parseColor(agenda.getColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        speakerAndVisitorModels = agenda.getSpeaker();
        // With no speakers the section keeps the layout's visibility.
        if (speakerAndVisitorModels.size() > 0) {
            speakerLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < speakerAndVisitorModels.size(); i++) {
                // Rows fill the width with a 1-pixel margin; the margins are set after
                // setLayoutParams and take effect through addView, which passes the same params
                // object.
                final TableRow tableRow = new TableRow(this);
                TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                tableRow.setLayoutParams(tableRowParams);
                tableRowParams.setMargins(1, 1, 1, 1);
                tableRowParams.weight = 1;

                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View convertView = vi.inflate(R.layout.speakers_row, null);

                final SpeakerHolder speakerHolder = new SpeakerHolder();
                speakerHolder.name = convertView
                        .findViewById(R.id.title);
                speakerHolder.name = convertView
                        .findViewById(R.id.title);
                speakerHolder.title = convertView
                        .findViewById(R.id.content);
                speakerHolder.city = convertView
                        .findViewById(R.id.location);
                speakerHolder.speakerImage = convertView
                        .findViewById(R.id.profile_pic);
                speakerHolder.bookmark = convertView.findViewById(R.id.connect_btn);

                final String imageUrl;
                // Speaker rows on a session card never show a bookmark button.
                speakerHolder.bookmark.setVisibility(View.GONE);

                imageUrl = speakerAndVisitorModels.get(i).getImg_url();

                if (StringChecker.isNotBlank(speakerAndVisitorModels.get(i).getName())) {
                    speakerHolder.name.setText(speakerAndVisitorModels.get(i).getName());
                }

                if (StringChecker.isNotBlank(speakerAndVisitorModels.get(i).getDesignation())) {
                    speakerHolder.title.setText(speakerAndVisitorModels.get(i).getDesignation());
                } else {
                    // A speaker without a designation is labelled "Individual".
                    speakerHolder.title.setText("Individual");
                }

                if (StringChecker.isNotBlank(speakerAndVisitorModels.get(i).getCity()) && StringChecker.isNotBlank(speakerAndVisitorModels.get(i).getCountry())) {
                    speakerHolder.city.setText(speakerAndVisitorModels.get(i).getCity() + ", " + speakerAndVisitorModels.get(i).getCountry());
                } else if (StringChecker.isNotBlank(speakerAndVisitorModels.get(i).getCity())) {
                    speakerHolder.city.setText(speakerAndVisitorModels.get(i).getCity());
                } else if (StringChecker.isNotBlank(speakerAndVisitorModels.get(i).getCountry())) {
                    speakerHolder.city.setText(speakerAndVisitorModels.get(i).getCountry());
                } else {
                    speakerHolder.city.setVisibility(View.GONE);
                }

                // On error the photo loads again uncropped by size, with no default image after
                // that.
                if (StringChecker.isNotBlank(speakerAndVisitorModels.get(i).getImg_url())) {
                    Picasso
                            .get()
                            .load(imageUrl)
                            .transform(new CropCircleTransformation())
                            .resize(80, 80)
                            .into(speakerHolder.speakerImage, new Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError(Exception e) {

                                    Picasso
                                            .get()
                                            .load(imageUrl)
                                            .transform(new CropCircleTransformation())
                                            .into(speakerHolder.speakerImage);
                                }
                            });
                }

                convertView.setTag(speakerHolder);

                tableRow.addView(convertView, tableRowParams);
                // Tapping a row opens that speaker's profile; offline nothing happens, and the
                // fixed-id user gets the login dialog.
                tableRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ConnectionProvider.isConnectingToInternet(getBaseContext())) {
                            if (!user.getUserID().equals("123456789")) {
                                int id = view.getId();
                                showSpeakerProfile(id);
                            } else {
                                AlertDialogController.AlertDialogController(VBCard.this, "login");
                            }
                        }
                    }
                });
                // The row id is its index in speakerAndVisitorModels, which the click handler uses
                // to find the speaker.
                tableRow.setId(i);
                tableLayoutSpeaker.addView(tableRow);

            }
        }
    }

    /**
     * Opens the reminder dialog with a tick on the saved lead time; picking 10, 30 or 60 minutes
     * computes the alert time and posts it, and "no alert" removes an existing reminder.
     */
    private void showReminderBoxDialog() {
        String title = getBaseContext().getString(R.string.set_reminder_title);

        // A session that already has a reminder shows the modify title.
        if (agenda.getStatus().equals("1")) {
            title = getString(R.string.modify_reminder_alert);
        }


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        LayoutInflater li = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = li.inflate(R.layout.set_reminder_dialog, null);
        alertDialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = alertDialogBuilder.create();

        ImageView tenMin = dialogView.findViewById(R.id.ten_minutes);
        ImageView thirtyMin = dialogView.findViewById(R.id.thirty_minutes);
        ImageView sixtyMin = dialogView.findViewById(R.id.sixty_minutes);
        ImageView noAlert = dialogView.findViewById(R.id.no_alert);
        TextView textSubject = dialogView.findViewById(R.id.text_subject);

        ImageView tenTik = dialogView.findViewById(R.id.tick_ten);
        ImageView thirtyTik = dialogView.findViewById(R.id.tick_thirty);
        ImageView sixtyTik = dialogView.findViewById(R.id.tick_sixty);

        // The saved lead text such as "30 minutes" is matched by contains in order 10, 30, 60, so
        // only the first match gets a tick.
        if (StringChecker.isNotBlank(agenda.getSetBefore())) {
            if (agenda.getSetBefore().contains("10")) {
                tenTik.setVisibility(View.VISIBLE);
            } else if (agenda.getSetBefore().contains("30")) {
                thirtyTik.setVisibility(View.VISIBLE);
            } else if (agenda.getSetBefore().contains("60")) {
                sixtyTik.setVisibility(View.VISIBLE);
            }
        }

        textSubject.setText(title);
        noAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "No alert" posts only when a reminder exists; otherwise it just closes the
                // dialog.
                if (agenda.getStatus().equals("1")) {
                    makeConnectionAuth(vmpModelReceiverUser, "agendaReminder noAlert");
                }
                alertDialog.dismiss();
            }
        });

        tenMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 10 * 60 * 1000 = 600000 ms; the alert time must be stored on the agenda before
                // the post, because the request reads it from there.
                String postTime = substractTime(agenda.getDateSimple(), agenda.getStartTime(), 10 * 60 * 1000);
                agenda.setPostTime(postTime);
                makeConnectionAuth(vmpModelReceiverUser, "agendaReminder 10");
                alertDialog.dismiss();
            }
        });

        thirtyMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String postTime = substractTime(agenda.getDateSimple(), agenda.getStartTime(), 30 * 60 * 1000);
                agenda.setPostTime(postTime);
                makeConnectionAuth(vmpModelReceiverUser, "agendaReminder 30");
                alertDialog.dismiss();
            }
        });

        sixtyMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String postTime = substractTime(agenda.getDateSimple(), agenda.getStartTime(), 60 * 60 * 1000);
                agenda.setPostTime(postTime);
                makeConnectionAuth(vmpModelReceiverUser, "agendaReminder 60");
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Turns the session's date and its "hh:mm a" start time into an alert time that many
     * milliseconds earlier, formatted "yyyy-MM-dd HH:mm:ss" in the default time zone.
     */
    private String substractTime(String date, String startTime, long minute) {
        final String OLD_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
        final String CLIENT_FORMAT = "hh:mm a";
        final String SERVER_FORMAT = "HH:mm:ss";
        Date parse = null;

        SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);

        try {
            // "02:30 PM" becomes "14:30:00", which is joined to the date with "T" and parsed with
            // the ISO-like pattern.
            parse = new SimpleDateFormat(CLIENT_FORMAT, Locale.ENGLISH).parse(startTime);
            newTime = new SimpleDateFormat(SERVER_FORMAT, Locale.ENGLISH).format(parse);
            String convertedTime = date + "T" + newTime;
            Date d = sdf.parse(convertedTime);

            long timeInSec = d.getTime();
            // Subtracting 600000 ms from 14:30:00 gives 14:20:00; an offset larger than the time
            // of day moves the result to the day before.
            long alertTime = timeInSec - minute;
            timePost = String.valueOf(alertTime);
            Timestamp ts = new Timestamp(Long.parseLong(timePost));
            Date date1 = new Date(ts.getTime());
            SimpleDateFormat simpDate;
            simpDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            timePost = simpDate.format(date1);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timePost;
    }

    /**
     * Fetches a user profile from the auth endpoint. For the visitor list it only fills the bio of
     * the shown visitor and shows no dialog; for a scanned badge it shows a non-cancellable dialog
     * and fills the whole card.
     */
    private void userAboutApi() {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait");

        if (activity.equals("badge_scanned")) {
            // The field list stays hidden until the badge response reveals it.
            fields.setVisibility(View.GONE);
        }

        final String source = AppController.getInstance().getAppID();

        final String keyEncrypt = this.getString(R.string.api_user) + source;

        Map<String, String> params = new HashMap<String, String>();
        // The visitor path sends the shown user's id; every other path sends the badge user id
        // taken from the Intent.
        if (activity.equals("visitor_list")) {
            params.put("user", "encode_" + vmpModelReceiverUser.getUserID());
        } else {
            params.put("user", "encode_" + userIdBadge);
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
        params.put("meinfo", "MEINFO_KEY_PLACEHOLDER");
        params.put("source", keyEncrypt);
        params.put("euser", "1");

        CustomRequest jsonRequest = new CustomRequest(Request.Method.POST, "https://api.events.example/index.php/v2/auth/", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Only status "1" fills the card; any other status closes the dialog and
                        // leaves it as it was.
                        if (response.optString("status").equals("1")) {
                            JSONObject userData = response.optJSONObject("userData");
                            if (activity.equals("visitor_list")) {
                                aboutText = userData.optString("about");
                                if (StringChecker.isNotBlank(aboutText)) {
                                    about.setText("\"" + aboutText + "\" ");
                                    if (about.getVisibility() == View.GONE) {
                                        about.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (about.getVisibility() == View.VISIBLE) {
                                        about.setVisibility(View.INVISIBLE);
                                    }
                                }
                            } else if (activity.equals("badge_scanned")) {
                                aboutText = userData.optString("");
                                final String userName = userData.optString("name");
                                final String userIdForRequest = userData.optString("id");
                                final String profileUrl = userData.optString("profilepicture");
                                final String userTitle = userData.optString("title");
                                final String userCity = userData.optString("cityName");
                                final String userCountry = userData.optString("countryName");
                                final String userPhone = userData.optString("phone");
                                final String userMail = userData.optString("email");
                                final String aboutUser = userData.optString("about");
                                // The joined text always contains " at ", even when both parts are
                                // empty, so the blank checks below always pass for it.
                                final String userTitleAndCompany = userData.optString("designation") + " at " + userData.optString("userCompany");
                                final String fbId = userData.optString("facebookid");
                                final String linkedInId = userData.optString("linkedinid");

                                if (StringChecker.isNotBlank(userName)) {
                                    name.setText(userName);
                                } else {
                                    name.setVisibility(View.GONE);
                                }

                                if (StringChecker.isNotBlank(profileUrl)) {
                                    Picasso.get().load(profileUrl + "?type=large").transform(new CropCircleTransformation())
                                            .into(image, new Callback() {
                                                @Override
                                                public void onSuccess() {

                                                }

                                                @Override
                                                public void onError(Exception e) {
                                                    Picasso.get().load(profileUrl).transform(new CropCircleTransformation()).into(image);
                                                }
                                            });
                                    // The blurred background has no fallback; a failed load leaves
                                    // it unchanged.
                                    Picasso.get()
                                            .load(profileUrl + "?type=large")
                                            .transform(new BlurTransformation(getBaseContext(), 5, 20))
                                            .into(profileBackground);
                                }

                                secondRow.setImageResource(R.drawable.company);

                                if (StringChecker.isNotBlank(userTitleAndCompany)) {
                                    phone.setText(userTitleAndCompany);
                                } else {
                                    if (phoneLayout.getVisibility() == View.VISIBLE) {
                                        phoneLayout.setVisibility(View.GONE);
                                    }
                                }

                                if (StringChecker.isNotBlank(userTitleAndCompany)) {
                                    if (title.getVisibility() == View.GONE) {
                                        title.setVisibility(View.VISIBLE);
                                    }
                                    title.setText(userTitleAndCompany);
                                    // The title text goes into the bio first and is replaced below
                                    // when the user has an "about" text.
                                    about.setText(userTitleAndCompany);
                                } else {
                                    if (title.getVisibility() == View.VISIBLE) {
                                        title.setVisibility(View.GONE);
                                    }
                                }

                                if (StringChecker.isNotBlank(aboutUser)) {
                                    about.setText("\"" + aboutUser + "\" ");
                                } else {
                                    if (about.getVisibility() == View.VISIBLE) {
                                        about.setVisibility(View.INVISIBLE);
                                    }
                                }

                                // Only the city is checked; the country is appended as it is.
                                if (StringChecker.isNotBlank(userCity)) {
                                    location.setText(userCity + ", " + userCountry);
                                } else {
                                    if (addressLayout.getVisibility() == View.VISIBLE) {
                                        addressLayout.setVisibility(View.GONE);
                                    }
                                }

                                if (mailLayout.getVisibility() == View.VISIBLE) {
                                    mailLayout.setVisibility(View.GONE);
                                }
                                if (fields.getVisibility() == View.GONE) {
                                    fields.setVisibility(View.VISIBLE);
                                }

                                socialLayout.setVisibility(View.GONE);
                                // Badge cards offer message and note; both buttons open chat with
                                // the connect id.
                                firstButton.setText(getString(R.string.send_msg));
                                secondButton.setText(getString(R.string.take_note));
                                progressDialog.cancel();
                            }
                        } else {
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * Parses a profile response into ResProfile and fills a read-only card: the shown model is
     * rebuilt with id, name, photo and company, and all three action buttons end hidden.
     */
    private void updateAboutData(final JSONObject response) {
        profileResponse = gson.fromJson(response.toString(), ResProfile.class);

        if (profileResponse.status.equals("1")) {
            SpeakerAndVisitorModel model = new SpeakerAndVisitorModel();
            model.setUserID(profileResponse.dataList.profileData.basicInfo.id);
            if (StringChecker.isNotBlank(profileResponse.dataList.profileData.basicInfo.name)) {
                name.setText(profileResponse.dataList.profileData.basicInfo.name);
                model.setName(profileResponse.dataList.profileData.basicInfo.name);
            } else {
                name.setVisibility(View.GONE);
            }
            // From here on the click handlers see this new model, which carries no connect status
            // or social links.
            vmpModelReceiverUser = model;

            // Round photo with the same three-step fallback as onCreate; the blurred background
            // tries the large URL only.
            if (StringChecker.isNotBlank(profileResponse.dataList.profileData.basicInfo.profilepicture)) {
                model.setImg_url(profileResponse.dataList.profileData.basicInfo.profilepicture);
                Picasso.get()
                        .load(profileResponse.dataList.profileData.basicInfo.profilepicture + "?type=large")
                        .transform(new CropCircleTransformation())
                        .into(image, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {
                                Picasso.get()
                                        .load(profileResponse.dataList.profileData.basicInfo.profilepicture)
                                        .transform(new CropCircleTransformation())
                                        .into(image, new Callback() {
                                            @Override
                                            public void onSuccess() {

                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                Picasso.get()
                                                        .load(R.drawable.profile_default)
                                                        .transform(new CropCircleTransformation())
                                                        .into(image);
                                            }
                                        });
                            }
                        });
                Picasso.get()
                        .load(profileResponse.dataList.profileData.basicInfo.profilepicture + "?type=large")
                        .transform(new BlurTransformation(getBaseContext(), 5, 20))
                        .into(profileBackground);
            }

            secondRow.setImageResource(R.drawable.company);

            if (StringChecker.isNotBlank(profileResponse.dataList.profileData.basicInfo.userCompany)) {
                model.setCompany(profileResponse.dataList.profileData.basicInfo.userCompany);
                phone.setText(profileResponse.dataList.profileData.basicInfo.userCompany);
            } else {
                if (phoneLayout.getVisibility() == View.VISIBLE) {
                    phoneLayout.setVisibility(View.GONE);
                }
            }

            // When both company and designation exist, "designation at company" replaces the bare
            // company in the phone row and also fills the title.
            if (StringChecker.isNotBlank(profileResponse.dataList.profileData.basicInfo.userCompany) && StringChecker.isNotBlank(profileResponse.dataList.profileData.basicInfo.designation)) {
                if (title.getVisibility() == View.GONE) {
                    title.setVisibility(View.VISIBLE);
                }
                phone.setText(profileResponse.dataList.profileData.basicInfo.designation + " at " + profileResponse.dataList.profileData.basicInfo.userCompany);
                title.setText(profileResponse.dataList.profileData.basicInfo.designation + " at " + profileResponse.dataList.profileData.basicInfo.userCompany);
            } else {
                if (title.getVisibility() == View.VISIBLE) {
                    title.setVisibility(View.GONE);
                }
            }

            if (StringChecker.isNotBlank(profileResponse.dataList.profileData.basicInfo.about)) {
                about.setText("\"" + profileResponse.dataList.profileData.basicInfo.about + "\" ");
            } else {
                if (about.getVisibility() == View.VISIBLE) {
                    about.setVisibility(View.INVISIBLE);
                }
            }

            // Location needs a country; the city is added before it when present.
            if (StringChecker.isNotBlank(profileResponse.dataList.profileData.basicInfo.countryName)) {
                if (StringChecker.isNotBlank(profileResponse.dataList.profileData.basicInfo.cityName)) {
                    location.setText(profileResponse.dataList.profileData.basicInfo.cityName + ", " + profileResponse.dataList.profileData.basicInfo.countryName);
                } else {
                    location.setText(profileResponse.dataList.profileData.basicInfo.countryName);
                }
            } else {
                if (addressLayout.getVisibility() == View.VISIBLE) {
                    addressLayout.setVisibility(View.GONE);
                }
            }

            if (mailLayout.getVisibility() == View.VISIBLE) {
                mailLayout.setVisibility(View.GONE);
            }

            if (fields.getVisibility() == View.GONE) {
                fields.setVisibility(View.VISIBLE);
            }

            socialLayout.setVisibility(View.GONE);

            // Kept in connectStatus, but the send-message text set from it is hidden a few lines
            // further down.
            connectStatus = profileResponse.dataList.profileData.basicInfo.connectStatus;

            if (profileResponse.dataList.profileData.basicInfo.connectStatus.equals("connected")) {
                sendMessage.setText(getString(R.string.send_msg));
            } else {
                if (profileResponse.dataList.profileData.basicInfo.connectStatus.equals("pending") || profileResponse.dataList.profileData.basicInfo.connectStatus.equals("no action")) {
                    sendMessage.setText(getString(R.string.request_pending));
                } else {
                    sendMessage.setText(getString(R.string.connect));
                }
            }

            firstButton.setVisibility(View.GONE);
            secondButton.setVisibility(View.GONE);
            sendMessage.setVisibility(View.GONE);
            showProgressBar.setVisibility(View.GONE);
        }
        // The content view shows even when the status is not "1", so a failed profile still leaves
        // the card visible.
        completeProfileView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the card content, then requests the profile of the home-feed user by id; the reply
     * arrives in apiCallResult as "visitor_about".
     */
    private void userAboutWithId() {
        profileResponse = new ResProfile();
        showProgressBar.setVisibility(View.GONE);
        completeProfileView.setVisibility(View.GONE);

        // The query carries the profile id, the API user key joined with the app id, the signed-in
        // user's encode key as ctoken, that user's id, and page 1.
        final String url = "https://api.events.example/index.php/v2/"+ "/profile?type=user&id=" + userIdBadge + "&keyuser=" + getString(R.string.api_user) + AppController.getInstance().getAppID()
                + "&ctoken="
                + user.getEncodeKey() + "&user_id=" + user.getUserID() + "&page=" + 1;

        APIService.callJsonObjectRequest(activityContext, url, "visitor_about", false, false, this);
    }

    /**
     * Single callback for every APIService request made here; requestName picks the handler, and
     * each handler reads fields the caller set before sending.
     */
    @Override
    public void apiCallResult(String status, String requestName, String requestResult) {
        // The agenda dialog closes first, whatever the status, so an error cannot leave it on
        // screen.
        if (requestName.equals("agenda_follow")) progressDialog.dismiss();
        if (status.equals("success")) {

            switch (requestName) {
                // Profile reply for the home-feed card, handled the same way as updateAboutData.
                case "visitor_about":
                    try {
                        JSONObject response = new JSONObject(requestResult);

                    profileResponse = gson.fromJson(response.toString(), ResProfile.class);

                    if (profileResponse.status.equals("1")) {
                        SpeakerAndVisitorModel model = new SpeakerAndVisitorModel();
                        model.setUserID(profileResponse.dataList.profileData.basicInfo.id);
                        if (StringChecker.isNotBlank(profileResponse.dataList.profileData.basicInfo.name)) {
                            name.setText(profileResponse.dataList.profileData.basicInfo.name);
                            model.setName(profileResponse.dataList.profileData.basicInfo.name);
                        } else {
                            name.setVisibility(View.GONE);
                        }
                        // The shown model is replaced, so later button taps see only the id, name,
                        // photo and company set here.
                        vmpModelReceiverUser = model;

                        if (StringChecker.isNotBlank(profileResponse.dataList.profileData.basicInfo.profilepicture)) {
                            model.setImg_url(profileResponse.dataList.profileData.basicInfo.profilepicture);
                            Picasso.get()
                                    .load(profileResponse.dataList.profileData.basicInfo.profilepicture + "?type=large")
                                    .transform(new CropCircleTransformation())
                                    .into(image, new Callback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            Picasso.get()
                                                    .load(profileResponse.dataList.profileData.basicInfo.profilepicture)
                                                    .transform(new CropCircleTransformation())
                                                    .into(image, new Callback() {
                                                        @Override
                                                        public void onSuccess() {

                                                        }

                                                        @Override
                                                        public void onError(Exception e) {
                                                            Picasso.get()
                                                                    .load(R.drawable.profile_default)
                                                                    .transform(new CropCircleTransformation())
                                                                    .into(image);
                                                        }
                                                    });
                                        }
                                    });
                            Picasso.get()
                                    .load(profileResponse.dataList.profileData.basicInfo.profilepicture + "?type=large")
                                    .transform(new BlurTransformation(getBaseContext(), 5, 20))
                                    .into(profileBackground);

                        }

                        secondRow.setImageResource(R.drawable.company);

                        if (StringChecker.isNotBlank(profileResponse.dataList.profileData.basicInfo.userCompany)) {
                            model.setCompany(profileResponse.dataList.profileData.basicInfo.userCompany);
                            phone.setText(profileResponse.dataList.profileData.basicInfo.userCompany);
                        } else {
                            if (phoneLayout.getVisibility() == View.VISIBLE) {
                                phoneLayout.setVisibility(View.GONE);
                            }
                        }

                        if (StringChecker.isNotBlank(profileResponse.dataList.profileData.basicInfo.userCompany) && StringChecker.isNotBlank(profileResponse.dataList.profileData.basicInfo.designation)) {
                            if (title.getVisibility() == View.GONE) {
                                title.setVisibility(View.VISIBLE);
                            }
                            phone.setText(profileResponse.dataList.profileData.basicInfo.designation + " at " + profileResponse.dataList.profileData.basicInfo.userCompany);
                            title.setText(profileResponse.dataList.profileData.basicInfo.designation + " at " + profileResponse.dataList.profileData.basicInfo.userCompany);
                        } else {
                            if (title.getVisibility() == View.VISIBLE) {
                                title.setVisibility(View.GONE);
                            }
                        }

                        if (StringChecker.isNotBlank(profileResponse.dataList.profileData.basicInfo.about)) {
                            about.setText("\"" + profileResponse.dataList.profileData.basicInfo.about + "\" ");
                        } else {
                            if (about.getVisibility() == View.VISIBLE) {
                                about.setVisibility(View.INVISIBLE);
                            }
                        }

                        if (StringChecker.isNotBlank(profileResponse.dataList.profileData.basicInfo.countryName)) {
                            if (StringChecker.isNotBlank(profileResponse.dataList.profileData.basicInfo.cityName)) {
                                location.setText(profileResponse.dataList.profileData.basicInfo.cityName + ", " + profileResponse.dataList.profileData.basicInfo.countryName);
                            } else {
                                location.setText(profileResponse.dataList.profileData.basicInfo.countryName);
                            }
                        } else {
                            if (addressLayout.getVisibility() == View.VISIBLE) {
                                addressLayout.setVisibility(View.GONE);
                            }
                        }

                        if (mailLayout.getVisibility() == View.VISIBLE) {
                            mailLayout.setVisibility(View.GONE);
                        }

                        if (fields.getVisibility() == View.GONE) {
                            fields.setVisibility(View.VISIBLE);
                        }

                        socialLayout.setVisibility(View.GONE);

                        connectStatus = profileResponse.dataList.profileData.basicInfo.connectStatus;

                        // The status only sets the send-message text, and that button is hidden a
                        // few lines further down.
                        if (profileResponse.dataList.profileData.basicInfo.connectStatus.equals("connected")) {
                            sendMessage.setText(getString(R.string.send_msg));
                        } else {
                            if (profileResponse.dataList.profileData.basicInfo.connectStatus.equals("pending") || profileResponse.dataList.profileData.basicInfo.connectStatus.equals("no action")) {
                                sendMessage.setText(getString(R.string.request_pending));
                            } else {
                                sendMessage.setText(getString(R.string.connect));
                            }
                        }

                        firstButton.setVisibility(View.GONE);
                        secondButton.setVisibility(View.GONE);
                        sendMessage.setVisibility(View.GONE);
                        showProgressBar.setVisibility(View.GONE);

                    }
                    completeProfileView.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;


                // Following lookup for a speaker tapped on a session card: the "following" object
                // is keyed by the speaker id stored in id, and a value of 1 marks the speaker
                // followed.
                case "user_action":
                    try {
                        JSONObject response = new JSONObject(requestResult);

                    JSONObject resp = response.optJSONObject("status");
                    int code = resp.optInt("code");

                    if (code == 1) {
                        JSONObject data = response.optJSONObject("data");
                        JSONObject successObj = data.optJSONObject("following");

                        int statusForFollow = 0;
                        try {
                            // A missing key gives 0, and a missing "following" object throws here
                            // and is caught, also leaving 0, so the speaker opens as not followed.
                            statusForFollow = successObj.optInt(String.valueOf(id));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Either way the speaker profile opens, now carrying its follow status.
                        if (statusForFollow == 1) {
                            model.setConnectStatus("1");
                            moveToSpeakerProfile(model);
                        } else {
                            model.setConnectStatus("0");
                            moveToSpeakerProfile(model);
                        }
                    }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

                // Follow lookup for a tagged session: the "agenda" object is keyed by agendaId.
                // Presence sets status "1", and a non-blank setBefore also copies the alert time
                // and lead time.
                case "agenda_follow":
                    try {
                        JSONObject response = new JSONObject(requestResult);

                        JSONObject resp = response.optJSONObject("status");
                        int code = resp.optInt("code");

                        if (code == 1) {
                            JSONObject data = response.optJSONObject("data");
                            JSONObject agenda = data.optJSONObject("agenda");
                            // With no "agenda" object the session opens with status "0".
                            if (agenda == null) {
                                agendaModel.setStatus("0");
                                moveToAgenda(speakerAndVisitor, agendaModel);
                            }
                            try {
                                agendaFollow = agenda.optJSONObject(String.valueOf(agendaId));
                                if (agendaFollow != null) {
                                    agendaModel.setStatus("1");
                                    String setBefore = agendaFollow.optString("setBefore");
                                    if (StringChecker.isNotBlank(setBefore)) {
                                        String alertTime = agendaFollow.optString("alertTime");

                                        agendaModel.setAlertTime(alertTime);
                                        agendaModel.setSetBefore(setBefore);
                                        agendaModel.setStatus("1");

                                        moveToAgenda(speakerAndVisitor, agendaModel);


                                    } else {
                                        moveToAgenda(speakerAndVisitor, agendaModel);
                                    }
                                } else {

                                    agendaModel.setStatus("0");
                                    moveToAgenda(speakerAndVisitor, agendaModel);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {

                            agendaModel.setStatus("0");
                            moveToAgenda(speakerAndVisitor, agendaModel);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Follower list for the session card, turned into the checked-in avatar row.
                case "visitor_checkin":
                    try {
                        updateCheckInVisitor(new JSONObject(requestResult));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else {
            //some error occured
            if (status.equals("error")) {
                if (requestName.equals("agenda_follow")) {
                    Toast.makeText(getApplicationContext(), requestResult, Toast.LENGTH_SHORT).show();

                    agendaModel.setStatus("0");
                    moveToAgenda(speakerAndVisitor, agendaModel);
                } else {


                    Toast.makeText(activityContext, requestResult, Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Views of one speaker row, kept as the row's tag.
     */
    private class SpeakerHolder {
        public TextView name, title, city;
        public ImageView speakerImage, bookmark;
    }

    /**
     * Fills the tapped speaker's model from its list entry, then checks the follow status first
     * when the speaker has a user id, or opens the profile directly when it has none.
     */
    private void showSpeakerProfile(int position) {
        SpeakerAndVisitorModel model = speakerAndVisitorModels.get(position);

        if (StringChecker.isNotBlank(speakerAndVisitorModels.get(position).getDesignation())) {
            model.setTitle(speakerAndVisitorModels.get(position).getDesignation());
        }
        if (StringChecker.isNotBlank(speakerAndVisitorModels.get(position).getFbUrl())) {
            model.setFbUrl(speakerAndVisitorModels.get(position).getFbUrl());
        }
        if (StringChecker.isNotBlank(speakerAndVisitorModels.get(position).getLinkedinUrl())) {
            model.setLinkedinUrl(speakerAndVisitorModels.get(position).getLinkedinUrl());
        }

        if (StringChecker.isNotBlank(speakerAndVisitorModels.get(position).getSummary())) {
            model.setSummary(speakerAndVisitorModels.get(position).getSummary());
        }
        if (StringChecker.isNotBlank(speakerAndVisitorModels.get(position).getCompany())) {
            model.setCompany(speakerAndVisitorModels.get(position).getCompany());
        }

        if (StringChecker.isNotBlank(speakerAndVisitorModels.get(position).getCity())) {
            model.setCity(speakerAndVisitorModels.get(position).getCity());
        }

        if (StringChecker.isNotBlank(speakerAndVisitorModels.get(position).getCountry())) {
            model.setCountry(speakerAndVisitorModels.get(position).getCountry());
        }


        if (StringChecker.isNotBlank(speakerAndVisitorModels.get(position).getUserID())) {

            // The user id must be numeric here, because it is parsed to int for the following
            // lookup.
            getSpeakerData(Integer.parseInt(speakerAndVisitorModels.get(position).getUserID()), model);

        } else {
            moveToSpeakerProfile(speakerAndVisitorModels.get(position));
        }
    }

    /**
     * Turns a check-in time shaped "yyy-MM-dd hh:mm:ss" into "hh:mm a", so "… 09:05:00" becomes
     * "09:05 AM". On a parse error it returns the previous result, which is null on the first
     * call.
     */
    public String getTime(String checkInTime) {

        final String CLIENT_FORMAT = "hh:mm a";
        final String SERVER_FORMAT = "yyy-MM-dd hh:mm:ss";
        SimpleDateFormat parse = new SimpleDateFormat(SERVER_FORMAT, Locale.ENGLISH);
        Date date = null;
        try {
            date = parse.parse(checkInTime);
            SimpleDateFormat requiredFormat = new SimpleDateFormat(CLIENT_FORMAT, Locale.ENGLISH);
            timeRequireFormat = requiredFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeRequireFormat;
    }

    /**
     * Labels a check-in time "today", "yesterday" or "  dd Month" from the whole days elapsed
     * since it; the caller compares the result with the localized "today" string, ignoring case.
     */
    public String getDate(String checkInTime) {
        final String SERVER_FORMAT =
                "yyy-MM-dd hh:mm:ss";
        final String VALUE_FORMAT = "yyy-MM-dd";
        SimpleDateFormat parse = new SimpleDateFormat(SERVER_FORMAT);
        try {
            // When parsing fails on the first call dateFormat is still null, so getTime just below
            // throws to the caller's catch, which leaves the date null and hides the label.
            dateFormat = parse.parse(checkInTime);
            SimpleDateFormat requiredFormat = new SimpleDateFormat(VALUE_FORMAT);
            comingDate = requiredFormat.format(dateFormat);
            currentDate = requiredFormat.format(System.currentTimeMillis());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long comingDate = dateFormat.getTime();

        String today = "today";
        String yesterday = "yesterday";
        long currentDate = System.currentTimeMillis();

        // Whole days elapsed since the check-in
        long diff = (currentDate - comingDate) / (1000 * 60 * 60 * 24);

        // Days are counted from elapsed milliseconds, not calendar days: 30 hours gives 108000000
        // / 86400000 = 1, "yesterday", even if the check-in fell two calendar days back.
        if (diff == 0) {
            return today;

        } else if (diff == 1) {
            return yesterday;

        } else {

            // Month "03" picks index 2 of the default-locale month names, "March" in English; the
            // result carries two leading spaces, as in "  05 March".
            int month = Integer.parseInt(new SimpleDateFormat("MM").format(dateFormat));
            String monthString = new DateFormatSymbols().getMonths()[month - 1];

            String year = new SimpleDateFormat("yyy").format(dateFormat);
            String day = new SimpleDateFormat("dd").format(dateFormat);
            return "  " + day + " " + monthString;
        }
    }

    /**
     * Asks before unfollowing a speaker or removing an exhibitor bookmark; both use the same
     * prompt text, and OK posts the given request type for that model.
     */
    private void showDialogForUnbookmark(final String requestType, final SpeakerAndVisitorModel vpModelUnbookble) {
        if (requestType.equals("unbookmarkExhibitor")) {
            msgforUnfollow = getString(R.string.unfollow_exhibitor) + " " + vpModelUnbookble.getName() + "?";
        } else if (requestType.equals("unfollowSpeaker")) {
            msgforUnfollow = getString(R.string.unfollow_exhibitor) + " " + vpModelUnbookble.getName() + "?";
        }

        final AlertDialog alertDialog = new AlertDialog.Builder(
                this, R.style.AppCompatAlertDialogStyle)
                .setTitle(msgforUnfollow)
                .setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                makeConnectionAuth(vpModelUnbookble, requestType);
                            }
                        }).show();
    }

    /**
     * Sends the same result as the toolbar arrow: the source's own code and the position after a
     * successful request, otherwise code 5552 with position -1 and the flag false.
     */
    @Override
    public void onBackPressed() {
        if (requestSent) {
            Intent intent = new Intent();
            intent.putExtra("position", postionInList);
            intent.putExtra("request_sent", true);
            if (activity.equals("agenda_list"))
                setResult(5553, intent);
            else if (activity.equals("exhibitor_list"))
                setResult(5554, intent);
            else if (activity.equals("speaker_list"))
                setResult(5557, intent);
            else if (activity.equals("visitor_list"))
                setResult(5552, intent);
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("position", -1);
            intent.putExtra("request_sent", false);
            setResult(5552, intent);
            finish();
        }
        super.onBackPressed();
    }

    /**
     * Lists the sessions a speaker is tagged on as table rows, with a date header on each row
     * whose date differs from the row before. Tapping a row looks up its follow status and opens
     * it as a session card.
     */
    private void checkForTaggedAgenda(final SpeakerAndVisitorModel speakerAndVisitor) {

        taggedAgendas = speakerAndVisitor.getAgenda();
        // With no tagged sessions the section keeps the layout's visibility.
        if (taggedAgendas.size() > 0) {
            agendaLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < taggedAgendas.size(); i++) {
                final TableRow tableRow = new TableRow(this);
                TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                tableRow.setLayoutParams(tableRowParams);
                LayoutInflater vi = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View convertView = vi.inflate(R.layout.agenda_row, null);

                final Agenda agenda = taggedAgendas.get(i);

                AgendaHolder agendaHolder = new AgendaHolder();
                agendaHolder.tv_date = convertView
                        .findViewById(R.id.tv_agenda_date);
                agendaHolder.dateLayout = convertView
                        .findViewById(R.id.datelayout);

                agendaHolder.agendaTitle = convertView
                        .findViewById(R.id.tv_agenda_title);
                agendaHolder.agendaStartTime = convertView
                        .findViewById(R.id.tv_agenda_time);

                agendaHolder.agendaLayout = convertView
                        .findViewById(R.id.ll_agenda_bg);

                agendaHolder.agendaEndTime = convertView
                        .findViewById(R.id.agenda_endtime);
                agendaHolder.agendaHAllNo = convertView
                        .findViewById(R.id.tv_agenda_des);
                agendaHolder.agendaReminder = convertView.findViewById(R.id.agendaReminder);
                agendaHolder.typeView = convertView
                        .findViewById(R.id.color_view);

                agendaHolder.onGoingView = convertView.findViewById(R.id.on_going);

                // The reminder icon is never shown in these rows.
                agendaHolder.agendaReminder.setVisibility(View.GONE);

                // The row id is the index in taggedAgendas, which the click handler uses to find
                // the session.
                tableRow.setId(i);


                if (StringChecker.isNotBlank(agenda.getStartTime()) && StringChecker.isNotBlank(agenda.getEndTime())) {
                    agendaHolder.agendaStartTime.setText(agenda.getStartTime());
                    agendaHolder.agendaEndTime.setText(agenda.getEndTime());
                }

                if (StringChecker.isNotBlank(agenda.getTitle())) {
                    agendaHolder.agendaTitle.setText(agenda.getTitle());
                } else {
                    agendaHolder.agendaTitle.setVisibility(View.GONE);
                }

                if (StringChecker.isNotBlank(agenda.getHall())) {
                    agendaHolder.agendaHAllNo.setText(agenda.getHall());
                } else {
                    agendaHolder.agendaHAllNo.setVisibility(View.GONE);
                }

                // The session colour darkens the colour stripe's background.
                if (StringChecker.isNotBlank(agenda.getColor())) {
                    agendaHolder.typeView.getBackground()
                            .setColorFilter(Color.parseColor(agenda.getColor()), PorterDuff.Mode.DARKEN);
                }

                convertView.setTag(agendaHolder);

                tableRow.addView(convertView, tableRowParams);
                agendaTableView.addView(tableRow);

                if (StringChecker.isNotBlank(agenda.getDate())) {
                    try {
                        // For dates A, A, B the first and third rows get a grey header and the
                        // second row's header is hidden.
                        if (i != 0) {
                            if (taggedAgendas.get(i - 1).getDate().equals(agenda.getDate())) {
                                // Same day as the previous row: no date header
                                agendaHolder.tv_date.setText(agenda.getDate());
                                agendaHolder.dateLayout.setVisibility(View.GONE);
                            } else {
                                agendaHolder.tv_date.setText(agenda.getDate());
                                agendaHolder.tv_date.setBackgroundColor(getResources().getColor(R.color.grey_bg));
                                agendaHolder.tv_date.setVisibility(View.VISIBLE);

                            }
                        } else {
                            agendaHolder.tv_date.setText(agenda.getDate());
                            agendaHolder.tv_date.setBackgroundColor(getResources().getColor(R.color.grey_bg));
                            agendaHolder.tv_date.setVisibility(View.VISIBLE);

                        }
                    } catch (Exception e) {
                        agendaHolder.dateLayout.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }

                // The fixed-id user gets the login dialog, an offline device gets a toast, and
                // otherwise the follow lookup runs with a fresh model for moveToAgenda to fill.
                tableRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!user.getUserID().equals("123456789")) {
                            int id = view.getId();
                            if (!ConnectionProvider.isConnectingToInternet(getBaseContext())) {
                                Toast.makeText(getApplicationContext(), "Please check your network setting!! ", Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                Agenda agendaModel = taggedAgendas.get(id);
                                getAgendaFollowData(new SpeakerAndVisitorModel(), agendaModel, Integer.parseInt(agenda.getAgendaID()));
                            }
                        } else {
                            AlertDialogController.AlertDialogController(VBCard.this, "login");
                        }
                    }
                });
            }
        }

    }


    /**
     * Views of one tagged-session row, kept as the row's tag.
     */
    public class AgendaHolder {

        public TextView tv_date, agendaStartTime, agendaEndTime, agendaTitle, agendaHAllNo, agendaDate;
        public LinearLayout dateLayout, agendaLayout;
        public View typeView, onGoingView;
        public ImageView agendaReminder;
    }


    /**
     * Returns the first limit characters, so "abcdef" with 3 gives "abc"; a null or empty string
     * is returned as it is.
     */
    private String getShortDescription(String document, int limit) {
        if (!TextUtils.isEmpty(document)) {
            int length = document.length();
            // limit must not exceed the length: callers pass it only after checking the text is
            // longer, or pass the full length.
            String descr = document.substring(0, limit);
            return descr;
        } else {
            return document;
        }
    }

    /**
     * Reads the following lookup the same way as the user_action case in apiCallResult: 1 marks
     * followed, anything else not followed, and the speaker opens either way.
     */
    private void updateUserAction(JSONObject response) {
        JSONObject resp = response.optJSONObject("status");
        int code = resp.optInt("code");

        if (code == 1) {
            JSONObject data = response.optJSONObject("data");
            JSONObject successObj = data.optJSONObject("following");
            int statusForFollow = 0;
            try {
                statusForFollow = successObj.optInt(String.valueOf(id));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (statusForFollow == 1) {
                model.setConnectStatus("1");
                moveToSpeakerProfile(model);
            } else {
                model.setConnectStatus("0");
                moveToSpeakerProfile(model);
            }
        }
    }

    /**
     * Stores the speaker id and model for the callback, then asks for up to 1000 of the signed-in
     * user's follows; the reply arrives as "user_action".
     */
    private void getSpeakerData(int id, SpeakerAndVisitorModel model) {

        this.id = id;
        this.model = model;

        String url = "https://api.events.example/index.php/v1/user/actions?id=" + user.getUserID() + "&include=following&max=1000";

        APIService.callJsonObjectRequest(activityContext, url, "user_action", false, false, this);
    }

    /**
     * Opens a speaker card for this model; FLAG_ACTIVITY_FORWARD_RESULT passes its result on to
     * whoever opened this card, and this card stays open underneath.
     */
    private void moveToSpeakerProfile(SpeakerAndVisitorModel model) {
        Intent intent = new Intent(VBCard.this, VBCard.class);
        intent.putExtra("listData", model);
        intent.putExtra("activity", "speaker_list");
        intent.putExtra("position", postionInList);

        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
    }

    /**
     * Result 8001 from the check-in screen reloads the checked-in avatars.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8001 && resultCode == 8001) {

            loadCheckedInVisitor();
        }
    }

    /**
     * Loads the session into the generic model: title as name, time as title, type as summary,
     * description as company, tab as city, agenda id as user id, status as access key. Blank links
     * keep the social row hidden.
     */
    private void moveToAgenda(SpeakerAndVisitorModel model, Agenda agenda) {

        model.setName(agenda.getTitle());
        model.setTitle(agenda.getTime());
        model.setSummary(agenda.getType());
        model.setCompany(agenda.getDes());
        model.setCity(agenda.getTab());
        model.setFbUrl("");
        model.setLinkedinUrl("");
        model.setUserID(agenda.getAgendaID());
        model.setAccessKey(agenda.getStatus());

        Intent intent = new Intent(VBCard.this, VBCard.class);
        intent.putExtra("listData", model);
        intent.putExtra("agendaModel", agenda);
        intent.putExtra("activity", "agenda_list");
        // Request code 5553 is the same code a session card sets when it returns after a
        // successful request.
        startActivityForResult(intent, 5553);

    }

    /**
     * Reads the agenda follow reply: no entry for agendaId opens the session with status "0", an
     * entry with a lead time copies it and opens the session. An entry without one sets status "0"
     * and does not open the session.
     */
    private void updateAgendaFollow(JSONObject response) {
        JSONObject resp = response.optJSONObject("status");
        int code = resp.optInt("code");
        if (code == 1) {
            JSONObject data = response.optJSONObject("data");
            JSONObject agenda = data.optJSONObject("agenda");
            if (agenda == null) {
                agendaModel.setStatus("0");
                moveToAgenda(speakerAndVisitor, agendaModel);
            }

            try {
                agendaFollow = agenda.optJSONObject(String.valueOf(agendaId));
                if (agendaFollow == null) {
                    agendaModel.setStatus("0");
                    moveToAgenda(speakerAndVisitor, agendaModel);
                    return;
                }
                agendaModel.setStatus("1");
                String setBefore = agendaFollow.optString("setBefore");
                if (StringChecker.isNotBlank(setBefore)) {
                    String alertTime = agendaFollow.optString("alertTime");
                    agendaModel.setAlertTime(alertTime);
                    agendaModel.setSetBefore(setBefore);
                    agendaModel.setStatus("1");
                    moveToAgenda(speakerAndVisitor, agendaModel);
                } else {
                    agendaModel.setStatus("0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            agendaModel.setStatus("0");
            moveToAgenda(speakerAndVisitor, agendaModel);
        }
    }

    /**
     * Stores the session, id and target model for the callback, then shows a non-cancellable
     * dialog that apiCallResult closes when the "agenda_follow" reply arrives.
     */
    private void getAgendaFollowData(SpeakerAndVisitorModel speakerAndVisitor, Agenda agendaModel, int agendaId) {
        this.agendaModel = agendaModel;
        this.agendaId = agendaId;
        this.speakerAndVisitor = speakerAndVisitor;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        String url = "https://api.events.example/index.php/v1/user/actions?id=" + user.getUserID() + "&include=agenda";

        APIService.callJsonObjectRequest(activityContext, url, "agenda_follow", false, false, this);
    }

    /**
     * On a failed lookup the error text shows and the session opens with status "0".
     */
    private void updateAgendaFollowError(String requestResult) {
        Toast.makeText(getApplicationContext(), requestResult, Toast.LENGTH_SHORT).show();
        agendaModel.setStatus("0");
        moveToAgenda(speakerAndVisitor, agendaModel);
    }

    /**
     * Shows the first-button guide once for the entry named "VBCard" that still has its flag set,
     * then clears the flag and saves the list so it does not show again.
     */
    private void showCoachMarks() {
        CoachMarksSaveddData data = new CoachMarksSaveddData();
        // Only the visitor and chat sources set titles; other sources keep the previous values,
        // null on first use.
        if (activity.equals("visitor_list")) {
            titleCoachMarks = getString(R.string.start_networking);
            contentCoachMarks = getString(R.string.visitor_button);
        } else if (activity.equals("chat_list")) {
            titleCoachMarks = getString(R.string.agenda_coach);
            contentCoachMarks = getString(R.string.agenda_coah_desc);
        }

        ArrayList<CoachMarkScreenData> dataArray = data.getCoachMarkScreenData(VBCard.this);
        if (dataArray != null) {
            for (int i = 0; i < dataArray.size(); i++) {
                if (StringChecker.isNotBlank(dataArray.get(i).getScreenName())) {
                    if (dataArray.get(i).getScreenName().equals("VBCard")) {
                        if (dataArray.get(i).isShowCoachMark()) {
                            try {
                                builder = new GuideView.Builder(this);

                                builder.setTitle(titleCoachMarks)
                                        .setContentText(contentCoachMarks)
                                        .setTargetView(firstButton)
                                        .setTitleTextSize(15)
                                        .setContentTextSize(15)
                                        .setDismissType(DismissType.outside)
                                        .setGuideListener(new GuideListener() {
                                            @Override
                                            public void onDismiss(View view) {

                                            }
                                        });
                                mguideView = builder.build();
                                mguideView.show();
                                dataArray.get(i).setShowCoachMark(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        data.saveCoachMarkData(dataArray, VBCard.this);
                    }
                }
            }
        }
    }

    /**
     * Clearing the bundle drops all saved state, view state included, so a recreated card rebuilds
     * from its Intent alone.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    /**
     * Opens the notes screen for the shown session.
     */
    private void saveNotes() {
        Intent intent = new Intent(VBCard.this, SaveNotes.class);
        intent.putExtra("agenda_model", agenda);
        startActivity(intent);
    }

    @Override
    public void onDateSelected(DateTime dateSelected) {

        // The picked day is stored both as text for the meeting request and as a DateTime for the
        // range check when the meeting is sent.
        long selectetTimestamp = dateSelected.getMillis();
        long star = jodaTEndDate.getMillis();
        selectedDate = new SimpleDateFormat("yyy-MMM-dd").format(dateSelected.toDate());

        selectedDateJoda = dateSelected;
    }

    /**
     * Appends twelve quarter-hour slots: period 1 runs 09:00 to 12:00, 2 runs 12:00 to 15:00, 3
     * runs 15:00 to 18:00, and any other value adds none. Callers clear the list first.
     */
    private void createDynamicTimeList(int session) {
        switch (session) {
            case 1:
                timeSlotExhibitor.add("09:00 AM - 09:15 AM");
                timeSlotExhibitor.add("09:15 AM - 09:30 AM");
                timeSlotExhibitor.add("09:30 AM - 09:45 AM");
                timeSlotExhibitor.add("09:45 AM - 10:00 AM");

                timeSlotExhibitor.add("10:00 AM - 10:15 AM");
                timeSlotExhibitor.add("10:15 AM - 10:30 AM");
                timeSlotExhibitor.add("10:30 AM - 10:45 AM");
                timeSlotExhibitor.add("10:45 AM - 11:00 AM");

                timeSlotExhibitor.add("11:00 AM - 11:15 AM");
                timeSlotExhibitor.add("11:15 AM - 11:30 AM");
                timeSlotExhibitor.add("11:30 AM - 11:45 AM");
                timeSlotExhibitor.add("11:45 AM - 12:00 PM");
                break;
            case 2:
                timeSlotExhibitor.add("12:00 PM - 12:15 PM");
                timeSlotExhibitor.add("12:15 PM - 12:30 PM");
                timeSlotExhibitor.add("12:30 PM - 12:45 PM");
                timeSlotExhibitor.add("12:45 PM - 01:00 PM");

                timeSlotExhibitor.add("01:00 PM - 01:15 PM");
                timeSlotExhibitor.add("01:15 PM - 01:30 PM");
                timeSlotExhibitor.add("01:30 PM - 01:45 PM");
                timeSlotExhibitor.add("01:45 PM - 02:00 PM");

                timeSlotExhibitor.add("02:00 PM - 02:15 PM");
                timeSlotExhibitor.add("02:15 PM - 02:30 PM");
                timeSlotExhibitor.add("02:30 PM - 02:45 PM");
                timeSlotExhibitor.add("02:45 PM - 03:00 PM");
                break;
            case 3:
                timeSlotExhibitor.add("03:00 PM - 03:15 PM");
                timeSlotExhibitor.add("03:15 PM - 03:30 PM");
                timeSlotExhibitor.add("03:30 PM - 03:45 PM");
                timeSlotExhibitor.add("03:45 PM - 04:00 PM");

                timeSlotExhibitor.add("04:00 PM - 04:15 PM");
                timeSlotExhibitor.add("04:15 PM - 04:30 PM");
                timeSlotExhibitor.add("04:30 PM - 04:45 PM");
                timeSlotExhibitor.add("04:45 PM - 05:00 PM");

                timeSlotExhibitor.add("05:00 PM - 05:15 PM");
                timeSlotExhibitor.add("05:15 PM - 05:30 PM");
                timeSlotExhibitor.add("05:30 PM - 05:45 PM");
                timeSlotExhibitor.add("05:45 PM - 06:00 PM");
                break;
        }
    }

    /**
     * Opens the meeting dialog: a day picker starting at the event's first day, three period tabs
     * that fill the slot list, and a send button that checks the day and slot before posting
     * meetingSchedule.
     */
    private void showScheduleMeetingDialog() {
        eventModel = AppController.getInstance().getEventModel();
        // Clearing the list and the index means the grid is empty until a period tab is tapped.
        timeSlotExhibitor.clear();
        selectedSlotIndex = -1;

        try {
            // Event dates must be shaped "yyyy-MMM-dd"; a parse failure is only logged and leaves
            // the old value, which is null on first use.
            jodaStartDate = DateTimeFormat.forPattern("yyyy-MMM-dd").parseDateTime(eventModel.getFullStartDate());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            jodaTEndDate = DateTimeFormat.forPattern("yyyy-MMM-dd").parseDateTime(eventModel.getFullEndDate());
        } catch (Exception e) {
            e.printStackTrace();
        }

        timeScheduleAdapter = new VenueListAdapter(timeSlotExhibitor, R.layout.time_slot_horizontal);
        final android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        dialogBuilder.setCancelable(false);
        View dialogView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.schedule_meeting_exhibitor, null);

        TextView title = dialogView.findViewById(R.id.title_main);

        final TextView morningMain = dialogView.findViewById(R.id.morning_text);
        final TextView afternoonMain = dialogView.findViewById(R.id.morning_text_1);
        final TextView eveningMain = dialogView.findViewById(R.id.morning_text_2);

        // Each tab clears the shared list, refills it for its period and refreshes the adapter;
        // this resets the visible slots but not the selected index.
        morningMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeSlotExhibitor.clear();
                createDynamicTimeList(1);
                morningMain.setSelected(true);
                afternoonMain.setSelected(false);
                eveningMain.setSelected(false);
                timeScheduleAdapter.notifyDataSetChanged();
            }
        });

        afternoonMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeSlotExhibitor.clear();
                createDynamicTimeList(2);
                morningMain.setSelected(false);
                afternoonMain.setSelected(true);
                eveningMain.setSelected(false);
                timeScheduleAdapter.notifyDataSetChanged();
            }
        });

        eveningMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeSlotExhibitor.clear();
                createDynamicTimeList(3);
                morningMain.setSelected(false);
                afternoonMain.setSelected(false);
                eveningMain.setSelected(true);
                timeScheduleAdapter.notifyDataSetChanged();
            }
        });

        picker = dialogView.findViewById(R.id.datePicker);

        TextView scheduleMeeting = dialogView.findViewById(R.id.schedule_meeting);
        RecyclerView timeList = dialogView.findViewById(R.id.schedule_list);
        timeList.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        timeList.setAdapter(timeScheduleAdapter);
        title.setText(getString(R.string.schedule_meeting));
        int diffInDays = (int) (jodaTEndDate.getMillis() - jodaStartDate.getMillis()) / (24 * 60 * 60 * 1000);
        DateTime currentDate = new DateTime();
        long startDate = jodaStartDate.getMillis();
        long currentTimestamp = currentDate.getMillis();
        // The picker calls onDateSelected on this activity for each day chosen.
        picker.setListener(this).showTodayButton(true).init();
        picker.setGravity(Gravity.CENTER_HORIZONTAL);
        picker.setDate(jodaStartDate);
        picker.setMotionEventSplittingEnabled(false);

        dialogBuilder.setView(dialogView);
        final android.app.AlertDialog alertDialogSchedule = dialogBuilder.create();
        alertDialogSchedule.show();
        ImageView cancel = dialogView.findViewById(R.id.close_dialog);
        // Tapping a slot only records it; nothing is sent until the schedule button is pressed.
        timeList.addOnItemTouchListener(new ChatActivity.RecyclerTouchListener(this, timeList, new ChatActivity.ClickListner() {

            @Override
            public void onClick(View view, int position) {
                selectedTimeSlot = timeSlotExhibitor.get(position);
                selectedSlotIndex = position;
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogSchedule.cancel();
            }
        });

        scheduleMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no day chosen the button does nothing. A day outside the event range shows
                // the allowed range; with no slot it asks for a time; otherwise the dialog closes
                // and the request goes out.
                if (StringChecker.isNotBlank(selectedDate)) {
                    if (selectedDateJoda.getMillis() < jodaStartDate.getMillis() || selectedDateJoda.getMillis() > jodaTEndDate.getMillis()) {
                        // A one-day event names a single day in the toast; a longer event names
                        // the first and last days.
                        if (jodaStartDate.getMillis() == jodaTEndDate.getMillis()) {
                            Toast.makeText(getApplicationContext(), getString(R.string.schedue_meeting_exhiitor) + " " + jodaStartDate.getDayOfMonth() + " " + eventModel.getEventStartMonth(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.schedue_meeting_exhiitor) + " " + jodaStartDate.getDayOfMonth() + " " + eventModel.getEventStartMonth() + " to " + jodaTEndDate.getDayOfMonth() + " " + eventModel.getEventEndMonth(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (selectedSlotIndex == -1) {
                            Toast.makeText(VBCard.this, "Please select time for the meeting.", Toast.LENGTH_SHORT).show();
                        } else {
                            alertDialogSchedule.cancel();
                            makeConnectionAuth(vmpModelReceiverUser, "meetingSchedule");
                        }
                    }
                }
            }
        });
    }

    ///////////////////////checkIn Event////////////
    private void checkinVisitors() {
        // Opens the check-in screen for this session, passing the followers already checked in; it
        // returns with code 8001, which reloads the avatars. Offline nothing happens.
        if (ConnectionProvider.isConnectingToInternet(getApplicationContext())) {
            Intent intent = new Intent(getApplicationContext(), Visitors.class);
            intent.putExtra("agenda_id", vmpModelReceiverUser.getUserID());
            intent.putExtra("activity", "checkinVisitors");
            intent.putStringArrayListExtra("checkedInList", followerArray);
            startActivityForResult(intent, 8001);
        }
    }

    /**
     * Rebuilds the checked-in avatar row for the session: it clears both lists, shows the row and
     * a progress bar, and requests the follower list, which arrives as "visitor_checkin".
     */
    private void loadCheckedInVisitor() {
        // Both lists are cleared before the request, so a reload after check-in does not add the
        // same followers twice.
        if (visitorProfiles != null)
            visitorProfiles.clear();

        if (followerArray != null)
            followerArray.clear();

        checkedInVisitorLL = findViewById(R.id.checked_in_visitors_ll);
        checkedInVisitors = findViewById(R.id.checked_in_visitors);
        checkedInVisitors.setVisibility(View.VISIBLE);
        visitorOne = findViewById(R.id.visitor_one);
        visitorTwo = findViewById(R.id.visitor_two);
        visitorThree = findViewById(R.id.visitor_three);
        visitorFour = findViewById(R.id.visitor_four);
        visitorFive = findViewById(R.id.visitor_five);
        visitorTwo.setVisibility(View.VISIBLE);
        visitorThree.setVisibility(View.VISIBLE);
        visitorFour.setVisibility(View.VISIBLE);
        more = findViewById(R.id.visitor_six);
        addMore = findViewById(R.id.add_more);
        resAgendaFollow = new ResAgendaFollow();
        AppController.getInstance().getEventStatus();

        if (checkedInVisitorLL.getVisibility() == View.GONE)
            checkedInVisitorLL.setVisibility(View.VISIBLE);
        if (more.getVisibility() == View.GONE) {
            more.setVisibility(View.VISIBLE);
        }

        addMore.setText(getString(R.string.check_in_user));

        if (showProgressBar.getVisibility() == View.GONE) {
            showProgressBar.setVisibility(View.VISIBLE);
        }

        // Only an organiser or an event contact sees the add button.
        if (!user.isAPPOrganiser() && !user.isEventContact()) {
            addMore.setVisibility(View.GONE);
        } else {
            addMore.setVisibility(View.VISIBLE);
        }

        addMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The constant is on the left of equals, so a null user id still reaches
                // checkinVisitors.
                if (!"123456789".equals(user.getUserID())) {
                    checkinVisitors();
                } else {
                    AlertDialogController.AlertDialogController(getBaseContext(), "login");
                }
            }
        });
        if (user.isEventContact() || user.isAPPOrganiser()) {
            addMore.setVisibility(View.VISIBLE);
        }

        final String url = "https://api.events.example/index.php/v1/" + "/agenda/follower?agendaId=" + agenda.getAgendaID();
        APIService.callJsonObjectRequest(activityContext, url, "visitor_checkin", false, false, this);

    }

    /**
     * Counts only followers with a check-in time and shows up to five round avatars; with more
     * than five the last bubble shows the extra count.
     */
    private void updateCheckInVisitor(JSONObject response) {
        if (response.optJSONObject("status") != null) {
            resAgendaFollow = gson.fromJson(response.toString(), ResAgendaFollow.class);
            if (resAgendaFollow.status.code == 1) {
                if (resAgendaFollow.data.size() > 0) {
                    for (int i = 0; i < resAgendaFollow.data.size(); i++) {
                        String followID = resAgendaFollow.data.get(i).followerId;
                        // Followers without a check-in time are skipped, so followerArray and
                        // visitorProfiles stay the same length and in the same order.
                        if (StringChecker.isNotBlank(resAgendaFollow.data.get(i).checkinTime)) {
                            followerArray.add(followID);
                            String profileUrl = resAgendaFollow.data.get(i).followerData.profilePicture;
                            visitorProfiles.add(profileUrl);
                        }
                    }
                }

                // Eight checked-in followers show five avatars and "+3".
                if (visitorProfiles.size() > 5) {
                    Picasso.get().load(visitorProfiles.get(0)).fit().transform(new CropCircleTransformation()).into(visitorOne);
                    Picasso.get().load(visitorProfiles.get(1)).fit().transform(new CropCircleTransformation()).into(visitorTwo);
                    Picasso.get().load(visitorProfiles.get(2)).fit().transform(new CropCircleTransformation()).into(visitorThree);
                    Picasso.get().load(visitorProfiles.get(3)).fit().transform(new CropCircleTransformation()).into(visitorFour);
                    Picasso.get().load(visitorProfiles.get(4)).fit().transform(new CropCircleTransformation()).into(visitorFive);
                    more.setText("+" + String.valueOf(visitorProfiles.size() - 5));
                } else if (visitorProfiles.size() == 5) {
                    Picasso.get().load(visitorProfiles.get(0)).fit().transform(new CropCircleTransformation()).into(visitorOne);
                    Picasso.get().load(visitorProfiles.get(1)).fit().transform(new CropCircleTransformation()).into(visitorTwo);
                    Picasso.get().load(visitorProfiles.get(2)).fit().transform(new CropCircleTransformation()).into(visitorThree);
                    Picasso.get().load(visitorProfiles.get(3)).fit().transform(new CropCircleTransformation()).into(visitorFour);
                    Picasso.get().load(visitorProfiles.get(4)).fit().transform(new CropCircleTransformation()).into(visitorFive);
                    more.setVisibility(View.GONE);
                } else if (visitorProfiles.size() == 4) {
                    Picasso.get().load(visitorProfiles.get(0)).fit().transform(new CropCircleTransformation()).into(visitorOne);
                    Picasso.get().load(visitorProfiles.get(1)).fit().transform(new CropCircleTransformation()).into(visitorTwo);
                    Picasso.get().load(visitorProfiles.get(2)).fit().transform(new CropCircleTransformation()).into(visitorThree);
                    Picasso.get().load(visitorProfiles.get(3)).fit().transform(new CropCircleTransformation()).into(visitorFour);
                    more.setVisibility(View.GONE);
                } else if (visitorProfiles.size() == 3) {
                    Picasso.get().load(visitorProfiles.get(0)).fit().transform(new CropCircleTransformation()).into(visitorOne);
                    Picasso.get().load(visitorProfiles.get(1)).fit().transform(new CropCircleTransformation()).into(visitorTwo);
                    Picasso.get().load(visitorProfiles.get(2)).fit().transform(new CropCircleTransformation()).into(visitorThree);
                    visitorFour.setVisibility(View.GONE);
                    more.setVisibility(View.GONE);
                } else if (visitorProfiles.size() == 2) {
                    Picasso.get().load(visitorProfiles.get(0)).fit().transform(new CropCircleTransformation()).into(visitorOne);
                    Picasso.get().load(visitorProfiles.get(1)).fit().transform(new CropCircleTransformation()).into(visitorTwo);
                    visitorThree.setVisibility(View.GONE);
                    visitorFour.setVisibility(View.GONE);
                    more.setVisibility(View.GONE);
                } else if (visitorProfiles.size() == 1) {
                    Picasso.get().load(visitorProfiles.get(0)).fit().transform(new CropCircleTransformation()).into(visitorOne);
                    visitorTwo.setVisibility(View.GONE);
                    visitorThree.setVisibility(View.GONE);
                    visitorFour.setVisibility(View.GONE);
                    more.setVisibility(View.GONE);
                } else {
                    if (!user.isAPPOrganiser() && !user.isEventContact()) {
                        addMore.setVisibility(View.GONE);
                        checkedInVisitorLL.setVisibility(View.GONE);
                        checkedInVisitors.setVisibility(View.GONE);
                    } else {
                        checkedInVisitorLL.setVisibility(View.GONE);
                        addMore.setText("Start checked-In " + tabNameModel.getVisitorTab());
                    }
                }
            } else {
                if (user.isEventContact() || user.isAPPOrganiser()) {
                    checkedInVisitorLL.setVisibility(View.GONE);
                    addMore.setText("Start checked-In " + tabNameModel.getVisitorTab());
                } else {
                    addMore.setVisibility(View.GONE);
                    checkedInVisitorLL.setVisibility(View.GONE);
                    checkedInVisitors.setVisibility(View.GONE);
                }
            }
        }

        // The bar shown by loadCheckedInVisitor hides here even when the reply had no status
        // object.
        if (showProgressBar.getVisibility() == View.VISIBLE) {
            showProgressBar.setVisibility(View.GONE);
        }
    }

}
