/*
 * Robolectric tests that walk the container app from its first screen to a chosen event app's
 * pages. A custom runner swaps in the container app's resource package, so every test sees that
 * app's layouts and ids. The `start` helper takes the user from the launcher through Login (as a
 * guest or signed in) and MainActivity to SearchEvent. `chooseApp` then types a query, waits for a
 * result and taps it, which lands on SelectEventScreen. Each test then follows the activity
 * started next and checks what it shows; later steps read state kept in the AppController
 * singleton.
 */
package com.testing;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.activity.AppController;
import com.activity.EventAppLiveDetail;
import com.activity.Fragment.Login;
import com.activity.MainActivity;
import com.activity.SearchEvent;
import com.activity.SelectEventScreen;
import com.activity.TicketInfo;
import com.valvinia.eapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The container app (app_id "28"): its start at the event-app search, my events and the live-app pages. */
@RunWith(ContainerAppJobsTest.ContainerApp.class)
public class ContainerAppJobsTest extends JobTest {

    /** Runs the tests on the container app's resources, which build-tools/AndroidPrep makes with app_id "28". */
    public static class ContainerApp extends RobolectricTestRunner {
        public ContainerApp(Class<?> test) throws InitializationError {
            super(test);
        }

        /**
         * Starts from the properties Robolectric would use and changes only the resource package
         * entry, so the other build settings stay as they are.
         */
        @Override
        protected Properties getBuildSystemApiProperties() {
            Properties app = new Properties();
            app.putAll(super.getBuildSystemApiProperties());
            // Points resource loading at the app28 package; without this the tests would load the
            // default app's resources and its ids would not match.
            app.setProperty("android_resource_apk", "target/app28.ap_");
            return app;
        }
    }

    @Test
    public void aNewUserGoesOnAsGuestAndChoosesASingleEventAppWhoseLivePageDetailsShowTheTickets() {
        // A guest searches "Design" and taps the single-event app "Design Events" in the results.
        SelectEventScreen app = chooseApp(start(null), "Design", "Design Events");
        // SelectEventScreen starts the live page only after its own work is done, so the test
        // waits until a started activity is queued before following it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        EventAppLiveDetail live = follow(app, EventAppLiveDetail.class);
        // The event's name can arrive after the page is built, so the test polls the whole content
        // view until "Design Forum" appears.
        waitFor(() -> findText(live.findViewById(android.R.id.content), "Design Forum") != null);
        assertTrue(live.findViewById(R.id.tickets_price_ll).isShown());

        tap(live.findViewById(R.id.view_details));
        // Reads every text in the ticket rows as one newline-joined string, so the name and price
        // of one ticket sit on adjacent lines.
        String shown = texts(follow(live, TicketInfo.class).findViewById(R.id.ticket_rows));
        // The joined string is the failure message, so a failing run shows what the rows actually
        // held.
        assertTrue(shown, shown.contains("Forum pass\nEUR 150") && shown.contains("Talks and studio visits"));
    }

    @Test
    public void theSingleEventLivePageStillShowsTheEventWhenTheScreenTurns() {
        SelectEventScreen app = chooseApp(start(null), "Design", "Design Events");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Takes the queued intent instead of calling `follow`, because the test needs an
        // ActivityController to recreate the activity later.
        Intent open = shadowOf(app).getNextStartedActivity();
        ActivityController<EventAppLiveDetail> live = Robolectric.buildActivity(EventAppLiveDetail.class, open).setup();
        waitFor(() -> findText(live.get().findViewById(android.R.id.content), "Design Forum") != null);

        // Recreating runs the destroy and create cycle of a rotation; the event must reload from
        // the saved state or the intent, or the second wait times out.
        live.recreate();
        waitFor(() -> findText(live.get().findViewById(android.R.id.content), "Design Forum") != null);
    }

    @Test
    public void choosingAMultiEventAppOpensItsMultiEventLivePageThatLeadsToItsStorePage() {
        SelectEventScreen app = chooseApp(start(null), "Craft", "Craft Fairs");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        EventAppLiveDetail live = follow(app, EventAppLiveDetail.class);
        // A multi-event app's live page shows the app's own name in event_name, not the name of
        // one event.
        assertEquals("Craft Fairs", ((TextView) live.findViewById(R.id.event_name)).getText().toString());

        tap(live.findViewById(R.id.download_app));
        // The download button starts a view intent whose data is the app's store page, read from
        // the next started activity.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.craftfairs", shadowOf(live).getNextStartedActivity().getDataString());
    }

    @Test
    public void aNewUserWhoSignsInAtTheStartSeesTheirEventsAndOpensTheirApp() {
        // Signs in with an account so the search screen also lists that user's own events.
        SearchEvent search = start("alice@example.com");
        View myEvents = search.findViewById(R.id.search_my_events);
        // Waiting for one event shows the list has loaded; tapping another then checks that any
        // row can be tapped, not only the first.
        waitFor(() -> findText(myEvents, "Startup Expo") != null);
        tapText(myEvents, "Tech Summit");

        follow(search, SelectEventScreen.class);
        // Choosing the event stores the app id in the AppController singleton, and the test checks
        // its value.
        assertEquals("1", AppController.getInstance().getAppID());
    }

    @Test
    public void aSearchShorterThanFourLettersClearsTheResults() {
        SearchEvent search = start(null);
        RecyclerView results = search.findViewById(R.id.search_event_list);
        // A six-letter query is long enough to search, and both matching apps appear.
        type(search, R.id.search_event_text, "Events");
        waitFor(() -> findText(results, "Design Events") != null);
        assertNotNull(findText(results, "Event App"));

        // Cutting the query to three letters must empty the list, so the test waits until the
        // RecyclerView holds no rows.
        type(search, R.id.search_event_text, "Eve");
        waitFor(() -> results.getChildCount() == 0);
    }

    /** The container start with nothing stored: Login, where the user goes on as guest (no email) or signs in; then the search. */
    private static SearchEvent start(String email) {
        // With nothing stored, the launcher activity hands over to Login, which `follow` returns.
        Login login = follow(launcher(), Login.class);
        // A null email means going on as a guest; any other value signs in with the shared test
        // password.
        if (email == null) {
            tap(login.findViewById(R.id.login_guest));
        } else {
            signIn(login, email, "secret123");
        }
        // Login starts MainActivity only after its sign-in or guest step finishes, so the test
        // waits for that before following.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // MainActivity in turn opens SearchEvent, which the two chained follows reach.
        return follow(follow(login, MainActivity.class), SearchEvent.class);
    }

    /** Searches the event apps and taps the app in the results. */
    private static SelectEventScreen chooseApp(SearchEvent search, String text, String app) {
        // The results list is looked up before typing so the wait below can poll the same view.
        RecyclerView results = search.findViewById(R.id.search_event_list);
        type(search, R.id.search_event_text, text);
        waitFor(() -> findText(results, app) != null);
        // Taps the row whose text matches the app name; the result must already be bound, which
        // the wait above ensures.
        tapText(results, app);
        return follow(search, SelectEventScreen.class);
    }
}
