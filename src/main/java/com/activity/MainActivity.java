package com.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.Window;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.Listner.APIServiceCallback;
import com.activity.Fragment.ChatTab;
import com.activity.Fragment.EventInfoFragment;
import com.activity.Fragment.Login;
import com.activity.Fragment.MoreTab;
import com.activity.Fragment.NotificationFragment;
import com.activity.Fragment.Sponsors;
import com.baseActivity.BaseActivity;
import com.database.NotificationDBHandler;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.model.AppData;
import com.model.AppReviewModel;
import com.model.CoachMarkScreenData;
import com.model.EventModel;
import com.model.NotificationModel;
import com.model.OrganiserModel;
import com.model.ResModelQuestions;
import com.model.ResSponsors;
import com.model.Sponsers;
import com.model.TabsInfo;
import com.model.User;
import com.network.ConnectionProvider;
import com.utils.APIService;
import com.utils.AlertDialogController;
import com.utils.AppReviewSavedData;
import com.utils.CoachMarksSaveddData;
import com.utils.StringChecker;
import com.utils.TabsDataController;
import com.valvinia.eapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher and the event home. Without a stored user or a chosen event (or stored tabs) it
 * hands over to SelectEventScreen in root mode (SearchEvent for app_id "28", after Login while no
 * user is stored, as MyEventListAll's no-user branch does).
 * Otherwise it shows the event in a bottom tab bar: home (EventDetailCollapse), event info, chat,
 * alerts and more. The event's own tabs (the stored TabsInfo list) are listed by MoreTab, which
 * reads tabsInfos and the tab names from here.
 */
public class MainActivity extends BaseActivity implements APIServiceCallback {

    /**
     * Names of the event's tabs by tab id (10 agenda, 11 visitors, 12 exhibitors, 13 speakers, 14
     * badge, 15 map, 16 sponsors, 17 floor plan, 18 organiser, 20 feeds). "" when the event has no
     * such tab, so the fragments' isNotBlank checks hide the matching sections.
     */
    public String agendaTabName = "", visitorTabName = "", exhibitorTabName = "", speakerTabName = "",
            badgeTabName = "", mapTabName = "", sponsorTabName = "", floorPlanTabName = "",
            organiserTabName = "", FeedTab = "";
    /**
     * The stored tabs of the event (TabsDataController). MoreTab and MyFavrouriteTab keep a
     * reference to this same list.
     */
    public ArrayList<TabsInfo> tabsInfos = new ArrayList<>();
    public List<Sponsers> sponsersList = new ArrayList<>();
    public String sponsorsCount;
    public boolean badge_show = false;
    public View newFeedAdded;
    public PublisherInterstitialAd mInterstitial;
    public int countForAds = 0;
    public ViewPager bottomVpager;
    public TabLayout bottomTab;
    public int bottomTabPos = 0;
    public RelativeLayout addMoreFragment;

    /**
     * Bottom tab positions; EventDetailCollapse's coach marks walk them in this order.
     */
    private static final int TAB_HOME = 0, TAB_CHAT = 2, TAB_ALERTS = 3;

    private User user;
    private EventModel eventModel;
    private OrganiserModel organiserModel;
    private boolean refreshAgenda = false;
    private boolean refreshFavTab = false;
    private BottomTabAdapter bottomTabAdapter;
    private ResModelQuestions resModelQuestions;
    private int dialogIndex = 0;
    private boolean showSurveyWhenLoaded = false;
    private AlertDialog appReviewDialog;
    private String langString = "en";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        user = AppController.getInstance().getUser_2();
        // No stored user or no chosen event, or no tabs stored for it: the event list picks one and
        // comes back (it asks for sign-in where an event needs it).
        if (user == null || StringChecker.isBlank(user.getEvent_id())) {
            openEventSelection();
            return;
        }
        tabsInfos = new TabsDataController().getTabsData(this);
        if (tabsInfos.size() == 0) {
            openEventSelection();
            return;
        }
        setTabNames();

        if (StringChecker.isNotBlank(user.getOdashSubscription()) && !user.getOdashSubscription().equals("basic")) {
            langString = AppController.getInstance().getAppTranslationLang();
        }

        // The pages put their own toolbars in as the action bar, so the window must not have one.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_home);
        bottomVpager = findViewById(R.id.main_pager);
        bottomTab = findViewById(R.id.tabBottom);
        addMoreFragment = findViewById(R.id.add_more_fragment);
        newFeedAdded = findViewById(R.id.new_feed_added);

        AppController.getInstance().setAppRunning(true);
        seedSavedScreens();
        loadInterstitial();
        if (StringChecker.isNotBlank(sponsorTabName)) {
            loadSponsors();
        }

        bottomTabAdapter = new BottomTabAdapter(getSupportFragmentManager());
        bottomTabAdapter.addFragment(new EventDetailCollapse(), getString(R.string.home_page_title), R.drawable.event_logo);
        bottomTabAdapter.addFragment(new EventInfoFragment(), getString(R.string.event_info), R.drawable.description);
        bottomTabAdapter.addFragment(new ChatTab(), getString(R.string.chat), R.drawable.message);
        bottomTabAdapter.addFragment(new NotificationFragment(), getString(R.string.alerts), R.drawable.message_alert);
        bottomTabAdapter.addFragment(new MoreTab(), getString(R.string.more_tab_title), android.R.drawable.ic_menu_more);
        bottomVpager.setAdapter(bottomTabAdapter);
        bottomTab.setupWithViewPager(bottomVpager);
        // setupWithViewPager rebuilds the tabs, so the custom views go on afterwards. The coach
        // marks of EventDetailCollapse point at these views.
        for (int i = 0; i < bottomTab.getTabCount(); i++) {
            View tabView = LayoutInflater.from(this).inflate(R.layout.main_bottom_tab, null);
            ImageView icon = tabView.findViewById(R.id.bottom_tab_icon);
            TextView title = tabView.findViewById(R.id.bottom_tab_title);
            icon.setImageResource(bottomTabAdapter.icons.get(i));
            title.setText(bottomTabAdapter.getPageTitle(i));
            bottomTab.getTabAt(i).setCustomView(tabView);
        }
        bottomTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                bottomTabPos = tab.getPosition();
                closeMoreFragment();
                if (bottomTabPos == TAB_ALERTS && bottomTabAdapter.getItem(TAB_ALERTS).getView() != null) {
                    // initViews counts the badge itself once it has listed the alerts.
                    ((NotificationFragment) bottomTabAdapter.getItem(TAB_ALERTS)).initViews();
                } else {
                    initNotificationCount();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                closeMoreFragment();
            }
        });

        selectTabFromIntent(getIntent());
        initNotificationCount();

        // tabDataRefresh=false comes from the screens that have just stored the tab list. Any
        // other start (restart, notification) fetches the app's tabs again for the next start.
        if (getIntent().getBooleanExtra("tabDataRefresh", true) && ConnectionProvider.isConnectingToInternet(this)) {
            String url = "https://api.eventapp.example/index.php/v2/app_events?appid=" + AppController.getInstance().getAppID() + "&ln=" + langString;
            APIService.callJsonObjectRequest(this, url, "tab_refresh", false, false, this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (bottomVpager != null) {
            selectTabFromIntent(intent);
        }
    }

    /**
     * "work"="connectionfrag" (a pending connection push) opens the chat tab; "id" (an
     * announcement push) opens the alerts tab.
     */
    private void selectTabFromIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        if ("connectionfrag".equals(extras.getString("work"))) {
            bottomVpager.setCurrentItem(TAB_CHAT);
        } else if (StringChecker.isNotBlank(extras.getString("id"))) {
            bottomVpager.setCurrentItem(TAB_ALERTS);
        }
    }

    private void openEventSelection() {
        if (getString(R.string.app_id).equals("28")) {
            startActivity(new Intent(this, user == null ? Login.class : SearchEvent.class));
        } else {
            Intent intent = new Intent(this, SelectEventScreen.class);
            intent.putExtra("activity", true);
            startActivity(intent);
        }
        finish();
    }

    private void setTabNames() {
        for (TabsInfo tabsInfo : tabsInfos) {
            if (tabsInfo.getTabId() == null) {
                continue;
            }
            String name = tabsInfo.getTabName() == null ? "" : tabsInfo.getTabName();
            switch (tabsInfo.getTabId()) {
                case "10":
                    agendaTabName = name;
                    break;
                case "11":
                    visitorTabName = name;
                    break;
                case "12":
                    exhibitorTabName = name;
                    break;
                case "13":
                    speakerTabName = name;
                    break;
                case "14":
                    badgeTabName = name;
                    badge_show = true;
                    break;
                case "15":
                    mapTabName = name;
                    break;
                case "16":
                    sponsorTabName = name;
                    break;
                case "17":
                    floorPlanTabName = name;
                    break;
                case "18":
                    organiserTabName = name;
                    break;
                case "20":
                    FeedTab = name;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Nothing else creates the coach-mark and app-review lists, so they are stored here once with
     * every entry still to be shown. Each screen clears its own entry after showing it.
     */
    private void seedSavedScreens() {
        CoachMarksSaveddData coachMarksSaveddData = new CoachMarksSaveddData();
        if (coachMarksSaveddData.getCoachMarkScreenData(this) == null) {
            ArrayList<CoachMarkScreenData> screens = new ArrayList<>();
            for (String name : new String[]{"EventDetail", "moreTab", "agendaTab", "speakerTab", "visitorTab", "VBCard", "ChatActivity"}) {
                CoachMarkScreenData screen = new CoachMarkScreenData();
                screen.setScreenName(name);
                screen.setShowCoachMark(true);
                screens.add(screen);
            }
            coachMarksSaveddData.saveCoachMarkData(screens, this);
        }
        AppReviewSavedData appReviewSavedData = new AppReviewSavedData();
        if (appReviewSavedData.getAppReviewScreen(this) == null) {
            List<AppReviewModel> reviews = new ArrayList<>();
            for (String name : new String[]{"connection", "checkin"}) {
                AppReviewModel review = new AppReviewModel();
                review.setReviewName(name);
                review.setShow(true);
                reviews.add(review);
            }
            appReviewSavedData.saveAppReviewScreens(reviews, this);
        }
    }

    /**
     * Only the "basic" plan shows ads. MoreTab takes this interstitial and its counter.
     */
    private void loadInterstitial() {
        if (StringChecker.isNotBlank(user.getOdashSubscription()) && user.getOdashSubscription().equals("basic")) {
            try {
                mInterstitial = new PublisherInterstitialAd(this);
                mInterstitial.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
                mInterstitial.loadAd(new PublisherAdRequest.Builder().build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The sponsors shown on the home strip and counted on the More tab; the same request as the
     * Sponsors screen.
     */
    private void loadSponsors() {
        String url = "https://api.eventapp.example/index.php/v1/event/detail?id=" + user.getEvent_id() + "&edition=" + user.getEditionID()
                + "&infoType=sponsors&sortBy=position&sortOrder=asc&ln=" + langString + "&publised=1";
        APIService.callJsonObjectRequest(this, url, "sponsors", false, false, this);
    }

    private void updateSponsors(String response) {
        ResSponsors resSponsors = new Gson().fromJson(response, ResSponsors.class);
        if (resSponsors == null || resSponsors.data == null || resSponsors.status == null || !"1".equals(resSponsors.status.code)) {
            return;
        }
        sponsersList.clear();
        for (ResSponsors.Data datum : resSponsors.data) {
            Sponsers sponsers = new Sponsers();
            sponsers.setContent(datum.title);
            if (datum.company != null) {
                sponsers.setTitle(datum.company.name);
                sponsers.setWebsite(datum.company.website);
                if (datum.company.location != null) {
                    sponsers.setCity(datum.company.location.cityName);
                    sponsers.setCountry(datum.company.location.countryName);
                }
            }
            if (StringChecker.isNotBlank(datum.logo)) {
                sponsers.setPic_url(datum.logo);
            } else if (datum.company != null && StringChecker.isNotBlank(datum.company.logo)) {
                sponsers.setPic_url(datum.company.logo);
            }
            sponsersList.add(sponsers);
        }
        sponsorsCount = String.valueOf(sponsersList.size());
    }

    /**
     * Parses the app's tabs the way SelectEventScreen stores them ([id, name, sequence,
     * {"detail": {type, value, published}}]) and stores them for the next start.
     */
    private void updateTabs(String response) throws JSONException {
        JSONArray arrayTab = new JSONObject(response).getJSONArray("tabs");
        List<TabsInfo> listTabs = new ArrayList<>();
        for (int i = 0; i < arrayTab.length(); i++) {
            JSONArray tab = arrayTab.getJSONArray(i);
            TabsInfo tabsInfo = new TabsInfo();
            tabsInfo.setTabId(tab.getString(0));
            tabsInfo.setTabName(tab.getString(1));
            tabsInfo.setTabSeq(tab.getString(2));
            JSONObject detail = tab.optJSONObject(3) == null ? null : tab.optJSONObject(3).optJSONObject("detail");
            if (detail != null) {
                tabsInfo.setType(detail.optString("type"));
                tabsInfo.setValue(detail.optString("value"));
                tabsInfo.setPublish(detail.optString("published"));
            }
            listTabs.add(tabsInfo);
        }
        if (listTabs.size() > 0) {
            new TabsDataController().SaveTabsData(listTabs, getBaseContext());
        }
    }

    @Override
    public void apiCallResult(String status, String tag, String response) {
        if (!status.equals("success")) {
            return;
        }
        try {
            switch (tag) {
                case "sponsors":
                    updateSponsors(response);
                    break;
                case "tab_refresh":
                    updateTabs(response);
                    break;
                case "event_questions":
                    resModelQuestions = new Gson().fromJson(response, ResModelQuestions.class);
                    if (showSurveyWhenLoaded) {
                        showSurveyWhenLoaded = false;
                        showDialogSurvey(0);
                    } else if (!surveyShown() && resModelQuestions != null && resModelQuestions.questions != null
                            && resModelQuestions.questions.size() > 0) {
                        // Offered once per event; the review button opens it again later.
                        SharedPreferences.Editor editor = getSharedPreferences("event_survey", Context.MODE_PRIVATE).edit();
                        editor.putBoolean(user.getEvent_id(), true);
                        editor.apply();
                        showDialogSurvey(0);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public EventModel getEventModel() {
        if (eventModel != null) {
            return eventModel;
        }
        EventModel stored = AppController.getInstance().getEventModel();
        return stored != null ? stored : new EventModel();
    }

    public void setEventModel(EventModel eventModel) {
        this.eventModel = eventModel;
    }

    public OrganiserModel getOrganiserModel() {
        return organiserModel;
    }

    public void setOrganiserModel(OrganiserModel organiserModel) {
        this.organiserModel = organiserModel;
    }

    public boolean isRefreshAgenda() {
        return refreshAgenda;
    }

    public void setRefreshAgenda(boolean refreshAgenda) {
        this.refreshAgenda = refreshAgenda;
    }

    public void setRefrshFavTab(boolean refreshFavTab) {
        this.refreshFavTab = refreshFavTab;
    }

    public void openSponsorsTab() {
        Intent intent = new Intent(this, Sponsors.class);
        intent.putExtra("tab_name", sponsorTabName);
        startActivity(intent);
    }

    /**
     * Shares the event's name and link with the app's store page.
     */
    public void shareAndInvide() {
        EventModel model = getEventModel();
        String eventName = StringChecker.isNotBlank(model.getEventName()) ? model.getEventName() : getString(R.string.app_name);
        String storeLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
        AppData appData = AppController.getInstance().getAppData();
        if (appData != null && StringChecker.isNotBlank(appData.getPlayStoreLink())) {
            storeLink = appData.getPlayStoreLink();
        }
        StringBuilder text = new StringBuilder("Join me at ").append(eventName);
        if (StringChecker.isNotBlank(model.getEventUrl())) {
            text.append("\n").append(model.getEventUrl());
        }
        text.append("\nGet the app: ").append(storeLink);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, eventName);
        share.putExtra(Intent.EXTRA_TEXT, text.toString());
        startActivity(Intent.createChooser(share, "Share via"));
    }

    /**
     * Opens the help screen: the FAQ and the button that books a demo.
     */
    public void bookDemo() {
        startActivity(new Intent(this, HelpScreen.class));
    }

    /**
     * Unread alerts in the notification store; also shown on the alerts tab.
     */
    public int initNotificationCount() {
        int count = 0;
        try {
            for (NotificationModel notificationModel : new NotificationDBHandler(this).getAllContacts()) {
                if (!"read".equals(notificationModel.getStatus())) {
                    count++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bottomTab != null && bottomTab.getTabAt(TAB_ALERTS) != null && bottomTab.getTabAt(TAB_ALERTS).getCustomView() != null) {
            TextView countView = bottomTab.getTabAt(TAB_ALERTS).getCustomView().findViewById(R.id.bottom_tab_count);
            countView.setText(String.valueOf(count));
            countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
        return count;
    }

    /**
     * Asks the user to rate the app once per review entry ("connection", "checkin") that is still
     * flagged to show; the entry is then cleared.
     */
    public void showAppSliderForConnection(String reviewName) {
        if (appReviewDialog != null && appReviewDialog.isShowing()) {
            return;
        }
        AppReviewSavedData appReviewSavedData = new AppReviewSavedData();
        List<AppReviewModel> reviews = appReviewSavedData.getAppReviewScreen(this);
        if (reviews != null) {
            for (AppReviewModel review : reviews) {
                if (reviewName.equals(review.getReviewName())) {
                    review.setShow(false);
                }
            }
            appReviewSavedData.saveAppReviewScreens(reviews, this);
        }
        appReviewDialog = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setTitle(getString(R.string.app_name))
                .setMessage("Enjoying the app? Please take a moment to rate it.")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                    }
                })
                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The event's survey (its questions), offered once per event after the home coach marks.
     */
    public void checkQuestions() {
        if (!surveyShown()) {
            loadQuestions();
        }
    }

    /**
     * The review button (after check-in) opens the event's survey again from the first question.
     */
    public void getPreviousFeedback() {
        if (resModelQuestions != null && resModelQuestions.questions != null) {
            showDialogSurvey(0);
        } else {
            showSurveyWhenLoaded = true;
            loadQuestions();
        }
    }

    private void loadQuestions() {
        String url = "https://api.eventhub.example/index.php/v1//agenda/questions/" + getString(R.string.api_key) + "?event=" + user.getEvent_id();
        APIService.callJsonObjectRequest(this, url, "event_questions", false, false, this);
    }

    private boolean surveyShown() {
        return getSharedPreferences("event_survey", Context.MODE_PRIVATE).getBoolean(user.getEvent_id(), false);
    }

    /**
     * 0 starts at the first question; +1/-1 move on from the current one (the survey dialog's
     * Next/Submit and Previous).
     */
    public void showDialogSurvey(int step) {
        if (resModelQuestions == null || resModelQuestions.questions == null || resModelQuestions.questions.size() == 0) {
            return;
        }
        dialogIndex = step == 0 ? 0 : dialogIndex + step;
        if (dialogIndex < 0) {
            dialogIndex = 0;
        }
        if (dialogIndex < resModelQuestions.questions.size()) {
            AlertDialogController.AlertDialogControllerSurvey(this, "survey", resModelQuestions.questions.get(dialogIndex), dialogIndex);
        }
    }

    /**
     * MyConnections and NotificationFragment look up this item when the menu is prepared.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.export_contact_chat, Menu.NONE, "Export contacts").setVisible(false);
        return true;
    }

    /**
     * The fragment in front: the one added over the pager (Feeds from the More tab), else the
     * current page.
     */
    private Fragment frontFragment() {
        if (addMoreFragment != null && addMoreFragment.getVisibility() == View.VISIBLE) {
            Fragment added = getSupportFragmentManager().findFragmentById(R.id.add_more_fragment);
            if (added != null) {
                return added;
            }
        }
        if (bottomTabAdapter == null) {
            return null;
        }
        return (Fragment) bottomTabAdapter.instantiateItem(bottomVpager, bottomVpager.getCurrentItem());
    }

    /**
     * Results of requests a fragment started through this activity (getActivity(), adapters,
     * CropImage) go on to the fragment in front; requests started by a fragment itself are
     * delivered by super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode & 0xffff0000) != 0) {
            return;
        }
        Fragment fragment = frontFragment();
        if (fragment != null && fragment.isAdded()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Permissions the fragments ask for with PermissionHandler (through this activity) are answered
     * to the fragment in front.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ((requestCode & 0xffff0000) != 0) {
            return;
        }
        Fragment fragment = frontFragment();
        if (fragment != null && fragment.isAdded()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Removes the fragment MoreTab added over the pager (back-stack entry "Feeds") and shows the
     * pager again.
     */
    private boolean closeMoreFragment() {
        if (addMoreFragment == null || addMoreFragment.getVisibility() != View.VISIBLE) {
            return false;
        }
        getSupportFragmentManager().popBackStack("Feeds", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        addMoreFragment.setVisibility(View.GONE);
        bottomVpager.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void onBackPressed() {
        if (closeMoreFragment()) {
            return;
        }
        if (bottomVpager != null && bottomVpager.getCurrentItem() != TAB_HOME) {
            bottomVpager.setCurrentItem(TAB_HOME);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bottomTab != null) {
            AppController.getInstance().setAppRunning(true);
            initNotificationCount();
        }
    }

    @Override
    protected void onDestroy() {
        if (bottomTab != null) {
            AppController.getInstance().setAppRunning(false);
        }
        super.onDestroy();
    }

    /**
     * The five bottom pages with their titles and icons, matched by index.
     */
    private class BottomTabAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();
        private List<String> titles = new ArrayList<>();
        private List<Integer> icons = new ArrayList<>();

        BottomTabAdapter(FragmentManager fm) {
            super(fm);
        }

        void addFragment(Fragment fragment, String title, int icon) {
            fragments.add(fragment);
            titles.add(title);
            icons.add(icon);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
