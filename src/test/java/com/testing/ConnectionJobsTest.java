/*
 * End-to-end Robolectric tests for the chat, connection, notes, meeting and badge screens, run
 * against the stubserver backend. Each test signs in through home(), which drops the stored user
 * first, so one test can switch between accounts on the same backend data. From there it moves
 * through the app by tapping views and following each started activity. When a screen was opened
 * for a result, the test reads the starting intent before following it and later hands the child's
 * result code back itself with receiveResult. The static chatIntent is the one piece of state
 * shared between helpers: openChat() writes it and the first test reads it back.
 */
package com.testing;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.activity.AppController;
import com.activity.ChatActivity;
import com.activity.MainActivity;
import com.activity.MyConnectionList;
import com.activity.VBCard;
import com.activity.Fragment.Badge;
import com.activity.Fragment.ChatTab;
import com.activity.Fragment.MyConnectionNotes;
import com.activity.Fragment.MyConnections;
import com.activity.Fragment.MyPendingRequests;
import com.activity.Fragment.NotesTab;
import com.activity.Fragment.Settings;
import com.activity.Fragment.SupportTab;
import com.google.android.material.tabs.TabLayout;
import com.valvinia.eapp.R;
import com.zxing.CaptureActivity;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import stubserver.EventServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat, connection requests, meetings, connection lists and notes, export, badge. */
public class ConnectionJobsTest extends JobTest {

    /**
     * Loads Alice's chat with Bob and pages to the top. It then sends a message, injects a pushed
     * one and checks that going back refreshes the friends page.
     */
    @Test
    public void chatShowsTheConversationSendsAMessageAndAddsAPushedOne() {
        MainActivity home = home("alice@example.com", "secret123");
        ChatActivity chat = openChat(home, "Bob Visitor");
        ListView list = chat.findViewById(R.id.listView1);
        // The conversation arrives asynchronously, so the wait polls until the last message is
        // present. rows() builds every adapter row, so rows scrolled off screen also count.
        waitFor(() -> rows(list).contains("Sure, see you there."));
        assertTrue(rows(list).contains("Hi Bob, meet at the keynote?"));
        // Scrolling to the top asks for the older page; the server has none, so paging ends.
        int shown = list.getAdapter().getCount();
        // First visible 0 with every row visible puts the list at its top. The idle state that
        // follows is what fires the request for older messages.
        chat.onScroll(list, 0, shown, shown);
        chat.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Checked before any wait, so the single header shows the older-page request is still in
        // flight. It disappears once the empty answer is handled.
        assertEquals(1, list.getHeaderViewsCount());
        waitFor(() -> list.getHeaderViewsCount() == 0);
        // An unchanged count shows that nothing was prepended by the empty page.
        assertEquals(shown, list.getAdapter().getCount());

        ((EditText) chat.findViewById(R.id.chatText)).setText("Lunch after the keynote?");
        // Asserted straight after the tap, so the sent text must show locally without waiting for
        // the server's answer.
        tap(chat.findViewById(R.id.buttonSend));
        assertTrue(rows(list).contains("Lunch after the keynote?"));

        // Same broadcast shape as the other pushes in this class: message text, a timestamp and
        // the connection id under the key spelled "conection_id".
        Intent push = new Intent("new_message");
        push.putExtra("message", "Running five minutes late");
        push.putExtra("time", "2030-01-01 10:00:00");
        push.putExtra("conection_id", "7001");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        waitFor(() -> rows(list).contains("Running five minutes late"));

        // Back from the chat (result 1, once the send is answered) refreshes the list, which then shows the sent message.
        waitFor(this::requestsFinished);
        // Back sets the result that the assertion reads. Robolectric does not pass it to the home
        // on its own, so the next line delivers it with the saved chatIntent.
        chat.onBackPressed();
        assertEquals(1, shadowOf(chat).getResultCode());
        shadowOf(home).receiveResult(chatIntent, 1, null);
        MyConnections friends = page(home, MyConnections.class);
        waitFor(() -> findText(friends.getView(), "Lunch after the keynote?") != null);
    }

    /**
     * Confirms Dan's pending request. The row leaves the requests page, a toast appears, and after
     * a manual reload Dan is on the friends page.
     */
    @Test
    public void acceptingARequestMovesItToTheFriendsList() {
        MainActivity home = home("alice@example.com", "secret123");
        chatTab(home);
        MyPendingRequests requests = page(home, MyPendingRequests.class);
        waitFor(() -> findText(requests.getView(), "Dan Designer") != null);
        // row() climbs to the RecyclerView item, so the confirm button tapped is the one in Dan's
        // row.
        tap(row(requests.getView(), "Dan Designer").findViewById(R.id.confirm));
        waitFor(() -> findText(requests.getView(), "Dan Designer") == null);
        assertEquals("You are now connected with Dan Designer", ShadowToast.getTextOfLatestToast());

        MyConnections friends = page(home, MyConnections.class);
        // Called directly because the friends page only shows Dan after it reloads.
        friends.onRefresh();
        waitFor(() -> findText(friends.getView(), "Dan Designer") != null);
    }

    /**
     * Alice composes a meeting for the day after the preselected one at 09:30 with her own venue.
     * Bob reschedules, accepts and adds it to a calendar, and a later date-only message is refused
     * for the calendar.
     */
    @Test
    public void aMeetingIsComposedAcceptedAndAddedToTheCalendar() {
        ChatActivity chat = openChat(home("alice@example.com", "secret123"), "Bob Visitor");
        ListView list = chat.findViewById(R.id.listView1);
        waitFor(() -> rows(list).contains("Sure, see you there."));
        EditText box = chat.findViewById(R.id.chatText);
        // A tap at the box's right end, halfway down, is what brings up the meeting sheet that
        // sheet() then waits for.
        tap(box, box.getRight() - 1, box.getHeight() / 2);
        View sheet = sheet(chat);
        // The day after the preselected event start and the 09:30 AM slot.
        ViewGroup days = (ViewGroup) ((ViewGroup) ((ViewGroup) sheet.findViewById(R.id.datePicker)).getChildAt(1)).getChildAt(0);
        // Walks the day views until the selected one. Example: if index 2 is selected, index 3 is
        // tapped and its DateTime tag gives the expected day.
        int selected = 0;
        while (!days.getChildAt(selected).isSelected()) selected++;
        tap(days.getChildAt(selected + 1));
        // With three y's SimpleDateFormat prints the full year, for example "02 Jan 2030". This
        // string is reused for the message, reschedule and calendar checks below.
        String day = new SimpleDateFormat("dd MMM yyy").format(((DateTime) days.getChildAt(selected + 1).getTag()).toDate());
        RecyclerView slots = sheet.findViewById(R.id.schedule_list);
        View slot = slots.getChildAt(0);
        // Only laid-out children are searched, so the 09:30 AM slot has to be among the visible
        // ones.
        for (int i = 0; findText(slot, "09:30 AM") == null; i++) slot = slots.getChildAt(i);
        // getLeft and getTop are relative to the RecyclerView, so the tap lands at the slot's
        // center through the list's own touch handling.
        tap(slots, slot.getLeft() + slot.getWidth() / 2, slot.getTop() + slot.getHeight() / 2);
        // The last venue entry takes a venue of one's own.
        RecyclerView venues = sheet.findViewById(R.id.venue_list);
        // Scrolling to the last position lays out the "other venue:" entry, which then is the last
        // child.
        venues.scrollToPosition(venues.getAdapter().getItemCount() - 1);
        waitFor(() -> findText(venues, "other venue:") != null);
        View other = venues.getChildAt(venues.getChildCount() - 1);
        tap(venues, other.getLeft() + other.getWidth() / 2, other.getTop() + other.getHeight() / 2);
        // The free-text venue dialog is created after the tap, so the wait also requires its
        // message_box to exist.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.message_box) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.message_box)).setText("Cafe Blue");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.send));
        // Scheduling only fills the chat box, which is why the box's text is checked before
        // sending.
        tap(sheet.findViewById(R.id.schedule_meeting));
        String meeting = box.getText().toString();
        assertTrue(meeting, meeting.contains("schedule a meeting") && meeting.contains("Day: " + day)
                && meeting.contains("Time: 09:30 AM") && meeting.contains("Place : Cafe Blue"));
        tap(chat.findViewById(R.id.buttonSend));
        waitFor(() -> true);

        // Bob gets it with its replies: reschedule opens the sheet on the proposed slot, accept answers.
        ChatActivity bobChat = openChat(home("bob@example.com", "bobpass1"), "Alice Demo");
        ListView bobList = bobChat.findViewById(R.id.listView1);
        waitFor(() -> rows(bobList).contains("Time: 09:30 AM"));
        // not_at_location on the newest matching row opens the sheet. Scheduling with no changes
        // must give back the same day, time and place as a reschedule.
        tap(shownRow(bobList, "Time: 09:30 AM").findViewById(R.id.not_at_location));
        tap(sheet(bobChat).findViewById(R.id.schedule_meeting));
        EditText bobBox = bobChat.findViewById(R.id.chatText);
        assertTrue(bobBox.getText().toString(), bobBox.getText().toString().contains("reschedule a meeting")
                && bobBox.getText().toString().contains("Day: " + day) && bobBox.getText().toString().contains("Time: 09:30 AM")
                && bobBox.getText().toString().contains("Place : Cafe Blue"));
        // Accept only fills the box with "Accepted"; the send on the next line delivers it.
        tap(shownRow(bobList, "Time: 09:30 AM").findViewById(R.id.accept));
        assertEquals("Accepted", bobBox.getText().toString());
        tap(bobChat.findViewById(R.id.buttonSend));

        // Add to calendar: the calendar account and a reminder 30 minutes before are picked in a dialog, and the
        // hour-long meeting is written with that reminder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        RoboCursor calendars = new RoboCursor();
        calendars.setColumnNames(Arrays.asList(CalendarContract.Calendars._ID, CalendarContract.Calendars.ACCOUNT_NAME));
        calendars.setResults(new Object[][]{{"3", "bob@example.com"}});
        shadowOf(bobChat.getContentResolver()).setCursor(CalendarContract.Calendars.CONTENT_URI, calendars);
        tap(shownRow(bobList, "Time: 09:30 AM").findViewById(R.id.add_to_calender));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.reminder)).setSelection(1);
        waitFor(() -> true);
        assertNotNull(findText(ShadowDialog.getLatestDialog().findViewById(R.id.reminder), "30 minutes before"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.submit_to_calender));
        // Insert 0 is the event and insert 1 its reminder. 3600000 ms between DTSTART and DTEND is
        // one hour.
        ContentValues event = shadowOf(bobChat.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("Meeting with Alice Demo", event.getAsString(CalendarContract.Events.TITLE));
        assertEquals(3, (int) event.getAsInteger(CalendarContract.Events.CALENDAR_ID));
        assertEquals(3600000L, event.getAsLong(CalendarContract.Events.DTEND) - event.getAsLong(CalendarContract.Events.DTSTART));
        // DTSTART is formatted in the default time zone and must equal the chosen day at 09:30.
        assertEquals(day + " 09:30", new SimpleDateFormat("dd MMM yyy HH:mm").format(new Date(event.getAsLong(CalendarContract.Events.DTSTART))));
        ContentValues reminder = shadowOf(bobChat.getContentResolver()).getInsertStatements().get(1).getContentValues();
        assertEquals(30, (int) reminder.getAsInteger(CalendarContract.Reminders.MINUTES));

        // A later message with a date but no time does not reuse the meeting's time.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("new_message").putExtra("message", "Or lunch on " + day + "?")
                .putExtra("time", "2030-01-01 10:00:00").putExtra("conection_id", "7001"));
        // The pushed text names only a day. Adding it to the calendar must fail with the date
        // toast rather than borrow 09:30 from the meeting above.
        waitFor(() -> rows(bobList).contains("Or lunch on"));
        tap(shownRow(bobList, "Or lunch on").findViewById(R.id.add_to_calender));
        assertEquals("Please select correct date for meeting", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Eve opens Alice's pending request as a chat and declines it. The chat finishes with code
     * 1042, and the home then drops Alice from the requests page.
     */
    @Test
    public void decliningARequestInTheChatClosesItAndDropsItFromTheRequests() {
        MainActivity home = home("eve@example.com", "evepass1");
        chatTab(home);
        MyPendingRequests requests = page(home, MyPendingRequests.class);
        waitFor(() -> findText(requests.getView(), "Alice Demo") != null);
        tap(row(requests.getView(), "Alice Demo").findViewById(R.id.total_row));
        // The intent is read before following the chat so the same intent can carry the result
        // back at the next step.
        Intent open = shadowOf(home).peekNextStartedActivityForResult().intent;
        ChatActivity chat = follow(home, ChatActivity.class);
        waitFor(() -> ((ListView) chat.findViewById(R.id.listView1)).getHeaderViewsCount() == 0);
        tap(chat.findViewById(R.id.cancel));
        waitFor(chat::isFinishing);
        assertEquals(1042, shadowOf(chat).getResultCode());
        // Receiving 1042 is what makes the home remove Alice's request; without it the final wait
        // times out.
        shadowOf(home).receiveResult(open, 1042, null);
        waitFor(() -> findText(requests.getView(), "Alice Demo") == null);
    }

    /**
     * Checks Alice's connection list: unread counts, row layout, the support entry, the missing
     * organiser, the hidden export item, case-insensitive search and the support chat.
     */
    @Test
    public void theConnectionListFindsByNameShowsUnreadCountsAndOpensTheSupportChat() {
        MainActivity home = home("alice@example.com", "secret123");
        Activity settings = settings(home);
        tap(settings.findViewById(R.id.connection_ll));
        MyConnectionList connections = follow(settings, MyConnectionList.class);
        RecyclerView list = connections.findViewById(R.id.list_by_recycler);
        waitFor(() -> findText(list, "Bob Visitor") != null);
        assertEquals("1", ((TextView) row(list, "Bob Visitor").findViewById(R.id.badgeCountText)).getText().toString());
        // The name view having width and the row filling the list guard against rows laid out at
        // zero size.
        assertTrue(row(list, "Bob Visitor").findViewById(R.id.name).getWidth() > 0);
        assertEquals(list.getWidth(), row(list, "Bob Visitor").getWidth());
        View support = connections.findViewById(R.id.support_view);
        assertEquals("Help and support", supportText(connections, R.id.name));
        assertEquals(View.VISIBLE, connections.findViewById(R.id.support_badgeCount).getVisibility());
        assertEquals("1", supportText(connections, R.id.badgeCountText));
        // Carol is not one of Alice's connections; she appears on the chat tab's support page in
        // another test.
        assertNull(findText(list, "Carol Organiser"));
        // Export stays hidden for Alice but is shown for Carol, an event contact, in the xls test.
        assertFalse(((Toolbar) connections.findViewById(R.id.toolbar)).getMenu().findItem(R.id.export_contact).isVisible());

        ((EditText) connections.findViewById(R.id.search_friend)).setText("BOB");
        waitFor(() -> true);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(list).contains("Bob Visitor"));

        tap(support);
        ChatActivity chat = follow(connections, ChatActivity.class);
        // The support chat is titled "Help and support" and opens with the assistant's greeting.
        assertEquals("Help and support", ((TextView) chat.findViewById(R.id.sender_name)).getText().toString());
        ListView rows = chat.findViewById(R.id.listView1);
        waitFor(() -> rows(rows).contains("Hello! Ask me anything about the event."));
    }

    /**
     * Lists Alice's notes on Bob, adds one through the notes chat, and checks that the count rises
     * to two. It then exports the notes to a file whose name has no colon.
     */
    @Test
    public void connectionNotesAreListedAndANoteIsAdded() {
        Activity settings = settings(home("alice@example.com", "secret123"));
        View notesRow = settings.findViewById(R.id.notes_ll);
        // The tap sits inside the condition, so it is repeated on each poll until a started
        // activity is recorded.
        waitFor(() -> {
            tap(notesRow);
            return shadowOf(settings).peekNextStartedActivity() != null;
        });
        NotesTab notesTab = follow(settings, NotesTab.class);
        MyConnectionNotes notes = null;
        // NotesTab hosts several fragments; the loop keeps the MyConnectionNotes page.
        for (Fragment f : notesTab.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyConnectionNotes) notes = (MyConnectionNotes) f;
        }
        View list = notes.getView().findViewById(R.id.list_by_recycler);
        waitFor(() -> findText(list, "Bob Visitor") != null);
        View row = row(list, "Bob Visitor");
        assertEquals("Works on the payments backend", ((TextView) row.findViewById(R.id.message)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.notes_count)).getText().toString());

        tap(row.findViewById(R.id.total_row));
        ChatActivity chat = follow(notesTab, ChatActivity.class);
        ListView rows = chat.findViewById(R.id.listView1);
        waitFor(() -> rows(rows).contains("Works on the payments backend"));
        // The chat opened from notes shows Bob's notes, not his conversation, so the last chat
        // message must be absent.
        assertFalse(rows(rows).contains("Sure, see you there."));
        ((EditText) chat.findViewById(R.id.chatText)).setText("Prefers email");
        // In this notes chat, sending adds a note rather than a chat message.
        tap(chat.findViewById(R.id.buttonSend));
        waitFor(() -> true);

        // Pulled to refresh, Bob's entry counts two notes.
        notes.onRefresh();
        // The row is found again on each poll because the refresh may rebind the list.
        waitFor(() -> findText(list, "Bob Visitor") != null
                && "2".contentEquals(((TextView) row(list, "Bob Visitor").findViewById(R.id.notes_count)).getText()));

        // Exported, the notes file gets a name that external storage accepts: no colon.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The second notes tab is selected before the export item is clicked from the menu.
        tap(((TabLayout) notesTab.findViewById(R.id.notes_tabs)).getTabAt(1).view);
        shadowOf(notesTab).clickMenuItem(R.id.export_contact);
        waitFor(() -> findText(notesTab.getWindow().getDecorView(), "Saved in the Events folder") != null);
        String[] saved = new File(Environment.getExternalStorageDirectory(), "Events").list();
        // Exactly one file is expected in Events under external storage.
        assertEquals(1, saved.length);
        assertFalse(saved[0], saved[0].contains(":"));
    }

    /**
     * Carol, an event contact, takes a note on Alice from her card. Exporting her connections then
     * writes an xls sheet holding that note.
     */
    @Test
    public void anEventContactTakesANoteAndExportsConnectionsWithNotesToXls() throws Exception {
        MainActivity home = home("carol@example.com", "carolpass");
        // The export item is only asserted visible further down, once the signed-in user reports
        // being an event contact.
        waitFor(() -> AppController.getInstance().getUser_2().isEventContact());
        Activity settings = settings(home);
        tap(settings.findViewById(R.id.connection_ll));
        MyConnectionList connections = follow(settings, MyConnectionList.class);
        RecyclerView list = connections.findViewById(R.id.list_by_recycler);
        waitFor(() -> findText(list, "Alice Demo") != null);

        // A note on Alice: her card from the chat's toolbar, "Take note", then the note is sent.
        tap(row(list, "Alice Demo").findViewById(R.id.total_row));
        ChatActivity chat = follow(connections, ChatActivity.class);
        waitFor(() -> rows(chat.findViewById(R.id.listView1)).contains("Hello! Ask me anything about the event."));
        tap(chat.findViewById(R.id.toolbar));
        // The toolbar tap opens VBCard for a result. The intent is kept so the card's result can
        // be answered back to the chat.
        Intent cardOpen = shadowOf(chat).peekNextStartedActivityForResult().intent;
        VBCard card = follow(chat, VBCard.class);
        tap(card.findViewById(R.id.second_button));
        // Code 6000 with the card's result intent, passed to the chat, is what switches the next
        // send to taking a note.
        assertEquals(6000, shadowOf(card).getResultCode());
        shadowOf(chat).receiveResult(cardOpen, 6000, shadowOf(card).getResultIntent());
        ((EditText) chat.findViewById(R.id.chatText)).setText("Met at the keynote");
        tap(chat.findViewById(R.id.buttonSend));
        waitFor(() -> true);

        // Back on the list: pull to refresh, then Export.
        connections.onRefresh();
        waitFor(() -> findText(list, "Alice Demo") != null);
        File folder = new File(Environment.getExternalStorageDirectory(), "Events");
        assertTrue(((Toolbar) connections.findViewById(R.id.toolbar)).getMenu().findItem(R.id.export_contact).isVisible());
        shadowOf(connections).clickMenuItem(R.id.export_contact);
        // The first Export asks for storage; once allowed, the export goes on.
        PermissionsRequest ask = shadowOf(connections).getLastRequestedPermission();
        // The requested permissions are granted and the callback is invoked directly, as the
        // system would after the user agreed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
        connections.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> findText(connections.getWindow().getDecorView(), "Successfully saved at Events Folder") != null);
        assertEquals(1, folder.listFiles().length);
        List<String> sheet = new ArrayList<>();
        try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(folder.listFiles()[0]))) {
            // Reads column 1, the name, and column 9, the notes, of every row in the "connections"
            // sheet. Alice is expected twice: once with the note in brackets and once with "-".
            for (Row r : book.getSheet("connections")) sheet.add(r.getCell(1) + " | " + r.getCell(9));
        }
        assertTrue(sheet.toString(), sheet.contains("Alice Demo | [Met at the keynote]") && sheet.contains("Alice Demo | -"));
    }

    /**
     * Shows Alice's badge id and QR code. A foreign badge is refused, and Bob's badge connects and
     * opens his card.
     */
    @Test
    public void theBadgeShowsItsQrCodeAndScanningABadgeConnectsAndOpensThatCard() {
        MainActivity home = home("alice@example.com", "secret123");
        // The badge screen is reached by tapping the More tab's view with id 14.
        tap(moreTab(home).findViewById(14));
        Badge badge = follow(home, Badge.class);
        TextView badgeId = badge.findViewById(R.id.registration_id);
        waitFor(() -> "EB101-1001".contentEquals(badgeId.getText()));
        ImageView qr = badge.findViewById(R.id.qr_code);
        waitFor(() -> qr.getDrawable() != null);

        // A badge of no one at this event is refused; Bob's badge connects and opens his card.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // "EB101-9999" must give the invalid-badge message and start no activity.
        scan(badge, "EB101-9999");
        waitFor(() -> findText(badge.getWindow().getDecorView(), "Invalid badge for this event") != null);
        assertNull(shadowOf(badge).peekNextStartedActivity());
        // Bob's code "EB101-1002" starts VBCard, followed next, and a success toast.
        scan(badge, "EB101-1002");
        waitFor(() -> shadowOf(badge).peekNextStartedActivity() != null);
        VBCard card = follow(badge, VBCard.class);
        waitFor(() -> findText(card.getWindow().getDecorView(), "Bob Visitor") != null);
        assertEquals("Successfully connected", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Bob sends Alice a message while her connection list is open. The push broadcast must reload
     * that list with the message and an unread count.
     */
    @Test
    public void aPushedMessageReloadsTheOpenConnectionListWithItsUnreadCount() {
        Activity settings = settings(home("alice@example.com", "secret123"));
        tap(settings.findViewById(R.id.connection_ll));
        MyConnectionList connections = follow(settings, MyConnectionList.class);
        RecyclerView list = connections.findViewById(R.id.list_by_recycler);
        waitFor(() -> findText(list, "Bob Visitor") != null);

        // Bob writes from his chat; the push announces it.
        ChatActivity bobChat = openChat(home("bob@example.com", "bobpass1"), "Alice Demo");
        waitFor(() -> ((ListView) bobChat.findViewById(R.id.listView1)).getHeaderViewsCount() == 0);
        ((EditText) bobChat.findViewById(R.id.chatText)).setText("At the booth now");
        tap(bobChat.findViewById(R.id.buttonSend));
        waitFor(() -> true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("new_message")
                .putExtra("message", "At the booth now").putExtra("time", "2030-01-01 10:00:00").putExtra("conection_id", "7001"));

        waitFor(() -> findText(list, "At the booth now") != null);
        View row = row(list, "At the booth now");
        assertEquals("Bob Visitor", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // At least one rather than exactly one, since the count may include Bob's earlier unread
        // message.
        assertTrue(Integer.parseInt(((TextView) row.findViewById(R.id.badgeCountText)).getText().toString()) >= 1);
    }

    /**
     * The chat tab's third page lists the organiser Carol but not Bob, and her row opens a chat
     * with the event greeting.
     */
    @Test
    public void theChatTabsSupportPageListsTheOrganisersChats() {
        MainActivity home = home("alice@example.com", "secret123");
        tap(((TabLayout) chatTab(home).getView().findViewById(R.id.tabs)).getTabAt(2).view);
        View supportList = page(home, SupportTab.class).getView().findViewById(R.id.list_by_recycler);
        waitFor(() -> findText(supportList, "Carol Organiser") != null);
        assertNull(findText(supportList, "Bob Visitor"));
        tap(row(supportList, "Carol Organiser").findViewById(R.id.total_row));
        ChatActivity chat = follow(home, ChatActivity.class);
        waitFor(() -> rows(chat.findViewById(R.id.listView1)).contains("Hello! Ask me anything about the event."));
    }

    // ---- helpers ----

    /** Signs in (as after a logout, when another user was signed in) and opens Tech Summit's home. */
    private static MainActivity home(String email, String password) {
        // Clearing the stored user first makes openEventAs sign in fresh, which is how a test can
        // switch accounts.
        AppController.getInstance().removeUser();
        return openEventAs(email, password, "Tech Summit");
    }

    /** Taps the badge screen's scan button; the scanner reads the given code. */
    private static void scan(Badge badge, String code) {
        // The code is written with commit, so it is stored before the scanner runs. The scanner's
        // result is then passed back to the badge screen by hand.
        badge.getSharedPreferences(CaptureActivity.PREFS_NAME, 0).edit().putString(CaptureActivity.RESULT, code).commit();
        tap(badge.findViewById(R.id.lead_scan));
        Intent open = shadowOf(badge).peekNextStartedActivityForResult().intent;
        CaptureActivity scanner = follow(badge, CaptureActivity.class);
        shadowOf(badge).receiveResult(open, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** The profile screen, from the More tab's header. */
    private static Activity settings(MainActivity home) {
        // The More tab's profile header opens the Settings activity.
        tap(moreTab(home).findViewById(R.id.ll_profile));
        return follow(home, Settings.class);
    }

    /** The bottom bar's chat tab, with its friends and requests pages. */
    private static ChatTab chatTab(MainActivity home) {
        // Index 2 of the bottom bar is the chat tab; after the tab switch, the ChatTab fragment is
        // looked up.
        home.bottomTab.getTabAt(2).select();
        waitFor(() -> true);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatTab) return (ChatTab) f;
        }
        throw new AssertionError("no chat tab");
    }

    /**
     * Returns ChatTab's child page of the given type. Each call reselects the chat tab, and a
     * missing page ends the test with an AssertionError.
     */
    private static <T extends Fragment> T page(MainActivity home, Class<T> type) {
        for (Fragment f : chatTab(home).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps a friend's row on the chat tab and follows to the chat. */
    private static ChatActivity openChat(MainActivity home, String name) {
        chatTab(home);
        MyConnections friends = page(home, MyConnections.class);
        waitFor(() -> findText(friends.getView(), name) != null);
        tap(row(friends.getView(), name).findViewById(R.id.total_row));
        // Stored so the first test can hand the chat's result back to the home.
        chatIntent = shadowOf(home).peekNextStartedActivityForResult().intent;
        return follow(home, ChatActivity.class);
    }

    /** The texts of every row of a list, drawn by its adapter (also those scrolled out of view). */
    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        // Each row is built fresh with a null convertView, so off-screen rows count. Texts are
        // joined with no separator.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.append(texts(list.getAdapter().getView(i, null, list)));
        return out.toString();
    }

    /** The support entry's own text with the given id. */
    private static String supportText(Activity screen, int id) {
        return ((TextView) screen.findViewById(R.id.support_view).findViewById(id)).getText().toString();
    }

    /** The row of a list that shows the text. */
    private static View row(View list, String text) {
        // Climbs from the text view until its parent is a RecyclerView, giving the whole item that
        // holds the text.
        View v = findText(list, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The last chat row whose message holds the text, scrolled into view. */
    private static View shownRow(ListView list, String text) {
        // Searches from the last row, so the newest match wins. setSelection scrolls it on screen;
        // example: match 12 with first visible 9 returns child 3.
        for (int i = list.getAdapter().getCount() - 1; i >= 0; i--) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                list.setSelection(i);
                waitFor(() -> true);
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** A finger tap at (x, y) of the view. */
    private static void tap(View v, float x, float y) {
        // Down at time 0 and up at 10 ms, at the same point, make a short tap rather than a long
        // press. x and y are in the view's own coordinates.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> true);
    }

    /** The chat's schedule-meeting sheet, once shown. */
    private static View sheet(ChatActivity chat) {
        // The sheet is a fragment tagged "add_meeting_request_dialog"; its view exists only once
        // it has been created, hence both checks.
        waitFor(() -> chat.getSupportFragmentManager().findFragmentByTag("add_meeting_request_dialog") != null
                && chat.getSupportFragmentManager().findFragmentByTag("add_meeting_request_dialog").getView() != null);
        return chat.getSupportFragmentManager().findFragmentByTag("add_meeting_request_dialog").getView();
    }

    /**
     * With the backend stopped, a pull-to-refresh of the requests must end the spinner and show
     * the connection-problem view.
     */
    @Test
    public void aRefreshOfTheRequestsWhileTheBackendCannotBeReachedStopsAndOffersARetry() {
        MainActivity home = home("alice@example.com", "secret123");
        chatTab(home);
        MyPendingRequests requests = page(home, MyPendingRequests.class);
        waitFor(() -> findText(requests.getView(), "Dan Designer") != null);
        // start() returns the stub server and stop() shuts it, so the refresh's requests cannot be
        // answered.
        EventServer.start().stop();
        SwipeRefreshLayout refresh = requests.getView().findViewById(R.id.refresh_layout);
        // The spinner is set on first so that the later assertion shows the failure path turned it
        // off.
        refresh.setRefreshing(true);
        requests.onRefresh();
        waitFor(this::requestsFinished);
        assertFalse(refresh.isRefreshing());
        assertEquals(View.VISIBLE, requests.getView().findViewById(R.id.con_problem_view).getVisibility());
    }

    /** The intent of the last chat opened from the list, to answer its result to the home. */
    private static Intent chatIntent;
}
