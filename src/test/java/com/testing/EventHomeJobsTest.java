/*
 * Robolectric tests of an event's home screen: the overview page, attending and registering, venue
 * check-in, the Event info and More tabs, push-device registration and coach marks. Most tests use
 * `home` to sign in, open an event and wait until the overview names it, then find fragments
 * through `fragment` by class. The EventServer backend is read and changed directly, for example
 * to drop a profile field, set a city or stop the server, and its answers are checked against what
 * the screens show. State also passes through the AppController singleton, such as the stored
 * user, splash data and event model, so some tests change it between two launches of MainActivity.
 */
package com.testing;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.activity.AppController;
import com.activity.EventDetailCollapse;
import com.activity.Fragment.CompleteProfile;
import com.activity.Fragment.EventInfoFragment;
import com.activity.Fragment.Feeds;
import com.activity.Fragment.MoreTab;
import com.activity.MainActivity;
import com.model.EventModel;
import com.model.SplashData;
import com.model.User;
import com.utils.LocationService;
import com.valvinia.eapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import stubserver.EventServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Event home (overview), attend, check-in, event info, More tab, push device and coach marks. */
public class EventHomeJobsTest extends JobTest {

    @Test
    public void overviewShowsTheEventAgendaSponsorsAndFeedAndPullToRefreshReloads() {
        // Carol is one of the organiser's contacts.
        MainActivity home = home("carol@example.com", "carolpass", "Tech Summit");
        // The overview is the EventDetailCollapse fragment on the first bottom tab; all checks
        // below read its view.
        EventDetailCollapse overview = overview(home);
        String shown = texts(overview.getView());
        assertTrue(shown.contains("Berlin, Germany"));
        assertTrue(shown.contains("It's the 5th edition of this Annual event"));
        // The visitor count changes from run to run, so only its form is checked; (?s) lets .*
        // match across the joined lines.
        assertTrue(shown.matches("(?s).*\\d+ Visitors\\*.*"));
        assertTrue(shown.contains("33 Exhibitors*"));
        assertTrue(shown.contains("5 sessions"));
        // A session row joins title, start, end and hall, one per line, in that order.
        assertTrue(shown.contains("Opening Keynote\n09:00 AM\n10:00 AM\nHall A"));
        assertTrue(shown.contains("3 Sponsors"));
        // The bottom tab labels in order; their positions are also used below, where index 1 is
        // Event info and index 4 is More.
        assertEquals("Home\nEvent info\nChat\nAlerts\nMore\n", texts(home.bottomTab));
        // The contact flag is set by a separate request, so the test polls the stored user until
        // it is true.
        waitFor(() -> AppController.getInstance().getUser_2().isEventContact());

        RecyclerView feed = overview.getView().findViewById(R.id.recycler_view);
        // The first feed page holds 30 posts.
        waitFor(() -> feed.getAdapter().getItemCount() == 30);
        // Takes the text of the newest post before refreshing, to check that a reload does not
        // reorder or duplicate the list.
        String newest = row(feed, 0);
        overview.onRefresh();
        // onRefresh empties the adapter at once, before the reload fills it again.
        assertEquals(0, feed.getAdapter().getItemCount());
        waitFor(() -> feed.getAdapter().getItemCount() == 30);
        assertEquals(newest, row(feed, 0));

        // Swiping up to the end of the page loads the feed's next page (the event has 32 posts).
        NestedScrollView page = overview.getView().findViewById(R.id.scrollview1);
        while (page.canScrollVertically(1)) swipeUp(page);
        // Android tells the scroll listeners when it draws the scrolled frame; Robolectric draws none.
        ReflectionHelpers.callInstanceMethod(page.getViewTreeObserver(), "dispatchOnScrollChanged");
        // With the first page at 30 and the event at 32 posts, the next page adds 2, giving 32.
        waitFor(() -> feed.getAdapter().getItemCount() == 32);
    }

    @Test
    public void aOneEventAppShowsTheSponsorSplashWhoseSkipLoadsTheEvent() {
        home("alice@example.com", "secret123", "Tech Summit");
        // The first load stored the splash; an app with a single event keeps an event count of 1.
        SplashData splash = AppController.getInstance().getSplashData();
        // The skip button on the splash shows only when the stored splash has an image, so the
        // test first checks that one was stored.
        assertNotNull(splash.getImageUrl3());
        splash.setEventCount(1);
        AppController.getInstance().saveSplashData(splash);

        // Starting MainActivity again from the package's launch intent makes it read the changed
        // splash data, as a new start of the app would.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.valvinia.eapp")).setup().get();
        View page = overview(again).getView();
        // Gives the splash 100 ms to appear before its fields are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, page.findViewById(R.id.splash_screen).getVisibility());
        assertEquals("Tech Summit", text(page, R.id.event_name_splash));
        assertEquals(splash.getEventDate(), text(page, R.id.event_date_splash));
        assertEquals("Berlin, Germany", text(page, R.id.event_venue_splash));
        // The skip counter starts at 5 and drops by 1 each second, so after one idle second it
        // shows 4.
        assertEquals("5", text(page, R.id.skip_counter));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("4", text(page, R.id.skip_counter));
        // While the splash covers the page, the event name under it stays empty.
        assertEquals("", text(page, R.id.event_name));
        tap(page.findViewById(R.id.skip_ll));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After skip and one more second the event loads, so the name fills in and the splash is
        // gone.
        waitFor(() -> "Tech Summit".contentEquals(((TextView) page.findViewById(R.id.event_name)).getText()));
        assertEquals(View.GONE, page.findViewById(R.id.splash_screen).getVisibility());
    }

    @Test
    public void registeringAndAttendingFromTheOverviewShowInTheNextLoadsStats() {
        // Dan has not registered for Startup Expo: opening it registers him (follow), as the event is public.
        MainActivity home = home("dan@example.com", "danpass1", "Startup Expo");
        View overview = overview(home).getView();
        TextView visitors = overview.findViewById(R.id.visitor_count_button);
        // Takes the number before the first space, so "120 Visitors*" gives 120, and the wait
        // below expects "121 Visitors*".
        int before = Integer.parseInt(visitors.getText().toString().split(" ")[0]);
        tap(overview.findViewById(R.id.attending));
        waitFor(() -> visitors.getText().toString().equals((before + 1) + " Visitors*"));
    }

    @Test
    public void registeringRefusedForAMissingCountryOpensTheProfileAndBackReloadsTheEvent() {
        // Dan's profile lacks the country the backend asks for to register him for Startup Expo.
        EventServer.start().find("users", "1004").addProperty("country", "");
        MainActivity home = openEventAs("dan@example.com", "danpass1", "Startup Expo");
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        CompleteProfile profile = follow(home, CompleteProfile.class);
        profile.onBackPressed();
        // Robolectric does not hand a finished activity's result back to its caller, so the test
        // passes the profile's result code and intent to the home itself.
        shadowOf(home).receiveResult(profile.getIntent(), shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        // The overview loads the event again, which asks again for the profile.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // Loading the event again hits the missing country again, so the same profile screen is
        // started once more.
        assertEquals(CompleteProfile.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGuestTappingAttendIsAskedToSignIn() {
        signInAsGuest();
        MainActivity home = openEvent("Tech Summit");
        // Waits until the overview names the event, so attend is tapped on a loaded page.
        waitFor(() -> "Tech Summit".contentEquals(((TextView) overview(home).getView().findViewById(R.id.event_name)).getText()));
        tap(overview(home).getView().findViewById(R.id.attending));
        // A guest's attend tap shows a sign-in prompt as a dialog instead of sending a request.
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        tap(ask.findViewById(R.id.enter));
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals("com.activity.Fragment.Login", login.getComponent().getClassName());
        // The Login started from the prompt carries guest_user as true.
        assertTrue(login.getBooleanExtra("guest_user", false));
    }

    @Test
    public void anIncompleteProfileIsSentToCompleteItBeforeTheEventShows() {
        // A null event name opens the default event but skips the wait, because this account is
        // sent to the profile screen before the event shows.
        MainActivity home = home("new@example.com", "newpass1", null);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals("com.activity.Fragment.CompleteProfile", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkInAtTheVenueLeavingAndComingBackReachTheBackend() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locations = app.getSystemService(LocationManager.class);
        // Turns on the GPS provider so that simulated fixes are delivered to location listeners.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Carol attends Startup Expo, which runs now, and has not checked in.
        MainActivity home = home("carol@example.com", "carolpass", "Startup Expo");
        View overview = overview(home).getView();
        tap(overview.findViewById(R.id.review_event));
        // Before check-in, review is refused with a toast.
        assertEquals("Check in at the event to review it", ShadowToast.getTextOfLatestToast());

        // Android hands the fragment the LocationService bound with the venue the app put on the intent.
        EventModel event = AppController.getInstance().getEventModel();
        // The intent carries the event's venue as latitude and longitude, the extras the service
        // reads.
        Intent bind = new Intent(app, LocationService.class).putExtra("latitude", event.getLat()).putExtra("longitude", event.getLongi());
        // Robolectric binds no real service, so it is told to hand this created service's binder
        // to any bind call for that component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class),
                Robolectric.buildService(LocationService.class, bind).create().get().onBind(bind));
        // The running event asks to check in; Carol declines and taps "went" instead, confirms she is at the venue,
        // and is asked for the location permission, which she grants.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
        tap(overview.findViewById(R.id.went));
        // Confirming the venue is offered as a snackbar action, which the test waits for and taps.
        waitFor(() -> home.findViewById(com.google.android.material.R.id.snackbar_action) != null);
        tap(home.findViewById(com.google.android.material.R.id.snackbar_action));
        waitFor(() -> shadowOf(home).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The test delivers the grant to the activity itself, with request code 3, because
        // Robolectric does not call onRequestPermissionsResult.
        home.onRequestPermissionsResult(3, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Waits once on a condition that is already true, before the first location fix is sent.
        waitFor(() -> true);

        moveTo(locations, 13.0509, 77.5100); // about 100 m from the venue
        // The backend row must show both the check-in and being at the venue before the toast and
        // the selected review button are checked.
        waitFor(() -> carol().contains("\"checkIn\":\"1\"") && carol().contains("\"atLocation\":\"1\""));
        assertEquals("Checked in successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(overview.findViewById(R.id.review_event).isSelected());

        // About 16 km away the backend row turns to not at the venue; coming back turns it to at
        // the venue again.
        moveTo(locations, 13.2000, 77.5100); // 16 km away
        waitFor(() -> carol().contains("\"atLocation\":\"0\""));
        moveTo(locations, 13.0509, 77.5100);
        // Also waits until no requests are pending, so the next change is not mixed with an
        // earlier report.
        waitFor(() -> carol().contains("\"atLocation\":\"1\"") && requestsFinished());
        // Leaving the overview for the More tab (its view goes) reports the user away too.
        home.bottomVpager.setCurrentItem(4, false);
        waitFor(() -> carol().contains("\"atLocation\":\"0\""));
    }

    @Test
    public void eventInfoTabShowsTimingPricingProductsAndTheVenueMap() {
        MainActivity home = home("alice@example.com", "secret123", "Tech Summit");
        // Index 1 of the bottom pager is Event info, the second tab.
        home.bottomVpager.setCurrentItem(1);
        View info = fragment(home, EventInfoFragment.class).getView();
        // "Cloud Hosting" is one of the products, the last part to load, so its text shows the tab
        // has finished.
        waitFor(() -> texts(info).contains("Cloud Hosting"));
        String shown = texts(info);
        assertTrue(shown.contains("09:00 AM - 06:00 PM"));
        assertTrue(shown.contains("Free and paid"));
        assertTrue(shown.contains("Messe Berlin"));
        assertEquals("The yearly summit for software, cloud and AI.", ((TextView) info.findViewById(R.id.description_text)).getText().toString());
        tap(info.findViewById(R.id.map_info));
        Intent maps = shadowOf(home).getNextStartedActivity();
        // The map intent is built from the venue's coordinates and its name in brackets.
        assertEquals("http://maps.google.com/maps?q=loc:52.5065,13.2846 (Messe Berlin)", maps.getDataString());
        tap(info.findViewById(R.id.registration_link));
        assertEquals("https://static.events.example/e101/tickets.html", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void moreTabOpensTheScreensItsTabsNameShowsTheCountsAndShares() {
        MainActivity first = home("alice@example.com", "secret123", "Tech Summit");
        View firstMenu = moreTab(first);
        // On the basic plan (the stored user's, read as the home starts) the sixth row tap shows the loaded interstitial.
        User alice = AppController.getInstance().getUser_2();
        // Puts the user on the basic plan and stores it, so a home started later reads that plan
        // and loads an interstitial.
        alice.setOdashSubscription("basic");
        AppController.getInstance().saveUser(alice);
        // The first home, started on another plan, loaded no ad; its More tab re-reads the plan as it comes back and opens six rows.
        fragment(first, MoreTab.class).onResume();
        // Rows use the numeric ids 10 to 15 for their first six entries, the same ids mapped to
        // screens below.
        for (int id = 10; id < 16; id++) {
            tap(firstMenu.findViewById(id));
            assertNotNull(shadowOf(first).getNextStartedActivity());
        }
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This home starts on the basic plan, so it loads an interstitial; the test waits for it
        // before any taps.
        waitFor(home.mInterstitial::isLoaded);
        home.bottomVpager.setCurrentItem(4);
        View menu = fragment(home, MoreTab.class).getView();
        // The exhibitors row (id 12) shows 33, as the overview did; the count loads late, so the
        // test polls.
        waitFor(() -> "33".contentEquals(((TextView) menu.findViewById(12).findViewById(R.id.count)).getText()));
        assertEquals("4", ((TextView) menu.findViewById(13).findViewById(R.id.count)).getText().toString());

        Map<Integer, String> opens = new LinkedHashMap<>();
        opens.put(10, "Agenda");
        opens.put(11, "Visitors");
        opens.put(12, "ExhibitorsFragment");
        opens.put(13, "Speaker");
        opens.put(14, "Badge");
        opens.put(15, "MapActivity");
        opens.put(16, "Sponsors");
        opens.put(17, "FloorPlan");
        opens.put(18, "Organiser");
        opens.put(21, "EventDocs");
        opens.put(23, "OpenPDF");
        // Ids from R mark the bookmark, profile and change-event rows, which sit outside the
        // numbered list.
        opens.put(R.id.rl_bookmark, "MyFavouriteTabActivity");
        opens.put(R.id.ll_profile, "Settings");
        opens.put(R.id.rl_select_event, "SelectEventScreen");
        int taps = 0;
        for (Map.Entry<Integer, String> row : opens.entrySet()) {
            tap(menu.findViewById(row.getKey()));
            Intent next = shadowOf(home).getNextStartedActivity();
            // Compares only the class name after the last dot, so the activity's package does not
            // matter.
            assertEquals(row.getValue(), next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            // Each tap must start exactly one activity.
            assertNull(shadowOf(home).getNextStartedActivity());
            // The ad stays loaded for the first five taps, and the sixth, MapActivity at id 15,
            // uses it, so from there on isLoaded is false; the row name labels any failure.
            assertEquals(row.getValue(), ++taps < 6, home.mInterstitial.isLoaded());
        }
        // Row 19 shares the event: a chooser wrapping a send intent whose text names the event.
        tap(menu.findViewById(19));
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).startsWith("Join me at Tech Summit"));
        tap(menu.findViewById(20));
        // Row 20 swaps Feeds into add_more_fragment inside the activity instead of starting one,
        // so the test waits once and then checks the fragment.
        waitFor(() -> true);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.add_more_fragment) instanceof Feeds);
    }

    @Test
    public void firstOpenRegistersThePushDeviceAndWalksTheCoachMarksOnce() {
        // Sets the device id before the app starts, since registration reads it on first open.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        MainActivity home = home("alice@example.com", "secret123", "Tech Summit");
        // Device registration runs in the background, so the test polls the backend until a device
        // is stored for user 1001.
        waitFor(() -> EventServer.start().device("1001") != null);
        String device = EventServer.start().device("1001");
        assertTrue(device.contains("\"onesignalId\":\"os-player-0001\""));
        assertTrue(device.contains("\"userToken\":\"push-token-0001\""));

        View guide = guides(home).get(0);
        assertTrue(texts(guide).startsWith("Home\n"));
        // An up event at (1, 1) lands outside the guide's target and moves the coach marks on to
        // the next one.
        MotionEvent outside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0);
        guide.dispatchTouchEvent(outside);
        waitFor(() -> true);
        // The next guide is for Event info, the second tab, following the tab order.
        assertTrue(texts(guides(home).get(0)).startsWith("Event info\n"));

        MainActivity again = Robolectric.buildActivity(MainActivity.class, RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.valvinia.eapp")).setup().get();
        waitFor(() -> "Tech Summit".contentEquals(((TextView) overview(again).getView().findViewById(R.id.event_name)).getText()));
        // A second launch of the same app shows no guides, so the coach marks run only once.
        assertTrue(guides(again).isEmpty());
    }

    @Test
    public void eventInfoPulledWhileTheBackendCannotBeReachedStopsAndOffersARetry() {
        MainActivity home = home("alice@example.com", "secret123", "Tech Summit");
        home.bottomVpager.setCurrentItem(1);
        EventInfoFragment info = fragment(home, EventInfoFragment.class);
        waitFor(() -> texts(info.getView()).contains("Messe Berlin"));
        // Stops the backend after the first load so the next refresh fails.
        EventServer.start().stop();
        SwipeRefreshLayout pull = info.getView().findViewById(R.id.refresh_layout);
        // Sets the spinner as a real pull would, so the fragment's end of refresh has something to
        // clear.
        pull.setRefreshing(true);
        info.onRefresh();
        // The failed request must end the refresh; otherwise this wait times out.
        waitFor(() -> !pull.isRefreshing());
        View problem = info.getView().findViewById(R.id.con_problem_view);
        assertEquals(View.VISIBLE, problem.getVisibility());

        // Starts the backend again, so the retry tap can load and hide the problem view.
        EventServer.start();
        tap(problem);
        waitFor(() -> problem.getVisibility() == View.GONE);
    }

    // ---- helpers ----

    /** Signs in, opens the event's home and (with a name) waits until its overview shows the event. */
    private static MainActivity home(String email, String password, String eventName) {
        // With no name given, the default event is opened and the wait for the overview is
        // skipped, since the caller expects another screen first.
        MainActivity home = openEventAs(email, password, eventName == null ? "Tech Summit" : eventName);
        if (eventName != null)
            waitFor(() -> eventName.contentEquals(((TextView) overview(home).getView().findViewById(R.id.event_name)).getText()));
        return home;
    }

    private static void signInAsGuest() {
        // Opens Login on its own, not through the launcher, so the test can go on from a launcher
        // started later.
        com.activity.Fragment.Login login = Robolectric.buildActivity(com.activity.Fragment.Login.class).setup().get();
        tap(login.findViewById(R.id.login_guest));
        // The guest user is stored in AppController once Login has finished.
        waitFor(() -> AppController.getInstance().getUser_2() != null);
        // Login restarts the app at MainActivity; the test goes on from the launcher itself.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    /**
     * The overview is found as the EventDetailCollapse fragment.
     */
    private static EventDetailCollapse overview(MainActivity home) {
        return fragment(home, EventDetailCollapse.class);
    }

    /**
     * First waits once on a condition that is already true, then returns the first attached
     * fragment of the given class; if none is attached, it fails with the class name.
     */
    private static <T extends Fragment> T fragment(MainActivity home, Class<T> type) {
        waitFor(() -> true);
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * Assumes the view with that id is a TextView and returns its text as a String.
     */
    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /** The texts of a feed row as the list binds it. */
    private static String row(RecyclerView feed, int position) {
        RecyclerView.Adapter adapter = feed.getAdapter();
        // Creates and binds a fresh holder, so any position can be read without scrolling it onto
        // the screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(feed, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return texts(holder.itemView);
    }

    /** A finger drags up across the view, as a user scrolls a page on. */
    private static void swipeUp(View v) {
        // The drag runs from 10 px above the bottom to 10 px below the top in ten steps; at a
        // height of 1010 each step moves 99 px, from 1000 to 901 and so on down to 10.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, v.getHeight() - 10, 0));
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, v.getHeight() - 10 - i * (v.getHeight() - 20) / 10f, 0));
        // The up event follows the last move at 120 ms, so the page sees one finished fling.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 10, 0));
        waitFor(() -> true);
    }

    private static List<View> guides(MainActivity home) {
        List<View> out = new ArrayList<>();
        // Coach marks are added straight to the window's decor view, so its direct children are
        // scanned for the GuideView class by simple name.
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++)
            if (decor.getChildAt(i).getClass().getSimpleName().equals("GuideView")) out.add(decor.getChildAt(i));
        return out;
    }

    /** A GPS fix at the given place, some seconds after the last one (the service asks for one every 10 s). */
    private static void moveTo(LocationManager locations, double latitude, double longitude) {
        // Idling 11 s lets the service's 10 s update interval pass, so the next fix is taken
        // rather than skipped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Gives the fix current wall and elapsed times, so it counts as a new reading.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(location);
    }

    /** Carol's row in Startup Expo's visitor list, as the backend answers it now. */
    private static String carol() {
        try (InputStream in = new URL("https://api.events.example/index.php/v1/event/visitors?id=103&q=Carol").openStream();
             Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes one next call return the whole body; any failure is rethrown
            // unchecked so the polling test fails.
            return s.useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void attendingReloadsTheOverviewWithoutRepeatingItsFeed() {
        MainActivity home = home("dan@example.com", "danpass1", "Startup Expo");
        View overview = overview(home).getView();
        RecyclerView feed = overview.findViewById(R.id.recycler_view);
        // Startup Expo's feed holds 4 posts; waiting for idle requests as well means the count is
        // final before attending.
        waitFor(() -> feed.getAdapter().getItemCount() == 4 && requestsFinished());
        TextView visitors = overview.findViewById(R.id.visitor_count_button);
        String before = visitors.getText().toString();
        tap(overview.findViewById(R.id.attending));
        waitFor(() -> !visitors.getText().toString().equals(before) && requestsFinished());
        // Attending reloads the overview, and the feed must still hold 4, not 8.
        assertEquals(4, feed.getAdapter().getItemCount());
    }

    @Test
    public void checkingInToAnOnlineEventMarksTheUserAttending() {
        // Startup Expo runs now; here it is held online.
        EventServer.start().find("events", "103").addProperty("city", "Online");
        MainActivity home = home("dan@example.com", "danpass1", "Startup Expo");
        tap(overview(home).getView().findViewById(R.id.went));
        waitFor(this::requestsFinished);
        // The backend keeps each user's events by id, and the action stored for this event must be
        // "attend".
        assertEquals("attend", EventServer.start().find("users", "1004").getAsJsonObject("events").getAsJsonObject("103").get("action").getAsString());
    }
}
