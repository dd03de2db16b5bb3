/*
 * Robolectric tests that drive the real agenda, session, favourites and notes screens against the
 * EventServer backend as the user Alice at the event "Tech Summit". Each test opens the screen it
 * needs through the helpers below, acts on views as a user would, and waits on a condition before
 * asserting, because the screens load their data through requests that finish later. The helpers
 * share that pattern: tap, follow the started screen, then wait until its progress view is gone.
 * Stopping and restarting EventServer makes the backend unreachable in between, which is how the
 * retry tests work.
 */
package com.testing;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.activity.AgendaDetailPage;
import com.activity.AppController;
import com.activity.MainActivity;
import com.activity.MyFavouriteTabActivity;
import com.activity.SaveNotes;
import com.activity.Fragment.Agenda;
import com.activity.Fragment.AgendaFavourite;
import com.activity.Fragment.FilterAgenda;
import com.activity.Fragment.NotesTab;
import com.activity.Fragment.Settings;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;
import com.valvinia.eapp.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.EventServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Agenda, session reminders and bookmarks, session detail with rating and survey, session notes. */
public class AgendaJobsTest extends JobTest {

    @Test
    public void agendaFromTheScheduleShowsTabsByDayVenueAndTypeAndRefreshesOnPull() {
        Agenda agenda = openAgenda(aliceAt("Tech Summit"));
        assertEquals(Arrays.asList("ALL DAYS", "DAY 1", "DAY 2"), tabs(agenda));
        // The first tab of each grouping holds all sessions, five in the backend data for this
        // event.
        assertEquals(5, list(agenda, 0).getAdapter().getCount());
        // The same pager position shows a different group after each filter: here the day 2
        // sessions.
        assertEquals(Arrays.asList("Security Basics", "Closing Talk"), titles(list(agenda, 2)));

        filter(agenda, "By Venues");
        assertEquals(Arrays.asList("ALL VENUES", "HALL A", "HALL B"), tabs(agenda));
        assertEquals(Arrays.asList("Cloud Native Workshop", "Security Basics"), titles(list(agenda, 2)));

        filter(agenda, "By Type");
        assertEquals(Arrays.asList("ALL TYPES", "KEYNOTE", "PANEL", "WORKSHOP"), tabs(agenda));
        // The list is kept so the check after the pull reads the same view.
        ListView keynotes = list(agenda, 1);
        assertEquals(Arrays.asList("Opening Keynote", "Closing Talk"), titles(keynotes));

        // Page 1 under "By Type" is the KEYNOTE tab; the pull reloads it and its list must come
        // back unchanged.
        pull((Fragment) page(agenda, 1));
        assertEquals(Arrays.asList("Opening Keynote", "Closing Talk"), titles(keynotes));
    }

    @Test
    public void sessionReminderIsSetChangedAndRemovedAndTheSessionIsBookmarkedMeanwhile() {
        MainActivity home = aliceAt("Tech Summit");
        Agenda agenda = openAgenda(home);
        ListView day2 = list(agenda, 2);
        assertEquals("Security Basics", title(day2, 0));
        Dialog reminder = reminderDialog(shownRow(day2, 0));
        tap(reminder.findViewById(R.id.ten_minutes));
        waitFor(() -> "Reminder added".equals(ShadowToast.getTextOfLatestToast()));
        // The agenda screen reports the reminder change as its activity result, checked here as
        // code 5553.
        assertEquals(5553, shadowOf(agenda).getResultCode());

        // The favourites' agenda tab lists it with the 10 minutes the backend stored; change to 30.
        AgendaFavourite favourites = openFavourites(home);
        ListView bookmarked = favourites.getView().findViewById(R.id.lv_agenda);
        // The favourites list has its own order, so the row is found by title, not by the agenda
        // position.
        reminder = reminderDialog(shownRow(bookmarked, titles(bookmarked).indexOf("Security Basics")));
        assertEquals("Modify reminder", ((TextView) reminder.findViewById(R.id.text_subject)).getText().toString());
        assertEquals(View.VISIBLE, reminder.findViewById(R.id.tick_ten).getVisibility());
        tap(reminder.findViewById(R.id.thirty_minutes));
        // The toast count stands for the second answer; only the first toast's text is checked.
        waitFor(() -> ShadowToast.shownToastCount() == 2);

        // The pull reloads from the backend, so the tick seen next is the stored 30 minutes, not
        // leftover view state.
        pull(favourites);
        reminder = reminderDialog(shownRow(bookmarked, titles(bookmarked).indexOf("Security Basics")));
        assertEquals(View.VISIBLE, reminder.findViewById(R.id.tick_thirty).getVisibility());
        tap(reminder.findViewById(R.id.no_alert));
        waitFor(() -> "Reminder removed".equals(ShadowToast.getTextOfLatestToast()));
        // Removing the reminder also drops the bookmark; the pull after it confirms the backend
        // agrees, while other bookmarks stay.
        assertFalse(titles(bookmarked).contains("Security Basics"));
        pull(favourites);
        assertFalse(titles(bookmarked).contains("Security Basics"));
        assertTrue(titles(bookmarked).contains("Opening Keynote"));
    }

    @Test
    public void sessionReminderPushOpensTheSessionWhichIsRatedAndSurveyed() throws Exception {
        aliceAt("Tech Summit");
        AgendaDetailPage session = openFromPush("505");
        View screen = session.getWindow().getDecorView();
        assertNotNull(findText(screen, "Closing Talk"));
        assertNotNull(findText(screen, "04:00 PM to 05:00 PM"));
        assertNotNull(findText(screen, "Hall A"));
        assertNotNull(findText(screen, "Ben Builder"));
        TextView description = session.findViewById(R.id.agenda_description);
        // The long description starts cut short with "...Show more"; a tap shows it all with "Show
        // less".
        assertTrue(description.getText().toString().endsWith("and where...Show more"));
        tap(description);
        assertTrue(description.getText().toString().endsWith("where the community meets next....Show less"));

        // The event's survey: the mandatory rating question, then the optional one.
        // Another dialog (the screen's requests) may show first: wait for the question itself.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "How would you rate this session?") != null);
        View question = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The first child of custom_layout holds the rating faces; tapping its child at index 3
        // chooses one, which the mandatory question needs before submit.
        ViewGroup smileys = (ViewGroup) ((ViewGroup) question.findViewById(R.id.custom_layout)).getChildAt(0);
        tap(smileys.getChildAt(3));
        tap(question.findViewById(R.id.submit));
        Dialog optional = ShadowDialog.getLatestDialog();
        assertNotNull(findText(optional.getWindow().getDecorView(), "What did you like most?"));
        tap(optional.findViewById(R.id.next));

        ((RatingBar) session.findViewById(R.id.rate_session_after)).setRating(4);
        tap(session.findViewById(R.id.rate_session_after_button));
        waitFor(() -> "Sent successfully ".equals(ShadowToast.getTextOfLatestToast()));

        // Next time the stored rating is shown and the answered survey is not asked again.
        int dialogs = ShadowDialog.getShownDialogs().size();
        AgendaDetailPage again = openFromPush("505");
        assertEquals(4f, ((RatingBar) again.findViewById(R.id.rate_session_after)).getRating(), 0f);
        idle(1500);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void sessionNotesAreListedAndAddedAndAllNotesOpenTheirSession() throws Exception {
        MainActivity home = aliceAt("Tech Summit");
        // Session 501 is "Opening Keynote", which already has the note "Ask about the roadmap" in
        // the backend.
        SaveNotes notes = openNotes(openFromPush("501"));
        View screen = notes.getWindow().getDecorView();
        assertNotNull(findText(screen, "Opening Keynote"));
        assertNotNull(findText(screen, "Ask about the roadmap"));
        ((EditText) notes.findViewById(R.id.noteText)).setText("Bring the slides");
        tap(notes.findViewById(R.id.buttonSend));
        RecyclerView list = notes.findViewById(R.id.notes_list);
        waitFor(() -> findText(list, "Bring the slides") != null);
        // A sent note clears the input field.
        assertEquals("", ((EditText) notes.findViewById(R.id.noteText)).getText().toString());

        // All notes: More, the profile, its notes; a note opens the notes of its session.
        tap(moreTab(home).findViewById(R.id.ll_profile));
        Settings profile = follow(home, Settings.class);
        TextView count = profile.findViewById(R.id.notes_count);
        // The profile loads the notes count later; the notes row is opened only once a non-zero
        // count is shown.
        waitFor(() -> count.getText().length() > 0 && !"0".contentEquals(count.getText()));
        tap(profile.findViewById(R.id.notes_ll));
        NotesTab all = follow(profile, NotesTab.class);
        RecyclerView allList = all.findViewById(R.id.agenda_notes_list);
        waitFor(() -> findText(allList, "Bring the slides") != null);
        View note = findText(allList, "Bring the slides");
        while (note.findViewById(R.id.total_row) == null) note = (View) note.getParent();
        tap(note.findViewById(R.id.total_row));
        SaveNotes ofSession = follow(all, SaveNotes.class);
        View sessionNotes = ofSession.getWindow().getDecorView();
        waitFor(() -> findText(sessionNotes, "Ask about the roadmap") != null);
        assertNotNull(findText(sessionNotes, "Opening Keynote"));
        assertNotNull(findText(sessionNotes, "Bring the slides"));
    }

    @Test
    public void sessionWithoutNotesSaysSoAndABlankNoteIsNotSent() throws Exception {
        // An event without survey questions: the session opens and asks nothing.
        EventServer.start().find("events", "101").add("questions", new JsonArray());
        aliceAt("Tech Summit");
        int dialogs = ShadowDialog.getShownDialogs().size();
        AgendaDetailPage session = openFromPush("503");
        // Waiting for all requests means a late survey dialog would already be counted by the
        // check that follows.
        waitFor(this::requestsFinished);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        SaveNotes notes = openNotes(session);
        TextView empty = notes.findViewById(R.id.default_text);
        assertEquals("No notes found", empty.getText().toString());
        ((EditText) notes.findViewById(R.id.noteText)).setText("   ");
        tap(notes.findViewById(R.id.buttonSend));
        // A note of only spaces sends nothing: no progress is shown and the empty text stays.
        assertEquals(View.GONE, notes.findViewById(R.id.progress_bar).getVisibility());
        assertEquals("No notes found", empty.getText().toString());
    }

    @Test
    public void favouritesOfferARetryWhileTheBackendCannotBeReached() {
        MainActivity home = aliceAt("Tech Summit");
        // The backend is stopped before the favourites load, so the first load fails and the
        // problem view shows.
        EventServer.start().stop();
        AgendaFavourite favourites = openFavourites(home);
        View problem = favourites.getView().findViewById(R.id.con_problem_view);
        assertEquals(View.VISIBLE, problem.getVisibility());

        EventServer.start();
        tap(problem);
        ListView bookmarked = favourites.getView().findViewById(R.id.lv_agenda);
        // The adapter is null until a load succeeds, hence the null check before reading titles.
        waitFor(() -> bookmarked.getAdapter() != null && titles(bookmarked).contains("Opening Keynote"));
    }

    @Test
    public void aSessionOpenedWhileTheBackendCannotBeReachedOffersARetry() throws Exception {
        aliceAt("Tech Summit");
        // Waiting for the event model and for all requests first means only the session's own
        // requests meet the stopped backend.
        waitFor(() -> AppController.getInstance().getEventModel() != null && requestsFinished());
        EventServer.start().stop();
        AgendaDetailPage session = openFromPush("501");
        View problem = session.findViewById(R.id.no_internet);
        assertEquals(View.VISIBLE, problem.getVisibility());

        EventServer.start();
        tap(problem);
        waitFor(() -> findText(session.getWindow().getDecorView(), "Opening Keynote") != null);
    }

    // ---- helpers ----

    private static MainActivity aliceAt(String event) {
        return openEventAs("alice@example.com", "secret123", event);
    }

    /** The event home's "Tap to see all" under its schedule. */
    private static Agenda openAgenda(MainActivity home) {
        // The schedule block of the home appears only after its data has loaded.
        waitFor(() -> home.findViewById(R.id.rl_agenda) != null && home.findViewById(R.id.rl_agenda).getVisibility() == View.VISIBLE);
        tap(home.findViewById(R.id.check_full_agenda));
        Agenda agenda = follow(home, Agenda.class);
        waitFor(() -> true);
        return agenda;
    }

    /** The More tab's favourites row; returns its agenda tab once it has stopped loading. */
    private static AgendaFavourite openFavourites(MainActivity home) {
        tap(moreTab(home).findViewById(R.id.rl_bookmark));
        MyFavouriteTabActivity screen = follow(home, MyFavouriteTabActivity.class);
        // The favourites screen holds several fragments; the agenda one is picked by type.
        AgendaFavourite favourites = fragment(screen.getSupportFragmentManager().getFragments(), AgendaFavourite.class);
        waitFor(() -> favourites.getView().findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return favourites;
    }

    /** The user taps a session-reminder push addressed to Alice; returns the session once shown. */
    private static AgendaDetailPage openFromPush(String sessionId) throws Exception {
        OSNotification push = new OSNotification();
        push.payload.title = "Session reminder";
        // The payload gives the kind of push, the receiving user's id and the session id, which
        // decides the session that opens.
        push.payload.additionalData = new JSONObject().put("activity", "session_reminder").put("receiver", "1001").put("id", sessionId);
        OneSignal.open(push);
        // Robolectric records the started activity but does not launch it, so the test builds it
        // from the recorded intent and checks that it is the session screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AgendaDetailPage.class.getName(), next.getComponent().getClassName());
        AgendaDetailPage session = Robolectric.buildActivity(AgendaDetailPage.class, next).setup().get();
        waitFor(() -> session.findViewById(R.id.show_progress).getVisibility() == View.GONE);
        return session;
    }

    /** The session's notes button; returns the notes screen once loaded. */
    private static SaveNotes openNotes(AgendaDetailPage session) {
        tap(session.findViewById(R.id.second_button));
        SaveNotes notes = follow(session, SaveNotes.class);
        waitFor(() -> notes.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return notes;
    }

    private static void filter(Agenda agenda, String choice) {
        tap(agenda.findViewById(R.id.filter));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The index follows the filter dialog's item order; a choice not listed gives -1.
        int item = Arrays.asList("By Days", "By Venues", "By Type").indexOf(choice);
        dialog.getListView().performItemClick(null, item, item);
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> true);
    }

    private static List<String> tabs(Agenda agenda) {
        TabLayout tabs = agenda.findViewById(R.id.tabs_agenda);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) out.add(tabs.getTabAt(i).getText().toString());
        return out;
    }

    private static FilterAgenda page(Agenda agenda, int position) {
        ViewPager pager = agenda.findViewById(R.id.agenda_view_pager);
        // Selecting the page first makes the pager show it, so the fragment has a view to search.
        pager.setCurrentItem(position);
        waitFor(() -> true);
        return (FilterAgenda) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position);
    }

    private static ListView list(Agenda agenda, int position) {
        return page(agenda, position).getView().findViewById(R.id.lv_agenda);
    }

    /** Pull to refresh: the layout shows its spinner and calls the page, which stops it once the answer is shown. */
    private static void pull(Fragment page) {
        SwipeRefreshLayout layout = page.getView().findViewById(R.id.refresh_layout);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) page).onRefresh();
        waitFor(() -> !layout.isRefreshing());
    }

    /** A row as the list's adapter builds it, with its listeners. */
    private static View row(ListView list, int position) {
        // A null convert view makes the adapter build a fresh row, so rows off screen can be read
        // too.
        return list.getAdapter().getView(position, null, list);
    }

    /** The row of the list at that position as the list shows it, scrolled into view. */
    private static View shownRow(ListView list, int position) {
        list.setSelection(position);
        waitFor(() -> true);
        // getChildAt counts only visible rows: with position 12 and first visible 9 it takes child
        // 3.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static Dialog reminderDialog(View row) {
        tap(row.findViewById(R.id.agendaReminder));
        return ShadowDialog.getLatestDialog();
    }

    private static String title(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_agenda_title)).getText().toString();
    }

    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        // Titles come in adapter order and include rows that are not on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(title(list, i));
        return out;
    }

    private static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) if (type.isInstance(f)) return type.cast(f);
        // Failing with the type name tells which screen part was missing.
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Lets the backend answer for a while (for something that must not happen). */
    private static void idle(long millis) {
        // A wall-clock deadline, so the wait ends after the given time whatever the backend does.
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
