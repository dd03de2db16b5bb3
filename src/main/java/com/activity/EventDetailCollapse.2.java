package com.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.Listner.APIServiceCallback;
import com.Listner.RegistrationCallBack;
import com.activity.Fragment.Badge;
import com.activity.Fragment.ExhibitorsFragment;
import com.activity.Fragment.MapActivity;
import com.activity.Fragment.Settings;
import com.activity.Fragment.Visitors;
import com.adapter.FeedsAdapter;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.model.AppData;
import com.model.EventModel;
import com.model.FeedNew;
import com.model.ResModelEventDetailNew;
import com.model.ResModelFeedsNew;
import com.model.User;
import com.network.ConnectionProvider;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.AlertDialogController;
import com.utils.StringChecker;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class EventDetailCollapse extends Fragment implements SwipeRefreshLayout.OnRefreshListener, APIServiceCallback, RegistrationCallBack, GoogleMap.SnapshotReadyCallback {
    FeedsAdapter adapter;
    List<Bitmap> bitmaps = new ArrayList<>();

    /*Update details*/
    private ProgressDialog pDialog;
    private EventModel evModel;
    private CoordinatorLayout coordinatorLayout;
    private RelativeLayout memberInfoCTA, eventDetailMain, reviewEventView, wentEventView, visitorCtaView, llEventTitle;
    private TextView tv_eventName, tv_eventDate, tvOrgLoc, tv_vanue_name, eventStatusLiveText;
    private TextView tv_eventMonth;
    private ImageView userImage, agendaProfile, visitorProfile,
            eventInfoProfile, sponsorsProfile, wrapperImage, visitorImage1, visitorImage2, visitorImage3, visitorImage4, visitorImage5,
            visitorImage6, visitorImage7, badge;
    private ProgressBar localMemberProgress, interMemberProgress, detailPDialog;
    private Button visitorCountButton, exhibitorCountButton;
    private ResModelEventDetailNew dataAPI;
    public Gson gson;
    private LinearLayout localMemberView, agendaLayout;
    private LinearLayout llOrgDetail, internationView, sponsorsLayout, llProgressbar, liveStreamLL, horizontalScrollViewImages;
    private ViewPager sponsorsImage, slideShowViewPager;
    private TableLayout agendaTableLayout;
    private TextView locatalMemberPer, interntnMbrPer, totalMemberCount, commentMember,
            visitorMemberCount, visitorComment, fullAgendaButton, fullMember, sponsorsCount, sponsorsComment, sponsorsTitle,
            fullSchedule, atendingTxt, agendaHeading, followingTxt, visitorCTAHeading, agendaCount, nmbrOfAttending;
    private View splash_view;
    private View view, v_conProbelm;
    private RelativeLayout stats_for_attendee, agendaLayoutRl;
    private View feedListView;
    private ImageView attendingUser, followingUser;
    private TextView reviewTxt, checkinTxt;

    /*Feed Details*/
    private String apiUrlWithQes, apiUrlWoutQues;
    private ResModelFeedsNew resModelFeedsNew;
    private List<FeedNew> feedsList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView feedsRecyclerView;
    private View loading_footer_view, no_data_footer_view;
    private RelativeLayout addNewFeed;
    private VBCard vbCardForTime;
    private TextView defaultMsg;
    private LinearLayoutManager layoutManager;
    private User user;
    private AlphaAnimation blinkanimation;
    private TabLayout bottom_tab;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private ProgressBar progressBar;
    String language, action;
    private boolean been_here;
    private ImageButton wentEvent;
    private ImageButton reviewEvent;
    private AppBarLayout appBarLayout;
    private String apiUrlQuery;
    private AppData appData;
    private String appName, header, appLive;

    private boolean onlineEvent;
    private String appVersion;
    private NestedScrollView scrollView1;
    private int offset;
    private boolean loading;

    int errorCode;
    private RelativeLayout memberTypeView;

    private TextView viewOnMap;
    private View cancelledLine;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRetainInstance(true);
        // The inflated view is kept in a field and returned on later calls. Because the instance
        // is retained, all the lookups and listeners below run only once per fragment. The view is
        // detached from the container first, because a view that still has a parent cannot be
        // attached again.
        if (view != null) {
            container.removeView(view);
            return view;
        }

        view = inflater.inflate(R.layout.event_detail_new_collapsing, container, false);
        v_conProbelm = view.findViewById(R.id.con_problem_view);
        eventDetailMain = (RelativeLayout) view.findViewById(R.id.event_detail_main);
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
        user = AppController.getInstance().getUser_2();
        // The generic event logo is drawn as a circle before any event data arrives.
        Picasso.get().load(R.drawable.event_logo).resize(100, 100).transform(new CropCircleTransformation()).into(eventInfoProfile);
        sponsorsProfile = (ImageView) view.findViewById(R.id.sponsor_profileImage);
        visitorCountButton = (Button) view.findViewById(R.id.visitor_count_button);
        exhibitorCountButton = (Button) view.findViewById(R.id.exhibitor_count_button);
        collapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.collapse_toolbar);
        ((MainActivity) getActivity()).newFeedAdded.setOnClickListener(new View.OnClickListener() {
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

        followingUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every login-gated control compares the user ID with "123456789". A match shows
                // the login dialog instead of the action.
                if (user.getUserID().equals("123456789")) {
                    AlertDialogController.AlertDialogController(getContext(), "login");
                }
            }
        });
        attendingUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!user.getUserID().equals("123456789")) {
                    // Attending is only sent when the current action is "follow". A user who
                    // already attends gets no response from this tap.
                    if (action.equalsIgnoreCase("follow")) {
                        pDialog.show();
                        checkUserData("attend");
                    }
                } else {
                    AlertDialogController.AlertDialogController(getContext(), "login");
                }
            }
        });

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
        agendaLayoutRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), com.activity.Fragment.Agenda.class);
                // Both agenda entry points start the same screen with request code 5553, so a
                // result cannot tell them apart.
                startActivityForResult(i, 5553);
            }
        });
        // Alpha goes 1 to 0 and, with REVERSE mode, back again. A repeat count of 1000 gives 1001
        // passes of 1.2 s each, about 1201 s or roughly 20 minutes, before the blinking stops.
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
        bottom_tab = (TabLayout) getActivity().findViewById(R.id.tabBottom);
        dataAPI = new ResModelEventDetailNew();
        // The activity's bottom tab bar is hidden while this screen is built.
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
        reviewEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A review can only be opened once the review button is selected. Otherwise the
                // user is told to check in first.
                if (reviewEvent.isSelected()) {
                    ((MainActivity) getActivity()).getPreviousFeedback();
                } else {
                    Toast.makeText(getContext(), getString(R.string.review_event_checkin), Toast.LENGTH_LONG).show();
                }
            }

        });

        // The same app name heads the agenda, visitor, sponsor and member sections.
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
        memberTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visitors screen only opens when the activity has a non-blank visitor tab
                // name. The same check gates the visitor CTA, the visitor count button and the
                // exhibitor count button below.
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

        pDialog = new ProgressDialog(getContext());
        // The badge stays in its layout state unless the activity has a non-blank badge tab name.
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
        // Without a visitor tab name, the "see all" line is removed rather than left with an empty
        // label.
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
                // The exhibitor button is gated on the visitor tab name too, not on a separate
                // exhibitor name.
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
        wentEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check-in is only possible while the event status is "eventStarted". Any other
                // status falls through to the toasts below.
                if (StringChecker.isNotBlank(AppController.getInstance().getEventStatus()) && AppController.getInstance().getEventStatus().equals("eventStarted")) {
                    // Events that are not online ask the user to confirm they are at the venue.
                    // Only after that confirmation is the permission check run.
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
                        // snackbar_text is the Material library's id for the snackbar message
                        // view. It is restyled here to suit the white background set above.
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
                // For "zh" the map opens as a Baidu static image URL, with center and marker both
                // written longitude first. Every other language uses the in-app map.
                if (language.equals("zh")) {
                    String location = "http://api.map.baidu.com/staticimage?center="
                            + evModel.getLongi() + ","
                            + evModel.getLat() + "&width=" + 720 + "&height="
                            + 480 + "&zoom=15&markers="
                            + evModel.getLongi() + ","
                            + evModel.getLat();
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(location));
                    // If no app can open the URL, the exception is swallowed and the tap does
                    // nothing.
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
        // Fixed size is set so that feed updates do not trigger a relayout of the RecyclerView
        // itself. The cache keeps 30 rows, the same as one page of feeds.
        feedsRecyclerView.setHasFixedSize(true);
        feedsRecyclerView.setItemViewCacheSize(30);

        v_conProbelm = view.findViewById(R.id.con_problem_view);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        // The swipe-to-refresh spinner alternates between the primary colour and dark grey.
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);

        apiUrlWithQes = AppController.getInstance().withQuestion("abc");
        apiUrlWoutQues = AppController.getInstance().withoutQuestion("abc");
        header = AppController.getInstance().UserAgent("abc");
        coordinatorLayout = (CoordinatorLayout) getActivity().findViewById(R.id.coordinatorLayout);
        // The footer views are inflated without a parent, so they stay detached until something
        // adds them.
        loading_footer_view = View.inflate(getActivity(), R.layout.view_footerloading, null);
        no_data_footer_view = View.inflate(getActivity(), R.layout.view_footernodata, null);
        feedsList = new ArrayList<FeedNew>();
        defaultMsg = (TextView) view.findViewById(R.id.defualt_message);
        resModelFeedsNew = new ResModelFeedsNew();
        gson = new Gson();
        addNewFeed = (RelativeLayout) view.findViewById(R.id.add_new_feed);

        // Vertical scrolling is turned off here, and nested scrolling is turned off at the end of
        // this method. Together they make every feed row lay out inside the NestedScrollView,
        // which does all the scrolling and paging.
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
                // The feed list does not scroll by itself, so paging is driven by the outer scroll
                // view. The last child's bottom is compared with the visible bottom edge. For
                // example, a child bottom of 2400, a view height of 800 and scrollY 1600 give diff
                // 0. Only an exact 0 triggers a load; any other value, positive or negative, does
                // nothing.
                View view = scrollView1.getChildAt(scrollView1.getChildCount() - 1);
                int diff = (view.getBottom() - (scrollView1.getHeight() + scrollView1.getScrollY()));
                if (diff == 0) {
                    // With no connection the flag and offset stay untouched, so the same page is
                    // requested once the user scrolls to the bottom again while online.
                    if (ConnectionProvider.isConnectingToInternet(getActivity())) {
                        // The loading flag gates paging. It is cleared before loadFeeds so that
                        // further scroll events at the bottom cannot request the same page twice.
                        // Nothing in this method sets it back to true.
                        if (loading) {
                            // The offset moves forward by one page of 30 before the request, so
                            // successive pages start at 30, 60, 90 and so on.
                            offset = offset + 30;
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

        addNewFeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!user.getUserID().equals("123456789")) {
                    // A non-empty bitmap list means images from an earlier post are still pending,
                    // so a new post is refused until the list is empty.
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
            // Signed-in users see their own picture, cropped to a circle, with the demo picture as
            // a placeholder while it loads. Others always see the demo picture.
            Picasso.get().load(user.getPicUrl()).resize(150, 150).transform(new CropCircleTransformation()).placeholder(R.drawable.profile_demo).into(userImage);

        } else {
            Picasso.get().load(R.drawable.profile_demo).into(userImage);
        }

        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!user.getUserID().equals("123456789")) {
                    Intent i = new Intent(getActivity(), Settings.class);
                    // Settings uses its own request code, 7000.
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

}
