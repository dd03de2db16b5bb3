/*
 * Covers the event home's secondary screens once an event is open: floor plan tabs, the venue map
 * and its directions link, event documents in a web viewer, push notifications as they arrive and
 * when opened, the app review prompt and the FAQ help screen. Tests change stub backend data or
 * app fields before acting, then read views, started intents and stored records. Pushes are built
 * by push() and handed to the OneSignal entry points, swipe() fires the list's swipe callback
 * directly, and eventHome() waits until the event detail these screens read has been stored.
 */
package com.testing;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.activity.AgendaDetailPage;
import com.activity.AppController;
import com.activity.ChatActivity;
import com.activity.EventDocs;
import com.activity.HelpScreen;
import com.activity.MainActivity;
import com.activity.OpenPDF;
import com.activity.Fragment.EventInfoFragment;
import com.activity.Fragment.FloorPlan;
import com.activity.Fragment.MapActivity;
import com.activity.Fragment.NotificationFragment;
import com.database.NotificationDBHandler;
import com.google.android.material.tabs.TabLayout;
import com.model.AppReviewModel;
import com.model.EventModel;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;
import com.utils.AppReviewSavedData;
import com.utils.TouchImageView;
import com.valvinia.eapp.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Field;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.net.URLEncoder;

import stubserver.EventServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Floor plans, venue map, documents, pushes and alerts, app review and help. */
public class VenueAndAlertsJobsTest extends JobTest {

    @Test
    public void floorPlansGetOneTabPerFloor() {
        // Hall B has no plan yet.
        EventServer.start().find("events", "101").getAsJsonArray("floorPlans").get(1).getAsJsonObject().addProperty("url", "");
        MainActivity home = eventHome("alice@example.com", "secret123", "Tech Summit");
        tapText(moreTab(home), "Floor Plan");
        FloorPlan plan = follow(home, FloorPlan.class);

        TabLayout tabs = plan.findViewById(R.id.tabs_floorPlan);
        // Three tabs means one Interactive tab in front of one tab per floor plan entry, here Hall
        // A and Hall B.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Interactive", tabs.getTabAt(0).getText().toString());
        assertEquals("Hall A", tabs.getTabAt(1).getText().toString());
        assertEquals("Hall B", tabs.getTabAt(2).getText().toString());
        ViewPager pager = plan.findViewById(R.id.viewPageAndroid);
        // The interactive page is a WebView, found as the pager's first WebView child, and it must
        // have loaded the event's floor plan page.
        WebView web = (WebView) pageOf(pager, WebView.class);
        assertEquals("https://static.events.example/e101/floorplan.html", shadowOf(web).getLastLoadedUrl());
        tabs.getTabAt(1).select();
        // The condition is already true, so this wait only serves as a settle step after selecting
        // the tab before the pager position is checked.
        waitFor(() -> true);
        assertEquals(1, pager.getCurrentItem());
        // A floor with a plan shows a zoomable image page.
        assertNotNull(pageOf(pager, TouchImageView.class));
        tabs.getTabAt(2).select();
        waitFor(() -> true);
        // The floor whose url was blanked shows a placeholder text page instead of an image.
        assertEquals("Coming Soon", ((TextView) pageOf(pager, TextView.class)).getText().toString());
    }

    @Test
    public void venueMapShowsTheVenueAndTheDirectionsLinkOpensMaps() {
        MainActivity home = eventHome("alice@example.com", "secret123", "Tech Summit");
        tapText(moreTab(home), "Map");
        MapActivity map = follow(home, MapActivity.class);
        String shown = texts(map.getWindow().getDecorView());
        // The venue name and address must appear on consecutive lines of the screen's collected
        // text; the message argument prints that text if the check fails.
        assertTrue(shown, shown.contains("Messe Berlin\nMessedamm 22, 14055 Berlin"));
        assertEquals("Map", ((Toolbar) map.findViewById(R.id.toolbar)).getTitle().toString());

        // Bottom tab 1 shows the event info fragment that holds the static map.
        home.bottomTab.getTabAt(1).select();
        waitFor(() -> true);
        View info = shownFragment(home, EventInfoFragment.class).getView();
        View staticMap = info.findViewById(R.id.map_info);
        // The static map gets its click listener only after setup, so the test waits for it before
        // tapping.
        waitFor(staticMap::hasOnClickListeners);
        tap(staticMap);
        Intent directions = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // The directions link is a view intent on a maps query built from latitude, longitude and
        // the venue name in parentheses.
        assertEquals("http://maps.google.com/maps?q=loc:52.5065,13.2846 (Messe Berlin)", directions.getDataString());
    }

    @Test
    public void eventDocumentsOpenInTheViewer() throws Exception {
        MainActivity home = eventHome("alice@example.com", "secret123", "Tech Summit");
        tapText(moreTab(home), "Documents");
        EventDocs docs = follow(home, EventDocs.class);
        RecyclerView list = docs.findViewById(R.id.docs_list);
        waitFor(() -> findText(list, "Event Brochure") != null);
        // The list fills asynchronously, so the first title is awaited before the second is
        // checked.
        assertTrue(texts(list).contains("Exhibitor Manual"));

        // Tapping the first row opens that row's document, here Event Brochure.
        tap(list.getChildAt(0).findViewById(R.id.docs_row));
        OpenPDF viewer = follow(docs, OpenPDF.class);
        assertEquals("Event Brochure", ((Toolbar) viewer.findViewById(R.id.toolbar)).getTitle().toString());
        // The viewer loads an embedded document viewer url with the PDF's address URL-encoded, so
        // for example ':' becomes %3A and '/' becomes %2F.
        assertEquals("https://docs.google.com/gview?embedded=true&url="
                        + URLEncoder.encode("https://static.events.example/docs/brochure.pdf", "UTF-8"),
                shadowOf((WebView) viewer.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void receivedPushesAreListedAndASwipeDeletesOne() throws Exception {
        MainActivity home = eventHome("alice@example.com", "secret123", "Tech Summit");
        OneSignal.deliver(push(false, "chat", "7001", "Bob", "Sure, see you there."));
        OneSignal.deliver(push(false, "session_reminder", "501", "Keynote", "Starts in 10 minutes"));
        // Both pushes arrived while the home screen was open, so the unread count is 2.
        assertEquals(2, home.initNotificationCount());

        home.bottomTab.getTabAt(3).select();
        waitFor(() -> true);
        RecyclerView list = shownFragment(home, NotificationFragment.class).getView().findViewById(R.id.notification_list);
        // Rows are listed newest first, and opening the alerts tab resets the unread count to 0.
        assertEquals("Keynote\nStarts in 10 minutes\nBob\nSure, see you there.\n", texts(list));
        assertEquals(0, home.initNotificationCount());

        // Swiping position 0 removes the newest row, the Keynote reminder.
        swipe(list, 0);
        assertEquals("Bob\nSure, see you there.\n", texts(list));
        // The swipe also deletes from the notification database, leaving only the chat push
        // stored.
        assertEquals("chat", new NotificationDBHandler(home).getAllContacts().get(0).getActivity());
        assertEquals(1, new NotificationDBHandler(home).getContactsCount());

        // Tapping the remaining chat row must open ChatActivity for sender id 7001.
        tap(list.getChildAt(0).findViewById(R.id.notification_view));
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("7001", chat.getStringExtra("id"));

        // A push that arrives while another tab is shown is listed when the alerts are shown again, and the badge is hidden.
        tap(home.bottomTab.getTabAt(0).view);
        OneSignal.deliver(push(false, "announcement", "9001", "Welcome", "Doors open at 9"));
        tap(home.bottomTab.getTabAt(3).view);
        RecyclerView shown = shownFragment(home, NotificationFragment.class).getView().findViewById(R.id.notification_list);
        waitFor(() -> findText(shown, "Welcome") != null);
        assertEquals("Welcome\nDoors open at 9\nBob\nSure, see you there.\n", texts(shown));
        assertEquals(View.GONE, home.bottomTab.getTabAt(3).getCustomView().findViewById(R.id.bottom_tab_count).getVisibility());

        // So is one that arrives while the More tab, the alerts' neighbour, is shown; the badge then counts none unread.
        tap(home.bottomTab.getTabAt(4).view);
        OneSignal.deliver(push(false, "announcement", "9002", "Lunch", "Served at noon"));
        tap(home.bottomTab.getTabAt(3).view);
        waitFor(() -> true);
        // The list captured before leaving the tab is reused, so the new Lunch row must reach that
        // same list view, again newest first.
        assertEquals("Lunch\nServed at noon\nWelcome\nDoors open at 9\nBob\nSure, see you there.\n", texts(shown));
        assertEquals(View.GONE, home.bottomTab.getTabAt(3).getCustomView().findViewById(R.id.bottom_tab_count).getVisibility());
    }

    @Test
    public void openedPushesRouteToTheirScreens() throws Exception {
        eventHome("alice@example.com", "secret123", "Tech Summit");
        Application app = RuntimeEnvironment.getApplication();

        // Opening a push routes by its activity key: a session reminder opens that agenda item, an
        // announcement passes its id, a pending request asks for the connection screen, and an
        // update opens the store listing.
        OneSignal.open(push(false, "session_reminder", "501", "Keynote", "Starts soon"));
        // The app, not an activity, starts these screens, so the next started intent is read from
        // the application shadow.
        Intent reminder = shadowOf(app).getNextStartedActivity();
        assertEquals(AgendaDetailPage.class.getName(), reminder.getComponent().getClassName());
        assertEquals("501", reminder.getStringExtra("agenda_id"));

        OneSignal.open(push(false, "announcement", "9001", "Welcome", "Doors open at 9"));
        assertEquals("9001", shadowOf(app).getNextStartedActivity().getStringExtra("id"));
        OneSignal.open(push(false, "pending", "7002", "Dan", "New request"));
        assertEquals("connectionfrag", shadowOf(app).getNextStartedActivity().getStringExtra("work"));
        OneSignal.open(push(false, "update_app", "", "Update", "A new version"));
        assertEquals("market://details?id=com.valvinia.eapp", shadowOf(app).getNextStartedActivity().getDataString());

        // Two chat pushes in a row: each opens its chat (the second used to close at once). Chats that
        // earlier tests left open would still hold ChatActivity's "started" flag: this is a fresh app.
        Field started = ChatActivity.class.getDeclaredField("activityStarted");
        // The field is static, so set() takes null as its target; a missing field would throw
        // before any chat is opened.
        started.setAccessible(true);
        started.set(null, false);
        for (int i = 0; i < 2; i++) {
            OneSignal.open(push(false, "chat", "7001", "Bob", "Hi"));
            Intent chat = shadowOf(app).getNextStartedActivity();
            assertEquals("7001", chat.getStringExtra("id"));
            // Each chat intent is run through a full ChatActivity lifecycle; it must not already
            // be finishing after setup.
            ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class, chat).setup();
            assertFalse("chat " + i + " closed at once", screen.get().isFinishing());
            // Tearing the screen down before the next round starts the second chat from a closed
            // screen, as a separate push would.
            screen.pause().stop().destroy();
        }
    }

    @Test
    @Config(qualifiers = "h1200dp") // the event list lays out all three events
    public void checkedInVisitorIsAskedOnceToRateTheApp() {
        MainActivity home = eventHome("bob@example.com", "bobpass1", "Startup Expo");
        // The visitor is checked in at the running event, so the home screen prompts for a rating.
        waitFor(() -> rateDialog() != null);
        // The running event has asked for the location permission (check-in) meanwhile.
        while (shadowOf(home).getNextStartedActivity() != null) ;
        // The positive button is the Rate now choice.
        tap(rateDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> true);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=com.valvinia.eapp", store.getDataString());
        // The saved review entry named checkin must now be hidden, so the prompt is not shown
        // again.
        for (AppReviewModel review : new AppReviewSavedData().getAppReviewScreen(home)) {
            if (review.getReviewName().equals("checkin")) assertFalse(review.isShow());
        }
    }

    /** The More tab's demo row opens the FAQ, whose button books a demo. */
    @Test
    public void demoRowOpensTheFaqThatBooksADemo() {
        MainActivity home = openEventAs("alice@example.com", "secret123", "Tech Summit");
        // The More tab shows the demo row only for the app id "-1"; this build's id is 1.
        ReflectionHelpers.setField(AppController.getInstance(), "appID", "-1");
        tap(moreTab(home).findViewById(R.id.demo_book));
        HelpScreen help = follow(home, HelpScreen.class);
        RecyclerView questions = help.findViewById(R.id.question_list);
        // The FAQ list holds six questions, the first being how to find an event.
        assertEquals(6, questions.getAdapter().getItemCount());
        assertTrue(texts(questions).startsWith("How to find an event?\nPlease use the search option"));

        // The help screen's button opens the demo booking page.
        tap(help.findViewById(R.id.book_demo));
        assertEquals("https://calendly.com/example-team", shadowOf(help).getNextStartedActivity().getDataString());
    }

    // ---- helpers ----

    /** Signs in, opens the event's home and waits until its detail (floors, venue) is stored. */
    private static MainActivity eventHome(String email, String password, String event) {
        MainActivity home = openEventAs(email, password, event);
        waitFor(() -> {
            EventModel model = AppController.getInstance().getEventModel();
            // All three parts must be present: the stored event model, its floor models and its
            // tab names, which the floor plan and map screens read.
            return model != null && model.getFloorModels() != null && model.getTabName() != null;
        });
        return home;
    }

    /**
     * Only the pager's current child views are searched, and the first view of the given type is
     * returned.
     */
    private static View pageOf(ViewPager pager, Class<? extends View> type) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (type.isInstance(pager.getChildAt(i))) return pager.getChildAt(i);
        }
        // Fails the test when no page of that type is among the children.
        throw new AssertionError("no " + type.getSimpleName() + " page");
    }

    /** A push as OneSignal hands it over, addressed to Alice (1001). */
    private static OSNotification push(boolean inFocus, String activity, String id, String title, String message) throws JSONException {
        // The additional data carries the routing keys the app reads, activity and id, plus
        // receiver 1001; every call here passes inFocus false.
        OSNotification n = new OSNotification();
        n.isAppInFocus = inFocus;
        n.payload.title = title;
        n.payload.body = message;
        n.payload.additionalData = new JSONObject().put("activity", activity).put("id", id).put("receiver", "1001")
                .put("title", title).put("message", message).put("time", "10:00 AM");
        return n;
    }

    /** Swipes a row away through the list's own swipe handler (ItemTouchHelper's callback). */
    private static void swipe(RecyclerView list, int position) throws Exception {
        // Assumes the list's first item decoration is its ItemTouchHelper; any other decoration
        // there would fail the cast.
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        // The callback sits in a private field, so reflection is needed to call onSwiped directly,
        // skipping the touch gesture and animation.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper)).onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
        // Lets the removal and adapter update settle before the caller reads the list.
        waitFor(() -> true);
    }

    private static AlertDialog rateDialog() {
        // Searches every dialog shown so far for a showing AlertDialog whose positive button reads
        // Rate now.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE) != null
                    && "Rate now".contentEquals(((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).getText())) {
                return (AlertDialog) d;
            }
        }
        // Null means no rating prompt is showing yet, which the waits above poll for.
        return null;
    }
}
