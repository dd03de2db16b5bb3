/*
 * Drives the event app's people screens end to end under Robolectric, against data held by the
 * EventServer backend. The screens covered are the speaker and visitor lists, session check-in,
 * and the VBCard profile card in its speaker, visitor, exhibitor, session, badge, feed and chat
 * modes. Each test signs in with openEventAs and moves from screen to screen with follow. It hands
 * a finished screen's result code back to its caller with back(). The row helpers find a list row
 * by the SpeakerAndVisitorModel name through findModel, scroll it in with row, then tap it or its
 * buttons. Several tests edit the backend's lists before the event opens, so the app's first fetch
 * already sees the change.
 */
package com.testing;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.AppController;
import com.activity.ChatActivity;
import com.activity.MainActivity;
import com.activity.MyFavouriteTabActivity;
import com.activity.SaveNotes;
import com.activity.VBCard;
import com.activity.Fragment.Badge;
import com.activity.Fragment.ExhibitorFavourite;
import com.activity.Fragment.Feeds;
import com.activity.Fragment.Speaker;
import com.activity.Fragment.SpeakerFavourite;
import com.activity.Fragment.Visitors;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.model.Connection_Model;
import com.model.SpeakerAndVisitorModel;
import com.valvinia.eapp.R;
import com.zxing.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stubserver.EventServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Speakers, visitors, session check-in and the profile card VBCard in its modes. */
public class PeopleJobsTest extends JobTest {

    // ---- speakers ----

    @Test
    public void speakersAreListedFollowedUnfollowedAndShownInTheFavourites() {
        MainActivity home = openEventAs("alice@example.com", "secret123", "Tech Summit");
        // The More tab view with id 13 leads to the Speaker screen; fromMore taps it and follows
        // the activity it starts.
        Speaker speakers = fromMore(home, 13, Speaker.class);
        ListView list = speakers.findViewById(R.id.speaker_and_visitor_list);
        // The event's backend data holds four speakers; rowCount leaves out list footers, so a
        // loading or end footer never changes the count.
        waitFor(() -> rowCount(list) == 4);
        // The expected text assumes texts joins the shown lines with newlines, so the first row's
        // name, title and place come before the second row's name.
        assertTrue(texts(list).startsWith("Ada Keynote\nCTO, Cloudworks\nLondon, United Kingdom\nBen Builder\n"));

        // Following a speaker who is not yet followed needs no confirmation and is answered by a
        // toast; unfollowing goes through the dialog below.
        tap(row(list, "Ben Builder").findViewById(R.id.connect_btn));
        waitFor(() -> "You are following Ben Builder".equals(ShadowToast.getTextOfLatestToast()));
        tap(row(list, "Ada Keynote").findViewById(R.id.connect_btn));
        // The dialog is read right after the tap, so the confirmation must already be showing when
        // tap returns.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(findText(confirm.getWindow().getDecorView(), "Unfollow Ada Keynote?"));
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        // An unfollow leaves the row's connect status at "0"; the speaker card test shows a follow
        // leaving "1".
        waitFor(() -> "0".equals(model(list, "Ada Keynote").getConnectStatus()));

        // The favourites' speaker tab shows what the backend now holds: Ben, no longer Ada.
        MyFavouriteTabActivity favourites = fromMore(home, R.id.rl_bookmark, MyFavouriteTabActivity.class);
        // Tab index 2 of the favourites screen is the one holding the SpeakerFavourite fragment.
        ListView favs = favouritesTab(favourites, 2, SpeakerFavourite.class);
        waitFor(() -> rowCount(favs) == 1);
        assertEquals("Ben Builder", model(favs, 0).getName());
        tapRow(favs, "Ben Builder");
        // The card opened from the favourites reflects the follow made above, so its first button
        // reads Following.
        VBCard card = follow(favourites, VBCard.class);
        assertEquals("Following", text(card, R.id.first_button));
    }

    @Test
    public void aLongSpeakersListEndsWithNoMoreResults() {
        // The speakers list is edited before the event opens, so the app's first fetch already
        // returns the 30 extra entries.
        JsonArray speakers = EventServer.start().list("speakers");
        // Ids are "29" followed by n, so n = 1 gives "291" and n = 30 gives "2930"; each entry
        // belongs to event "101" and is named "Speaker n".
        for (int n = 1; n <= 30; n++) speakers.add(JsonParser.parseString("{\"id\": \"29" + n + "\", \"event\": \"101\", \"name\": \"Speaker " + n + "\"}"));
        MainActivity home = openEventAs("alice@example.com", "secret123", "Tech Summit");
        Speaker screen = fromMore(home, 13, Speaker.class);
        ListView list = screen.findViewById(R.id.speaker_and_visitor_list);
        // Four speakers from the fixture plus the 30 added: 4 + 30 = 34 rows.
        waitFor(() -> rowCount(list) == 34);
        // scrollToEnd reports an idle scroll to the Speaker screen, which may ask for another
        // page; requestsFinished then waits until that request has settled.
        scrollToEnd(screen, list);
        waitFor(this::requestsFinished);
        // Selecting the last position again lays out the end of the list, so the footer's text can
        // be found among its children.
        list.setSelection(list.getCount() - 1);
        waitFor(() -> true);
        assertNotNull(findText(list, "No more results"));
    }

    // ---- visitors ----

    @Test
    public void visitorsArePagedSearchedAndSentAConnectionRequest() {
        MainActivity home = openEventAs("alice@example.com", "secret123", "Tech Summit");
        // The More tab view with id 11 leads to the Visitors screen.
        Visitors visitors = fromMore(home, 11, Visitors.class);
        ListView list = visitors.findViewById(R.id.speaker_and_visitor_list);
        // 30 a page; the app's contact (Carol) is left out of the list.
        waitFor(() -> rowCount(list) == 29);
        // findModel returns null when no row has the name, which is how the excluded contact is
        // checked.
        assertNull(findModel(list, "Carol Organiser"));
        scrollToEnd(visitors, list);
        // The next page adds seven rows: 29 + 7 = 36.
        waitFor(() -> rowCount(list) == 36);
        // A further idle scroll at the end loads no more rows, so the footer changes to its end
        // text.
        scrollToEnd(visitors, list);
        list.setSelection(list.getCount() - 1);
        waitFor(() -> true);
        assertNotNull(findText(list, "No more results"));

        // A search replaces the paged list with the matches only, which here is a single row.
        search(visitors, "Visitor 7");
        waitFor(() -> rowCount(list) == 1);
        // The connect button on a visitor who is not a connection sends a request and confirms it
        // with a toast.
        tap(row(list, "Visitor 7").findViewById(R.id.connect_btn));
        waitFor(() -> "Request sent to Visitor 7".equals(ShadowToast.getTextOfLatestToast()));

        // A new search reads the request back from the backend: it is pending.
        search(visitors, "Visitor 7");
        // Both conditions are checked in one wait because the new search replaces the rows; a
        // check on the old single row could pass too early.
        waitFor(() -> rowCount(list) == 1 && "pending".equals(model(list, 0).getConnectStatus()));
        tap(row(list, "Visitor 7").findViewById(R.id.connect_btn));
        // A pending request is handled without a backend call, so the toast is read without
        // waiting.
        assertEquals("Request pending", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAVisitorOpensAFriendsChatOthersCardsAndKnowsYou() {
        MainActivity home = openEventAs("alice@example.com", "secret123", "Tech Summit");
        Visitors visitors = fromMore(home, 11, Visitors.class);
        ListView list = visitors.findViewById(R.id.speaker_and_visitor_list);
        waitFor(() -> rowCount(list) == 29);

        // Tapping one's own row only shows a toast and starts no screen.
        tapRow(list, "Alice Demo");
        assertEquals("This is you", ShadowToast.getTextOfLatestToast());
        tapRow(list, "Bob Visitor");
        // Tapping a connected visitor's row starts ChatActivity, and the "id" extra carries the
        // connection id "7001".
        Intent chat = shadowOf(visitors).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("7001", chat.getStringExtra("id"));
        // A friend's connect button offers a worded choice of a note or a chat.
        tap(row(list, "Bob Visitor").findViewById(R.id.connect_btn));
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertNotNull(findText(chooser.getWindow().getDecorView(), "Chat"));
        assertNotNull(findText(chooser.getWindow().getDecorView(), "Take note"));
        // The note choice starts a screen whose Connection_Model extra has its note flag set.
        tap(chooser.findViewById(R.id.note_button));
        assertTrue(((Connection_Model) shadowOf(visitors).getNextStartedActivity()
                .getSerializableExtra("Connection_Pending_model")).isNote());

        // Tapping the picture of a visitor opens their card instead of a chat.
        tap(row(list, "Dan Designer").findViewById(R.id.profile_pic));
        VBCard card = follow(visitors, VBCard.class);
        assertEquals("Dan Designer", text(card, R.id.user_profile_name));
    }

    // ---- session check-in ----

    @Test
    public void anOrganiserChecksAVisitorInToASessionOnce() {
        // This account is an organiser of Startup Expo, which gives the session card its check-in
        // button.
        MainActivity home = openEventAs("carol@example.com", "carolpass", "Startup Expo");
        // The contact flag on the user is set after loading, so the test waits for it before
        // opening any card that depends on the role.
        waitFor(() -> AppController.getInstance().getUser_2().isEventContact());
        VBCard session = sessionCard(speakerCard(home, "Farah Founder"), "Pitch Session");
        // The card hides its progress view once its checked-in list has loaded; the button text is
        // only read after that.
        waitFor(() -> session.findViewById(R.id.show_progress).getVisibility() == View.GONE);
        assertEquals("Start checked-In Visitors", text(session, R.id.add_more));

        tap(session.findViewById(R.id.add_more));
        // The add_more button reopens Visitors in a check-in mode, titled "Check in Visitors".
        Visitors checkIn = follow(session, Visitors.class);
        ListView list = checkIn.findViewById(R.id.speaker_and_visitor_list);
        // Only the two visitors offered for check-in at this session are listed.
        waitFor(() -> rowCount(list) == 2);
        assertNotNull(findText(checkIn.getWindow().getDecorView(), "Check in Visitors"));
        tap(row(list, "Alice Demo").findViewById(R.id.connect_btn));
        waitFor(() -> "Checked in successfully Alice Demo".equals(ShadowToast.getTextOfLatestToast()));
        // The second tap is refused from what the row already holds, so the toast is read without
        // waiting for the backend.
        tap(row(list, "Alice Demo").findViewById(R.id.connect_btn));
        assertEquals("Already checked in", ShadowToast.getTextOfLatestToast());

        // Back on the session card, the checked-in list is read again from the backend: one face.
        back(checkIn, session);
        // 8001 is the result code the check-in screen leaves for the card when backed out of.
        assertEquals(8001, shadowOf(checkIn).getResultCode());
        waitFor(() -> session.findViewById(R.id.show_progress).getVisibility() == View.GONE);
        // One checked-in visitor fills the first face slot and leaves the second hidden.
        assertEquals(View.VISIBLE, session.findViewById(R.id.visitor_one).getVisibility());
        assertEquals(View.GONE, session.findViewById(R.id.visitor_two).getVisibility());
    }

    // ---- the profile card in each mode ----

    @Test
    public void theVisitorCardConnectsAndOffersAFriendChatAndNotes() {
        MainActivity home = openEventAs("alice@example.com", "secret123", "Tech Summit");
        Visitors visitors = fromMore(home, 11, Visitors.class);
        ListView list = visitors.findViewById(R.id.speaker_and_visitor_list);
        waitFor(() -> rowCount(list) == 29);
        // The visitor_profile area of a row opens the visitor's card, where the row itself would
        // open a chat for a connection.
        tap(row(list, "Visitor 8").findViewById(R.id.visitor_profile));
        VBCard card = follow(visitors, VBCard.class);
        String shown = texts(card.getWindow().getDecorView());
        // The shown text is passed as the assertion message, so a failure prints what the card
        // displayed.
        assertTrue(shown, shown.contains("Visitor 8\n") && shown.contains("Engineer at Company 8") && shown.contains("Berlin, Germany"));
        assertEquals("Connect", text(card, R.id.first_button));
        tap(card.findViewById(R.id.first_button));
        // The button turns to Request pending only after the backend has answered, hence the wait.
        waitFor(() -> "Request pending".equals(text(card, R.id.first_button)));
        back(card, visitors);
        // The card's result code tells the visitor list to reload; the wait below sees the pending
        // status that the backend now returns.
        assertEquals(5552, shadowOf(card).getResultCode());
        waitFor(() -> rowCount(list) == 29 && "pending".equals(model(list, "Visitor 8").getConnectStatus()));

        tap(row(list, "Bob Visitor").findViewById(R.id.visitor_profile));
        VBCard friend = follow(visitors, VBCard.class);
        // For a connected visitor the card offers a message and a note instead of Connect.
        assertEquals("Send message", text(friend, R.id.first_button));
        assertEquals("Take note", text(friend, R.id.second_button));
        tap(friend.findViewById(R.id.second_button));
        Intent notes = shadowOf(friend).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), notes.getComponent().getClassName());
        Connection_Model connection = (Connection_Model) notes.getSerializableExtra("Connection_Pending_model");
        // The note screen gets the same connection id that the list row's chat used.
        assertEquals("7001", connection.getConnectionId());
        assertTrue(connection.isNote());
    }

    @Test
    public void theSpeakerCardFollowsTheSpeakerAfterOneOfTheirSessionsWasOpened() {
        MainActivity home = openEventAs("alice@example.com", "secret123", "Tech Summit");
        Speaker speakers = fromMore(home, 13, Speaker.class);
        ListView list = speakers.findViewById(R.id.speaker_and_visitor_list);
        waitFor(() -> rowCount(list) == 4);
        tapRow(list, "Ben Builder");
        VBCard card = follow(speakers, VBCard.class);
        assertEquals("Follow", text(card, R.id.first_button));
        // The speaker card lists the speaker's sessions by title.
        assertNotNull(findText(card.getWindow().getDecorView(), "Cloud Native Workshop"));

        // sessionCard taps the session title and follows the card the speaker card starts once its
        // data is in.
        VBCard session = sessionCard(card, "Closing Talk");
        assertEquals("Closing Talk", text(session, R.id.user_profile_name));
        // Leaving the session card with back must also close the wait dialog that the speaker card
        // showed while opening it.
        session.onBackPressed();
        assertFalse("the wait dialog stays on the speaker card", ShadowDialog.getLatestDialog().isShowing());

        // The speaker card's first button follows the speaker; its text changes once the backend
        // has answered.
        tap(card.findViewById(R.id.first_button));
        waitFor(() -> "Following".equals(text(card, R.id.first_button)));
        assertEquals("You are following Ben Builder", ShadowToast.getTextOfLatestToast());
        back(card, speakers);
        // 5557 is the result code the speaker card leaves, which makes the speaker list reload.
        assertEquals(5557, shadowOf(card).getResultCode());
        // The list reloads from the backend, where Ben is now followed.
        waitFor(() -> rowCount(list) == 4 && "1".equals(model(list, "Ben Builder").getConnectStatus()));
    }

    @Test
    public void theExhibitorCardRequestsAMeetingAndRemovesTheBookmark() {
        MainActivity home = openEventAs("alice@example.com", "secret123", "Tech Summit");
        MyFavouriteTabActivity favourites = fromMore(home, R.id.rl_bookmark, MyFavouriteTabActivity.class);
        ListView favs = favouritesTab(favourites, 1, ExhibitorFavourite.class);
        // The wait also requires a laid-out child, since the next line reads the first child view
        // directly.
        waitFor(() -> rowCount(favs) == 1 && favs.getChildCount() > 0);
        tap(favs.getChildAt(0).findViewById(R.id.rl_exhibitor));
        VBCard card = follow(favourites, VBCard.class);
        // The exhibitor card shows the company name and, as it is in the favourites, a Bookmarked
        // button.
        assertEquals("Cloudworks", text(card, R.id.user_profile_name));
        assertEquals("Bookmarked", text(card, R.id.first_button));

        // Meeting: the picker opens on the event's first day; a morning slot is tapped.
        tap(card.findViewById(R.id.second_button));
        // The second button opens the meeting dialog, whose date picker starts on the event's
        // first day.
        Dialog meeting = ShadowDialog.getLatestDialog();
        // Choosing the morning fills the slot list, which is read only after the wait.
        tap(meeting.findViewById(R.id.morning_text));
        waitFor(() -> true);
        // This overload of tap sends a touch to the centre of the slot row with that text, since
        // the slot list is a RecyclerView.
        tap(meeting.findViewById(R.id.schedule_list), "09:00 AM - 09:15 AM");
        tap(meeting.findViewById(R.id.schedule_meeting));
        // The dialog closes as soon as the request is sent; the toast, with its trailing space,
        // comes after the backend answers.
        assertFalse(meeting.isShowing());
        waitFor(() -> "Sent successfully ".equals(ShadowToast.getTextOfLatestToast()));

        tap(card.findViewById(R.id.first_button));
        // Removing the bookmark asks for confirmation; the positive button confirms it.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> "Bookmark".equals(text(card, R.id.first_button)));
        back(card, favourites);
        // 5554 is the exhibitor card's result code, which makes the favourites reload.
        assertEquals(5554, shadowOf(card).getResultCode());
        // The favourites reload from the backend: no bookmarked exhibitor is left.
        waitFor(() -> rowCount(favs) == 0);
    }

    @Test
    public void theSessionCardSetsAReminderAndTakesNotes() {
        MainActivity home = openEventAs("alice@example.com", "secret123", "Tech Summit");
        VBCard speaker = speakerCard(home, "Ben Builder");
        VBCard session = sessionCard(speaker, "Closing Talk");
        // A session with no reminder yet offers Set reminder; the note button sits beside it.
        assertEquals("Set reminder", text(session, R.id.first_button));
        assertEquals("Take note", text(session, R.id.second_button));
        tap(session.findViewById(R.id.first_button));
        // The thirty_minutes choice in the reminder dialog sets the reminder; the button text then
        // changes to Modify reminder.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.thirty_minutes));
        waitFor(() -> "Modify reminder".equals(text(session, R.id.first_button)));
        // The toast text ends with a space, and the assertion must match it exactly.
        assertEquals("Reminder added ", ShadowToast.getTextOfLatestToast());

        tap(session.findViewById(R.id.second_button));
        Intent notes = shadowOf(session).getNextStartedActivity();
        assertEquals(SaveNotes.class.getName(), notes.getComponent().getClassName());
        // The notes screen receives the session as its agenda_model extra.
        assertNotNull(notes.getSerializableExtra("agenda_model"));

        // Opened again, the card reads the reminder back from the backend.
        back(session, speaker);
        // 5553 is the result code the session card leaves when backed out of.
        assertEquals(5553, shadowOf(session).getResultCode());
        VBCard again = sessionCard(speaker, "Closing Talk");
        // A fresh card reads the reminder from the backend, which shows that it was stored and not
        // only drawn on the old card.
        assertEquals("Modify reminder", text(again, R.id.first_button));
    }

    @Test
    public void theCardOfASessionOverWhileTheEventRunsShowsItsTimeAndSpeakerAndRefusesAReminder() {
        // Startup Expo runs; its Pitch Session was yesterday.
        EventServer.start().find("sessions", "521").addProperty("days", LocalDate.now().minusDays(1).toString());
        // The session's days field was set to yesterday's date in ISO form, before any app code
        // ran, so the card sees a past session.
        MainActivity home = openEventAs("alice@example.com", "secret123", "Startup Expo");
        VBCard session = sessionCard(speakerCard(home, "Farah Founder"), "Pitch Session");
        tap(session.findViewById(R.id.first_button));
        // A reminder for a session already over is refused with this toast, and no dialog opens.
        assertEquals("Set alert before session start", ShadowToast.getTextOfLatestToast());
        // The designation view holds the session's start and end times on this card.
        assertEquals("10:00 AM to 12:00 PM", text(session, R.id.designation));
        assertNotNull(findText(session.findViewById(R.id.speaker_table), "Farah Founder"));
    }

    @Test
    public void theCardOfAFinishedSessionSendsARating() {
        // The organiser account opens Design Week, whose sessions are over, so the card offers a
        // rating.
        MainActivity home = openEventAs("carol@example.com", "carolpass", "Design Week");
        VBCard session = sessionCard(speakerCard(home, "Eli Pixel"), "Design Systems");
        assertEquals(View.VISIBLE, session.findViewById(R.id.rate_session_after_ll).getVisibility());
        tap(session.findViewById(R.id.rate_session_after_button));
        assertNull("no rating, nothing sent", ShadowToast.getTextOfLatestToast());
        ((RatingBar) session.findViewById(R.id.rate_session_after)).setRating(4);
        // Four stars give the label Liked it below the rating bar.
        assertEquals("Liked it", text(session, R.id.status_after));
        tap(session.findViewById(R.id.rate_session_after_button));
        // With a rating set, the send button sends it; the toast arrives after the backend
        // answers.
        waitFor(() -> "Sent successfully ".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aScannedBadgeOpensTheCardOfItsOwnerWithChatAndNotes() {
        MainActivity home = openEventAs("alice@example.com", "secret123", "Tech Summit");
        // The camera permission is granted first, so tapping scan starts the scanner directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Badge badge = fromMore(home, 14, Badge.class);
        tap(badge.findViewById(R.id.lead_scan));
        Intent scan = shadowOf(badge).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner's result is delivered by hand with a result extra, as a finished scan would
        // return it.
        shadowOf(badge).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "EB101-1002"));
        // The card is started only after the scanned code has been looked up, so the test waits
        // for a start to be queued.
        waitFor(() -> shadowOf(badge).peekNextStartedActivity() != null);
        VBCard card = follow(badge, VBCard.class);
        waitFor(() -> "Bob Visitor".equals(text(card, R.id.user_profile_name)));
        assertEquals("Developer at Beta Soft", text(card, R.id.designation));
        assertEquals("Munich, Germany", text(card, R.id.location));

        tap(card.findViewById(R.id.second_button));
        Intent notes = shadowOf(card).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), notes.getComponent().getClassName());
        // Notes open the chat screen marked with isPrivate "1"; the chat opened next uses the same
        // id without that extra.
        assertEquals("1", notes.getStringExtra("isPrivate"));
        tap(card.findViewById(R.id.first_button));
        Intent chat = shadowOf(card).getNextStartedActivity();
        assertEquals(notes.getStringExtra("id"), chat.getStringExtra("id"));
        assertNull(chat.getStringExtra("isPrivate"));
    }

    @Test
    public void aFeedAuthorsCardShowsTheProfileWithoutActions() {
        MainActivity home = openEventAs("alice@example.com", "secret123", "Tech Summit");
        // The More tab row is found by its text, Feeds, and the fragment is shown inside the home
        // screen.
        tapText(moreTab(home), "Feeds");
        waitFor(() -> true);
        Feeds feeds = (Feeds) home.getSupportFragmentManager().findFragmentById(R.id.add_more_fragment);
        RecyclerView posts = feeds.getView().findViewById(R.id.recycler_view);
        // The wait needs an adapter, at least one post and a laid-out child before any text can be
        // found.
        waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() > 0 && posts.getChildCount() > 0);
        View post = findText(posts, "Bob Visitor");
        while (post.getParent() != posts) post = (View) post.getParent();
        // After the climb, post is the direct child of the RecyclerView, so the lookup stays
        // within the author's own post.
        tap(post.findViewById(R.id.profile_view));
        VBCard card = follow(home, VBCard.class);
        waitFor(() -> "Bob Visitor".equals(text(card, R.id.user_profile_name)));
        assertEquals("Developer at Beta Soft", text(card, R.id.designation));
        // A card opened from a feed shows the profile only, with both action buttons gone.
        assertEquals(View.GONE, card.findViewById(R.id.first_button).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.second_button).getVisibility());
    }

    @Test
    public void theChatPeersCardTurnsTheChatIntoNotes() {
        MainActivity home = openEventAs("alice@example.com", "secret123", "Tech Summit");
        Visitors visitors = fromMore(home, 11, Visitors.class);
        ListView list = visitors.findViewById(R.id.speaker_and_visitor_list);
        waitFor(() -> rowCount(list) == 29);
        tapRow(list, "Bob Visitor");
        // Tapping a connected visitor's row opens the chat screen.
        ChatActivity chat = follow(visitors, ChatActivity.class);
        EditText input = chat.findViewById(R.id.chatText);
        assertEquals("Type a message", input.getHint().toString());
        // The toolbar is tapped on every check until a start is queued, so the test does not
        // depend on when the chat screen wires it up.
        waitFor(() -> {
            tap(chat.findViewById(R.id.toolbar));
            return shadowOf(chat).peekNextStartedActivity() != null;
        });
        VBCard card = follow(chat, VBCard.class);
        // The card is told by its "activity" extra that it was opened from a chat.
        assertEquals("chat_list", card.getIntent().getStringExtra("activity"));
        assertEquals("Bob Visitor", text(card, R.id.user_profile_name));
        assertEquals("Take note", text(card, R.id.second_button));
        tap(card.findViewById(R.id.second_button));
        assertTrue(card.isFinishing());
        // Take note finishes the card with result code 6000, which the chat screen reads as a
        // switch to notes.
        assertEquals(6000, shadowOf(card).getResultCode());
        // The result is handed back by hand, so the chat screen's result handling runs before its
        // hint is read.
        shadowOf(chat).receiveResult(card.getIntent(), shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        assertEquals("Write a private note", input.getHint().toString());
    }

    // ---- helpers ----

    /** Taps the More tab's view with the given id (a tab row's id is its tab id) and starts what it asks for. */
    private static <T extends Activity> T fromMore(MainActivity home, int id, Class<T> type) {
        // The view id of a More tab row is its tab id, so the numbers callers pass name rows the
        // same way R.id values do.
        tap(moreTab(home).findViewById(id));
        T screen = follow(home, type);
        waitFor(() -> true);
        return screen;
    }

    /** Selects a tab of the favourites screen and returns its list. */
    private static ListView favouritesTab(MyFavouriteTabActivity favourites, int index, Class<? extends Fragment> type) {
        ((TabLayout) favourites.findViewById(R.id.tab_favourite)).getTabAt(index).select();
        // The selected tab's fragment is read only after this wait, once its view exists.
        waitFor(() -> true);
        // shownFragment must find the given fragment type on screen, and that fragment must have a
        // speaker_and_visitor_list.
        return shownFragment(favourites, type).getView().findViewById(R.id.speaker_and_visitor_list);
    }

    /** The card of the named speaker, opened from the More tab's speaker list. */
    private static VBCard speakerCard(MainActivity home, String name) {
        Speaker speakers = fromMore(home, 13, Speaker.class);
        ListView list = speakers.findViewById(R.id.speaker_and_visitor_list);
        // The named speaker must be among the loaded rows before tapRow can find them.
        waitFor(() -> findModel(list, name) != null);
        tapRow(list, name);
        return follow(speakers, VBCard.class);
    }

    /** Taps one of the sessions a speaker card lists and opens the session's card once the app asks for it. */
    private static VBCard sessionCard(VBCard speakerCard, String title) {
        tapText(speakerCard.getWindow().getDecorView(), title);
        // The wait dialog must be up right after the tap; the card is started only when the
        // session's data has loaded.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> shadowOf(speakerCard).peekNextStartedActivity() != null);
        return follow(speakerCard, VBCard.class);
    }

    /** Leaves a screen with the back key and hands its result to the screen that started it. */
    private static void back(Activity screen, Activity caller) {
        screen.onBackPressed();
        // The caller receives the result by hand, with the screen's own intent as the request,
        // because the started screens here are not run through startActivityForResult.
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        waitFor(() -> true);
    }


    /** A finger tap on the shown item of a list with the given text. */
    private static void tap(RecyclerView list, String text) {
        // findText returns the text view, so the loop climbs to the direct child of the
        // RecyclerView, the item that takes the touch.
        View item = findText(list, text);
        while (item.getParent() != list) item = (View) item.getParent();
        // The touch lands at the item's centre; for an item at left 0 with width 200 the x is 100.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event has its event time 50 ms after the down, at the same point, which reads as
        // a tap and not a move.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Rows of a list, footers left out. */
    private static int rowCount(ListView list) {
        // With no adapter yet there are no rows; otherwise footers are subtracted, so a list of 29
        // models with one footer gives 29.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static SpeakerAndVisitorModel model(ListView list, int position) {
        // Every adapter item in these lists is expected to be a SpeakerAndVisitorModel; any other
        // type fails the cast.
        return (SpeakerAndVisitorModel) list.getAdapter().getItem(position);
    }

    private static Integer findModel(ListView list, String name) {
        // Only model rows are scanned, never footers, and the first row with the name wins if
        // names repeat.
        for (int i = 0; i < rowCount(list); i++) {
            if (name.equals(model(list, i).getName())) return i;
        }
        return null;
    }

    private static SpeakerAndVisitorModel model(ListView list, String name) {
        Integer position = findModel(list, name);
        // Unlike findModel, this lookup fails the test with the missing name when there is no such
        // row.
        assertNotNull("no row " + name, position);
        return model(list, position);
    }

    /** The shown row of the named person, scrolled into view. */
    private static View row(ListView list, String name) {
        int position = findModel(list, name);
        // setSelection scrolls the row into view, so the child lookup below finds a laid-out view.
        list.setSelection(position);
        waitFor(() -> true);
        // Children are numbered from the first visible position; row 20 with row 15 at the top is
        // child 5.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void tapRow(ListView list, String name) {
        int position = findModel(list, name);
        View row = row(list, name);
        // performItemClick passes the row's view, position and id, as a real click on that row
        // would.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Scrolls to the list's end and lets the scroll come to rest, as a fling does. */
    private static void scrollToEnd(AbsListView.OnScrollListener screen, ListView list) {
        // The last adapter position counts footers too, so the list scrolls all the way to its
        // end.
        list.setSelection(list.getAdapter().getCount() - 1);
        waitFor(() -> true);
        // Screens passed here implement OnScrollListener, so the idle state is reported to them
        // directly, as at the end of a fling.
        screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> true);
    }

    /** Types into the search box and presses the keyboard's search key. */
    private static void search(Visitors visitors, String text) {
        EditText box = visitors.findViewById(R.id.search_visitor);
        box.setText(text);
        // IME_ACTION_SEARCH runs the same editor action the keyboard's search key would send.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> true);
    }

    @Test
    public void aFollowedSessionWithoutAReminderStillOpensFromTheSpeakerCard() {
        // The user record with id 1001 gets an agenda entry for session 505 with status "1" and
        // both alert fields empty.
        EventServer.start().find("users", "1001").getAsJsonObject("agenda")
                .add("505", JsonParser.parseString("{\"status\": \"1\", \"alertTime\": \"\", \"setBefore\": \"\"}"));
        MainActivity home = openEventAs("alice@example.com", "secret123", "Tech Summit");
        VBCard session = sessionCard(speakerCard(home, "Ben Builder"), "Closing Talk");
        // The card opens with the session's title despite the empty alert fields.
        assertEquals("Closing Talk", text(session, R.id.user_profile_name));
    }
}
