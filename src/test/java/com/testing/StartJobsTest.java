/*
 * Drives the app's start through Robolectric: the event list on first launch and its upcoming/past
 * switch, choosing an event as a signed-in user, and the sign-in and sign-up forms. Each test
 * builds real activities against the stub EventServer backend and uses inherited JobTest helpers
 * to sign in, launch screens, tap, type and wait for conditions. The signed-in user and the chosen
 * event are read back from the AppController singleton.
 */
package com.testing;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.activity.AppController;
import com.activity.MainActivity;
import com.activity.SelectEventScreen;
import com.activity.Fragment.Login;
import com.valvinia.eapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.EventServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App start, choosing an event, sign-in. */
public class StartJobsTest extends JobTest {

    @Test
    public void firstStartListsTheAppsEventsAndTheUpcomingToggleFiltersThem() {
        SelectEventScreen list = launch();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The list fills from the stub backend asynchronously, so the test waits for one title
        // before it checks the other at once.
        waitFor(() -> findText(rows, "Tech Summit") != null);
        assertNotNull(findText(rows, "Design Week"));

        // Tapping the switch must remove Design Week from the rows while Tech Summit stays listed.
        tap(list.findViewById(R.id.switch_event_past));
        waitFor(() -> findText(rows, "Design Week") == null);
        assertNotNull(findText(rows, "Tech Summit"));
    }

    @Test
    public void choosingAnEventTheUserGoesToOpensItsHome() {
        signIn("alice@example.com", "secret123");
        MainActivity home = openEvent("Tech Summit");
        // Event id 101 is the stub's id for Tech Summit, so the stored user now points at the
        // chosen event.
        assertEquals("101", AppController.getInstance().getUser_2().getEvent_id());
        assertNotNull(home.getEventModel());
    }

    @Test
    public void choosingAnEventTheUserDoesNotGoToAsksFirst() {
        signIn("new@example.com", "newpass1");
        SelectEventScreen list = launch();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitFor(() -> findText(rows, "Tech Summit") != null);
        tapText(rows, "Tech Summit");
        // A user not yet attending the event gets a confirmation dialog instead of the home
        // screen; the wait requires the dialog to exist and be showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(ask).getTitle().toString().startsWith("Do you want to attend"));
        // Accepting with the positive button must start MainActivity; the test waits for that
        // intent, follows it, and checks that the choice was stored.
        tap(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        follow(list, MainActivity.class);
        assertEquals("101", AppController.getInstance().getUser_2().getEvent_id());
    }

    @Test
    public void signInRefusesAWrongPasswordAndAnUnknownEmailWithTheAppsMessages() {
        // setup() takes the login activity through create, start and resume, so its views exist
        // before typing.
        Login login = Robolectric.buildActivity(Login.class, new Intent(RuntimeEnvironment.getApplication(), Login.class)).setup().get();
        TextView message = login.findViewById(R.id.login_message);
        type(login, R.id.login_email, "alice@example.com");
        type(login, R.id.login_password, "wrong-one");
        tap(login.findViewById(R.id.login_submit));
        waitFor(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("Invalid password !!!", message.getText().toString());

        // Only the email changes and the wrong password stays typed, so this second refusal has to
        // come from the unknown address.
        type(login, R.id.login_email, "nobody@example.com");
        tap(login.findViewById(R.id.login_submit));
        waitFor(() -> "Invalid email id please try again".contentEquals(message.getText()));
        // Neither failed attempt may leave a signed-in user behind.
        assertNull(AppController.getInstance().getUser_2());
    }

    @Test
    public void signUpWithTheMailedOneTimePasswordSignsTheNewUserIn() {
        Login login = Robolectric.buildActivity(Login.class, new Intent(RuntimeEnvironment.getApplication(), Login.class)).setup().get();
        // In sign-up mode, submitting only the email has the stub issue a one-time password and
        // the form reveals the OTP field.
        tap(login.findViewById(R.id.login_switch_mode));
        type(login, R.id.login_email, "frank@example.com");
        tap(login.findViewById(R.id.login_submit));
        waitFor(() -> login.findViewById(R.id.login_otp).getVisibility() == View.VISIBLE);
        // The typed code is the one the stub server issued for this same address.
        type(login, R.id.login_otp, EventServer.start().otp("frank@example.com"));
        tap(login.findViewById(R.id.login_submit));
        waitFor(() -> AppController.getInstance().getUser_2() != null);
        assertEquals("frank@example.com", AppController.getInstance().getUser_2().getEmailID());
    }

    @Test
    public void anAttendanceCheckTheBackendCannotAnswerStopsTheSpinnerAndSaysSo() {
        signIn("new@example.com", "newpass1");
        SelectEventScreen list = launch();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Waiting for all requests to finish before stopping the server keeps the event list load
        // itself from failing.
        waitFor(() -> findText(rows, "Tech Summit") != null && requestsFinished());
        // With the backend stopped, the attendance check that the next tap triggers has to fail.
        EventServer.start().stop();
        tapText(rows, "Tech Summit");
        waitFor(this::requestsFinished);
        // On that failure the spinner must be hidden and a toast must say the check could not be
        // made.
        assertEquals(View.GONE, list.findViewById(R.id.progress_bar).getVisibility());
        assertEquals("Unable to check attendance, please try again.", ShadowToast.getTextOfLatestToast());
    }
}
