package com.testing;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.activity.AppController;
import com.activity.EventAppLiveDetail;
import com.activity.MainActivity;
import com.activity.SearchEvent;
import com.activity.SelectEventScreen;
import com.activity.TicketInfo;
import com.activity.Fragment.Login;
import com.model.AppData;
import com.model.User;
import com.valvinia.eapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.EventServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: app start, choosing an event, sign-in. */
public class StartJobsTest extends JobTest {

    @Test
    public void firstStartListsTheAppsEventsAndTheUpcomingToggleFiltersThem() {
        SelectEventScreen list = launch();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitFor(() -> findText(rows, "Tech Summit") != null);
        assertNotNull(findText(rows, "Design Week"));

        tap(list.findViewById(R.id.switch_event_past));
        waitFor(() -> findText(rows, "Design Week") == null);
        assertNotNull(findText(rows, "Tech Summit"));
    }

    @Test
    public void choosingAnEventTheUserGoesToOpensItsHome() {
        signIn("alice@example.com", "secret123");
        MainActivity home = openEvent("Tech Summit");
        assertEquals("101", AppController.getInstance().getUser_2().getEvent_id());
        assertNotNull(home.getEventModel());
    }

    @Test
    public void choosingAnEventTheUserDoesNotGoToAsksFirst() {
        signIn("new@example.com", "newpass1");
        SelectEventScreen list = launch();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitFor(() -> findText(rows, "Tech Summit") != null);
        View row = findText(rows, "Tech Summit");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        tap(row);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(ask).getTitle().toString().startsWith("Do you want to attend"));
        tap(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        follow(list, MainActivity.class);
        assertEquals("101", AppController.getInstance().getUser_2().getEvent_id());
    }

    @Test
    public void signInRefusesAWrongPasswordAndAnUnknownEmailWithTheAppsMessages() {
        Login login = Robolectric.buildActivity(Login.class, new Intent(RuntimeEnvironment.getApplication(), Login.class)).setup().get();
        TextView message = login.findViewById(R.id.login_message);
        type(login, R.id.login_email, "alice@example.com");
        type(login, R.id.login_password, "wrong-one");
        tap(login.findViewById(R.id.login_submit));
        waitFor(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("Invalid password !!!", message.getText().toString());

        type(login, R.id.login_email, "nobody@example.com");
        tap(login.findViewById(R.id.login_submit));
        waitFor(() -> "Invalid email id please try again".contentEquals(message.getText()));
        assertNull(AppController.getInstance().getUser_2());
    }

    @Test
    public void signUpWithTheMailedOneTimePasswordSignsTheNewUserIn() {
        Login login = Robolectric.buildActivity(Login.class, new Intent(RuntimeEnvironment.getApplication(), Login.class)).setup().get();
        tap(login.findViewById(R.id.login_switch_mode));
        type(login, R.id.login_email, "frank@example.com");
        tap(login.findViewById(R.id.login_submit));
        waitFor(() -> login.findViewById(R.id.login_otp).getVisibility() == View.VISIBLE);
        type(login, R.id.login_otp, EventServer.start().otp("frank@example.com"));
        tap(login.findViewById(R.id.login_submit));
        waitFor(() -> AppController.getInstance().getUser_2() != null);
        assertEquals("frank@example.com", AppController.getInstance().getUser_2().getEmailID());
    }

    @Test
    public void searchingAnEventAppOpensTheEventListForTheChosenApp() {
        SearchEvent search = Robolectric.buildActivity(SearchEvent.class).setup().get();
        RecyclerView results = search.findViewById(R.id.search_event_list);
        ((EditText) search.findViewById(R.id.search_event_text)).setText("Design");
        waitFor(() -> findText(results, "Design Events") != null);
        tap(((View) findText(results, "Design Events").getParent()).findViewById(R.id.search_view_item));

        assertTrue(shadowOf(search).peekNextStartedActivity().getBooleanExtra("app_live", false));
        SelectEventScreen list = follow(search, SelectEventScreen.class);
        assertEquals("2", AppController.getInstance().getAppData().getAppId());
        waitFor(() -> findText(list.findViewById(R.id.recycler_view), "Tech Summit") != null);
    }

    @Test
    public void aSearchShorterThanFourLettersClearsTheResults() {
        SearchEvent search = Robolectric.buildActivity(SearchEvent.class).setup().get();
        RecyclerView results = search.findViewById(R.id.search_event_list);
        EditText text = search.findViewById(R.id.search_event_text);
        text.setText("Events");
        waitFor(() -> findText(results, "Design Events") != null);
        assertNotNull(findText(results, "Event App"));

        text.setText("Eve");
        waitFor(() -> results.getChildCount() == 0);
    }

    @Test
    public void myEventsListTheUsersEventsWithAnAppAndOpenTheirEventList() {
        signIn("alice@example.com", "secret123");
        SearchEvent search = Robolectric.buildActivity(SearchEvent.class).setup().get();
        View myEvents = search.findViewById(R.id.search_my_events);
        waitFor(() -> findText(myEvents, "Startup Expo") != null);
        View row = findText(myEvents, "Tech Summit");
        while (row.getId() != R.id.select_event_ll) row = (View) row.getParent();
        tap(row);

        follow(search, SelectEventScreen.class);
        assertEquals("Tech Summit", AppController.getInstance().getAppData().getName());
        assertEquals("1", AppController.getInstance().getAppData().getAppId());
    }

    @Test
    public void liveAppPageOfAnEventShowsItsTicketsAndOpensTheTicketInformation() {
        signIn("alice@example.com", "secret123");
        EventAppLiveDetail live = liveAppPage("single_event");
        waitFor(() -> findText(live.findViewById(android.R.id.content), "Tech Summit") != null);
        assertTrue(live.findViewById(R.id.tickets_price_ll).isShown());
        assertEquals("Free and paid", ((TextView) live.findViewById(R.id.event_ticket_type)).getText().toString());

        tap(live.findViewById(R.id.view_details));
        TicketInfo tickets = follow(live, TicketInfo.class);
        String shown = texts(tickets.findViewById(R.id.ticket_rows));
        assertTrue(shown, shown.contains("Day pass") && shown.contains("Full pass\nEUR 299") && shown.contains("Talks and workshops"));
    }

    @Test
    public void liveAppPageOfAMultiEventAppShowsTheAppAndLeadsToItsStorePage() {
        EventAppLiveDetail live = liveAppPage("multi_event");
        assertEquals("Event App", ((TextView) live.findViewById(R.id.event_name)).getText().toString());
        assertNull(AppController.getInstance().getAppData());

        tap(live.findViewById(R.id.download_app));
        assertEquals("https://play.google.com/store/apps/details?id=com.valvinia.eapp", shadowOf(live).getNextStartedActivity().getDataString());
    }

    /** Opens the live-app page as SelectEventScreen does for a live app: its AppData stored, the user on its event. */
    private static EventAppLiveDetail liveAppPage(String eventType) {
        AppData app = new AppData();
        app.setAppId("1");
        app.setName("Event App");
        app.setAndroidDomain("com.valvinia.eapp");
        app.setAndroidStatus("1");
        AppController.getInstance().saveAppData(app);
        User user = AppController.getInstance().getUser_2();
        if (user != null) {
            user.setEvent_id("101");
            AppController.getInstance().saveUser(user);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventAppLiveDetail.class).putExtra("event_type", eventType);
        return Robolectric.buildActivity(EventAppLiveDetail.class, intent).setup().get();
    }

}
