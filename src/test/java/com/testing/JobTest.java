package com.testing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.AppController;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.activity.MainActivity;
import com.activity.SelectEventScreen;
import com.activity.Fragment.MoreTab;
import com.activity.Fragment.Login;
import com.squareup.picasso.PicassoProvider;
import com.valvinia.eapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stubserver.EventServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the job tests: the backend stand-in runs, and the app's screens are driven as Android would. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    @Before
    public void startBackend() {
        EventServer.start().reset();
        // Android creates the manifest's providers at start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.valvinia.eapp.com.squareup.picasso");
        // On a device the public folders (Pictures, ...) lie in the external storage; Robolectric keeps them apart.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Each test has new storage folders, but its app shares the process, and with it the folders
        // FileProvider keeps from the first use, with the tests before it.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            synchronized (requests) {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) requests.add(request);
                if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) requests.remove(request);
            }
        });
    }

    /** The app's Volley requests of this test that have not finished yet. */
    private final Set<Request<?>> requests = new HashSet<>();

    public boolean requestsFinished() {
        synchronized (requests) { return requests.isEmpty(); }
    }

    /** A request still running when a test ends would be answered in the next test, to screens of another user. */
    @After
    public void finishRequests() {
        waitFor(this::requestsFinished);
    }

    /** Runs the main looper until the condition holds (network answers arrive from Volley's threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view as a user can: only one that is shown, with a width and a height. */
    public static void tap(View v) {
        waitFor(() -> true);
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0)
            fail("can't tap " + v + ": shown " + v.isShown() + ", size " + v.getWidth() + "x" + v.getHeight());
        v.performClick();
    }

    /** Taps a shown text where a user does: its nearest enclosing view that listens for taps. */
    public static void tapText(View root, String text) {
        View v = findText(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        tap(v);
    }

    /** Starts the activity that the given one asked Android to start, as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName()))
            fail("expected " + expected.getSimpleName() + " to start, got " + next);
        ActivityController<T> c = Robolectric.buildActivity(expected, next);
        return c.setup().get();
    }

    /** The visible texts of a view tree, one per line. */
    public static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Starts the app as the launcher does: MainActivity, which hands over to the event list while no event is chosen. */
    public static SelectEventScreen launch() {
        return follow(launcher(), SelectEventScreen.class);
    }

    /** MainActivity as the launcher starts it. */
    public static MainActivity launcher() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.valvinia.eapp");
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** Signs in through the app's Login screen and waits until the app has stored the user. */
    public static void signIn(String email, String password) {
        signIn(Robolectric.buildActivity(Login.class, new Intent(RuntimeEnvironment.getApplication(), Login.class)).setup().get(), email, password);
        // Login restarts the app at MainActivity; the test goes on from the launcher itself.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    /** Signs in on the given Login screen and waits until the app has stored the user. */
    public static void signIn(Login login, String email, String password) {
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        tap(login.findViewById(R.id.login_submit));
        waitFor(() -> AppController.getInstance().getUser_2() != null && email.equals(AppController.getInstance().getUser_2().getEmailID()));
    }

    /** Signs in, then opens the event's home. */
    public static MainActivity openEventAs(String email, String password, String event) {
        signIn(email, password);
        return openEvent(event);
    }

    /** Opens an event's home as a user does: the event list, a tap on its row, and Yes if asked to attend. */
    public static MainActivity openEvent(String eventName) {
        SelectEventScreen list = launch();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        int[] next = {0};
        waitFor(() -> {
            if (findText(rows, eventName) != null) return true;
            // A row below the screen is laid out once the list scrolls to it.
            if (rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0) rows.scrollToPosition(next[0]++ % rows.getAdapter().getItemCount());
            return false;
        });
        tapText(rows, eventName);
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        if (shadowOf(list).peekNextStartedActivity() == null)
            tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        MainActivity home = follow(list, MainActivity.class);
        waitFor(() -> true);
        return home;
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The shown TextView whose text is the given one, or null. */
    public static TextView findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The fragment of that class among those the activity shows. */
    public static <T extends Fragment> T shownFragment(FragmentActivity host, Class<T> type) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * Runs the action under Android's rule for apps targeting API 24 and later, on which a file Uri
     * handed to another app in an intent makes the launch throw; fails if one was handed out.
     */
    public static void withoutFileUriExposure(Runnable action) {
        List<Object> exposed = new ArrayList<>();
        StrictMode.VmPolicy policy = StrictMode.getVmPolicy();
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyListener(Runnable::run, exposed::add).build());
        try {
            action.run();
        } finally {
            StrictMode.setVmPolicy(policy);
        }
        assertEquals("[]", exposed.toString());
    }

    /** The event home's More tab, selected as a user selects it. */
    public static View moreTab(MainActivity home) {
        home.bottomTab.getTabAt(4).select();
        waitFor(() -> true);
        return shownFragment(home, MoreTab.class).getView();
    }
}
