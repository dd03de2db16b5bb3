/*
 * Robolectric tests that drive the exhibitors area of the app through its real screens: paging,
 * sorting and searching the exhibitor list, bookmarks and the favourites tabs, the meeting request
 * dialog, stall booking, the products tab, sponsors and the organiser. Each test signs in and
 * opens an event, selects a row of the More tab, follows the activity that row starts, and waits
 * until the needed fragment has a view. Checks then read adapters, toasts and the latest dialog.
 * Toasts and dialogs are read through the shadows' latest-shown values, so each one must be read
 * before the next is shown.
 */
package com.testing;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.activity.AppController;
import com.activity.MainActivity;
import com.activity.MyFavouriteTabActivity;
import com.activity.WebViewOpen;
import com.activity.Fragment.ExhibitorFavourite;
import com.activity.Fragment.ExhibitorProductList;
import com.activity.Fragment.Exhibitors;
import com.activity.Fragment.ExhibitorsFragment;
import com.activity.Fragment.ExhibitorsProducts;
import com.activity.Fragment.Organiser;
import com.activity.Fragment.Sponsors;
import com.google.android.material.tabs.TabLayout;
import com.model.ExhibitorModel;
import com.model.ProductModel;
import com.model.User;
import com.valvinia.eapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Exhibitors, bookmarks, meetings, stall booking, products, sponsors and the organiser. */
public class ExhibitorJobsTest extends JobTest {

    @Test
    public void exhibitorsListPagesSortsAndSearches() {
        ExhibitorsFragment screen = openFromMore("alice@example.com", "secret123", "Tech Summit", "Exhibitors", ExhibitorsFragment.class);
        assertEquals("Exhibitors", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        Exhibitors page = fragment(screen, Exhibitors.class);
        ListView list = page.getView().findViewById(R.id.speaker_and_visitor_list);
        // The first page holds 30 exhibitors. The next check pins the list's default order by its
        // first three names.
        waitFor(() -> names(list).size() == 30);
        assertEquals(Arrays.asList("Cloudworks", "Insight Labs", "SafeNet"), names(list).subList(0, 3));

        // scrolled to the bottom and come to rest: the next page is appended
        list.setSelection(29);
        waitFor(() -> true);
        // The fragment's own scroll callback is called directly with the idle state. It then reads
        // the selection just set to decide whether the bottom was reached.
        page.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 30 rows plus a second page of 3 gives 33.
        waitFor(() -> names(list).size() == 33);

        // back at the top the filter shows again: sorted by booth
        list.setSelection(0);
        waitFor(() -> true);
        page.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        tap(page.getView().findViewById(R.id.filter));
        tap(page.getView().findViewById(R.id.booth_sort));
        // Sorting reloads from the first page, so the count drops back to 30, and the third name
        // of the default order now leads.
        waitFor(() -> names(list).size() == 30 && names(list).get(0).equals("SafeNet"));

        EditText search = page.getView().findViewById(R.id.search_exhibitors);
        search.setText("insight");
        // Fires the keyboard's search action instead of tapping a button. The lowercase query must
        // still match the capitalised name.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> names(list).equals(Arrays.asList("Insight Labs")));
        // The single result's row also shows the exhibitor's location.
        assertTrue(texts(list).contains("Paris, France"));
    }

    @Test
    public void bookmarkShowsInFavourites() {
        // The home activity is kept so the test can return to its More tab after the exhibitor
        // screen.
        MainActivity home = openEventAs("alice@example.com", "secret123", "Tech Summit");
        ExhibitorsFragment screen = openFromMore(home, "Exhibitors", ExhibitorsFragment.class);
        ListView list = fragment(screen, Exhibitors.class).getView().findViewById(R.id.speaker_and_visitor_list);
        // Waits until the row is laid out, because row asserts on a shown view and fails on one
        // not yet bound.
        waitFor(() -> findText(list, "Insight Labs") != null);
        // On the exhibitor list the connect button bookmarks the exhibitor.
        tap(row(list, "Insight Labs").findViewById(R.id.connect_btn));
        waitFor(() -> "Bookmarked".equals(ShadowToast.getTextOfLatestToast()));

        // The favourites screen is reached through the More tab's bookmark row, not from the
        // exhibitor screen.
        tap(moreTab(home).findViewById(R.id.rl_bookmark));
        MyFavouriteTabActivity favourites = follow(home, MyFavouriteTabActivity.class);
        ExhibitorFavourite tab = fragment(favourites, ExhibitorFavourite.class);
        ListView favList = tab.getView().findViewById(R.id.speaker_and_visitor_list);
        waitFor(() -> names(favList).contains("Insight Labs"));

        // unbookmark in the favourites: confirmed, the row goes; a pull to refresh shows the backend agrees
        waitFor(() -> findText(favList, "Insight Labs") != null);
        // In favourites the same button removes the bookmark, but only after the confirmation
        // dialog checked next.
        tap(row(favList, "Insight Labs").findViewById(R.id.connect_btn));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> !names(favList).contains("Insight Labs"));
        SwipeRefreshLayout refresh = tab.getView().findViewById(R.id.refresh_layout);
        // Calls the refresh callback directly, as a pull on the swipe layout would.
        tab.onRefresh();
        // Another exhibitor this account has bookmarked comes back with the reload. Waiting for it
        // proves the backend answered, so the absence checked next is meaningful.
        waitFor(() -> names(favList).contains("Cloudworks"));
        assertFalse(names(favList).contains("Insight Labs"));
        // After the reload the spinner must be stopped while the swipe gesture stays enabled.
        assertFalse(refresh.isRefreshing());
        assertTrue(refresh.isEnabled());
    }

    @Test
    public void firstBookmarkShowsInEmptyFavouritesOnPullToRefresh() {
        // This account starts with no bookmarks, so favourites first shows its empty message.
        MainActivity home = openEventAs("bob@example.com", "bobpass1", "Tech Summit");
        tap(moreTab(home).findViewById(R.id.rl_bookmark));
        MyFavouriteTabActivity favourites = follow(home, MyFavouriteTabActivity.class);
        ExhibitorFavourite tab = fragment(favourites, ExhibitorFavourite.class);
        TextView empty = tab.getView().findViewById(R.id.defualt_message);
        waitFor(() -> empty.getText().toString().startsWith("You have not bookmarked any"));

        // The favourites activity is still alive under this one, and its tab is reused below
        // without reopening it.
        ExhibitorsFragment screen = openFromMore(home, "Exhibitors", ExhibitorsFragment.class);
        ListView list = fragment(screen, Exhibitors.class).getView().findViewById(R.id.speaker_and_visitor_list);
        waitFor(() -> findText(list, "Insight Labs") != null);
        tap(row(list, "Insight Labs").findViewById(R.id.connect_btn));
        waitFor(() -> "Bookmarked".equals(ShadowToast.getTextOfLatestToast()));

        // back in the empty favourites a pull to refresh asks the backend again
        ListView favList = tab.getView().findViewById(R.id.speaker_and_visitor_list);
        // Refreshes the tab that was built while empty. The list must fill from the new backend
        // answer.
        tab.onRefresh();
        waitFor(() -> names(favList).contains("Insight Labs"));
        // The add icon of the empty state is hidden once rows exist.
        assertEquals(View.GONE, tab.getView().findViewById(R.id.add_icon).getVisibility());
        assertFalse(((SwipeRefreshLayout) tab.getView().findViewById(R.id.refresh_layout)).isRefreshing());
    }

    @Test
    public void emptyFavouritesAnsweredAfterTheScreenClosed() {
        MainActivity home = openEventAs("bob@example.com", "bobpass1", "Tech Summit");
        tap(moreTab(home).findViewById(R.id.rl_bookmark));
        ActivityController<MyFavouriteTabActivity> favourites =
                Robolectric.buildActivity(MyFavouriteTabActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // No wait is needed: after setup the exhibitor favourites tab already has its view.
        assertNotNull(find(favourites.get(), ExhibitorFavourite.class).getView());
        // closed before the main thread runs the empty answer of the exhibitor tab
        favourites.pause().stop().destroy();
        // The empty answer is delivered only after destroy. The test passes if handling it on a
        // closed screen throws nothing.
        waitFor(this::requestsFinished);
    }

    @Test
    public void meetingRequestWithSlot() {
        ExhibitorsFragment screen = openFromMore("alice@example.com", "secret123", "Tech Summit", "Exhibitors", ExhibitorsFragment.class);
        Exhibitors page = fragment(screen, Exhibitors.class);
        ListView list = page.getView().findViewById(R.id.speaker_and_visitor_list);
        waitFor(() -> names(list).size() == 30);
        // Brings the third row into view so it is laid out and can be found.
        list.setSelection(2);
        waitFor(() -> findText(list, "SafeNet") != null);
        // The invite button opens the meeting dialog. The dialog is fetched right away as the
        // latest one shown.
        tap(row(list, "SafeNet").findViewById(R.id.exhibitor_invite));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing a part of the day fills the schedule list with that part's slots.
        tap(dialog.findViewById(R.id.morning_text_1));
        RecyclerView slots = dialog.findViewById(R.id.schedule_list);
        slots.scrollToPosition(2);
        // The third slot only has a view holder once it has been scrolled into place.
        waitFor(() -> slots.findViewHolderForAdapterPosition(2) != null);
        // Slots react to touch events, not clicks. The event goes to the list, so touch offsets it
        // by the slot's position.
        touch(slots.findViewHolderForAdapterPosition(2).itemView, slots);
        tap(dialog.findViewById(R.id.schedule_meeting));
        waitFor(() -> "Meeting request successfully sent".equals(ShadowToast.getTextOfLatestToast()));

        // the backend keeps the exhibitor with the user: a reload shows it bookmarked
        page.onRefresh();
        waitFor(() -> item(list, "SafeNet") != null);
        assertEquals("1", item(list, "SafeNet").getExhibitor_status());

        // Another request sends no slot left from the first one, nor one of another part of the day.
        list.setSelection(2);
        waitFor(() -> findText(list, "SafeNet") != null);
        tap(row(list, "SafeNet").findViewById(R.id.exhibitor_invite));
        Dialog again = ShadowDialog.getLatestDialog();
        // With no slot chosen the refusal toast is shown at once, so no wait is needed.
        tap(again.findViewById(R.id.schedule_meeting));
        assertEquals("Please select time for the meeting.", ShadowToast.getTextOfLatestToast());
        // A different part of the day is opened than in the first request, so no slot is carried
        // over from it.
        tap(again.findViewById(R.id.morning_text));
        RecyclerView morning = again.findViewById(R.id.schedule_list);
        waitFor(() -> morning.findViewHolderForAdapterPosition(0) != null);
        touch(morning.findViewHolderForAdapterPosition(0).itemView, morning);
        // Switching to yet another part of the day must drop the slot just touched. Sending should
        // then be refused and the dialog stay open.
        tap(again.findViewById(R.id.morning_text_2));
        tap(again.findViewById(R.id.schedule_meeting));
        assertTrue("sent without a slot", again.isShowing());
    }

    @Test
    public void stallBookingFromExhibitors() {
        ExhibitorsFragment screen = openFromMore("alice@example.com", "secret123", "Tech Summit", "Exhibitors", ExhibitorsFragment.class);
        Exhibitors page = fragment(screen, Exhibitors.class);
        // Waits for the list before tapping, so the want-to-exhibit button belongs to a loaded
        // page.
        waitFor(() -> names(page.getView().findViewById(R.id.speaker_and_visitor_list)).size() > 0);
        tap(page.getView().findViewById(R.id.want_to_exhibit));
        Dialog dialog = ShadowDialog.getLatestDialog();
        fillStallForm(dialog);
        waitFor(() -> "Successfully sent".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void stallBookingFromOrganiserFetchesVisitorId() {
        MainActivity home = openEventAs("alice@example.com", "secret123", "Tech Summit");
        // Both the organiser and the stored visitor id must be loaded before the id is blanked, or
        // a late load could overwrite the blank.
        waitFor(() -> home.getOrganiserModel() != null && AppController.getInstance().getUser_2().getVisitor_id() != null);
        // as before the event home has stored her registration id: the booking asks for it first
        User alice = AppController.getInstance().getUser_2();
        // An empty visitor id, once saved, forces the booking to fetch the id before sending.
        alice.setVisitor_id("");
        AppController.getInstance().saveUser(alice);
        Organiser organiser = openFromMore(home, "Organiser", Organiser.class);
        tap(organiser.findViewById(R.id.contact_option));
        // The first option of the organiser's contact choices opens the stall form.
        choose(0);
        fillStallForm(ShadowDialog.getLatestDialog());
        waitFor(() -> "Successfully sent".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void productsAndTheirExhibitors() {
        ExhibitorsFragment screen = openFromMore("alice@example.com", "secret123", "Tech Summit", "Exhibitors", ExhibitorsFragment.class);
        ExhibitorsProducts products = fragment(screen, ExhibitorsProducts.class);
        ListView list = products.getView().findViewById(R.id.speaker_and_visitor_list);
        // The products tab lists three products.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        ProductModel first = (ProductModel) list.getAdapter().getItem(0);
        assertEquals("Cloud Hosting", first.getName());
        // The rows' shown text includes 31.
        assertTrue(texts(list).contains("31"));
        // A click on the first product opens the list of exhibitors offering it.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ExhibitorProductList exhibitors = follow(screen, ExhibitorProductList.class);
        ListView rows = exhibitors.findViewById(R.id.speaker_and_visitor_list);
        waitFor(() -> names(rows).size() == 30);
        assertEquals("Cloud Hosting", ((TextView) exhibitors.findViewById(R.id.product_name)).getText().toString());
        assertEquals("Cloudworks", names(rows).get(0));
        View cloudworks = row(rows, "Cloudworks");
        // The position comes from the row view, because a row's child index need not match its
        // adapter position.
        rows.performItemClick(cloudworks, rows.getPositionForView(cloudworks), 0);
        // An exhibitor with a website opens it through a plain view intent. The test checks this
        // URL.
        Intent site = shadowOf(exhibitors).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://static.events.example/cloudworks.html", site.getDataString());
        // An exhibitor without a website opens nothing.
        View startup = row(rows, "Startup 1");
        rows.performItemClick(startup, rows.getPositionForView(startup), 0);
        assertNull(shadowOf(exhibitors).getNextStartedActivity());
    }

    @Test
    public void emptyProductsTabNamesTheTab() {
        // Carol is the app's contact: an empty tab invites her to add content under the tab's name
        ExhibitorsFragment screen = openFromMore("carol@example.com", "carolpass", "Design Week", "Exhibitors", ExhibitorsFragment.class);
        ExhibitorsProducts products = fragment(screen, ExhibitorsProducts.class);
        // The empty products tab shows an add button. The next check asserts that its text names
        // the tab.
        waitFor(() -> findText(products.getView(), "ADD NOW") != null);
        assertTrue(texts(products.getView()).contains("To add Exhibitors, login to your"));
    }

    @Test
    public void sponsorsSiteAndEnquiry() {
        Sponsors sponsors = openFromMore("alice@example.com", "secret123", "Tech Summit", "Sponsors", Sponsors.class);
        RecyclerView list = sponsors.findViewById(R.id.recycler_view);
        // Waits for three laid-out sponsor rows, not just an adapter.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3);
        assertTrue(texts(list).startsWith("Cloudworks\nLondon, United Kingdom"));
        // Unlike products, a sponsor's site opens in the in-app web view, with the address passed
        // as the url extra.
        tap(row(list, "Insight Labs").findViewById(R.id.sponsor_full));
        Intent site = shadowOf(sponsors).getNextStartedActivity();
        assertEquals(WebViewOpen.class.getName(), site.getComponent().getClassName());
        assertEquals("https://static.events.example/insight.html", site.getStringExtra("url"));

        tap(sponsors.findViewById(R.id.want_to_sponsor));
        Dialog box = ShadowDialog.getLatestDialog();
        // An empty message is refused with a toast, and the dialog stays open for typing.
        tap(box.findViewById(R.id.send));
        assertEquals("Type a message", ShadowToast.getTextOfLatestToast());
        assertTrue(box.isShowing());
        ((EditText) box.findViewById(R.id.message_box)).setText("We would like a gold package");
        tap(box.findViewById(R.id.send));
        waitFor(() -> "Successfully sent".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void organiserContactsAndEnquiry() {
        MainActivity home = openEventAs("alice@example.com", "secret123", "Tech Summit");
        // The wait comes before the screen opens, so the organiser is already loaded when it does.
        waitFor(() -> home.getOrganiserModel() != null);
        Organiser organiser = openFromMore(home, "Organiser", Organiser.class);
        RecyclerView contacts = organiser.findViewById(R.id.organiser_contact_list);
        // Two contacts are listed. A third role is checked next to be absent from all shown text.
        waitFor(() -> contacts.getChildCount() == 2);
        // Collects text from the whole window, so address and contacts are checked together.
        String shown = texts(organiser.getWindow().getDecorView());
        assertTrue(shown.contains("Eventful GmbH\nAlexanderplatz 1\nBerlin, Germany"));
        assertTrue(shown.contains("Carol") && shown.contains("Info Desk"));
        assertFalse(shown.contains("Booth Manager"));

        tap(organiser.findViewById(R.id.contact_option));
        // The third contact option opens the message dialog. Its success toast differs from the
        // sponsor enquiry's.
        choose(2);
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.message_box)).setText("Where is the press room?");
        tap(box.findViewById(R.id.send));
        waitFor(() -> "Sent successfully".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- helpers ----

    private static <T extends Activity> T openFromMore(String email, String password, String event, String rowName, Class<T> screen) {
        // Signs in, opens the event, then continues as the overload below.
        return openFromMore(openEventAs(email, password, event), rowName, screen);
    }

    /** Taps the More tab's row of that name and follows the screen it starts. */
    private static <T extends Activity> T openFromMore(MainActivity home, String rowName, Class<T> screen) {
        // Index 4 is the More tab of the bottom bar.
        home.bottomTab.getTabAt(4).select();
        // The row's text appears only after the More page is laid out in the pager.
        waitFor(() -> findText(home.bottomVpager, rowName) != null);
        tapText(home.bottomVpager, rowName);
        return follow(home, screen);
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // A fragment counts as ready only when attached and given a view. Callers then look up
        // views in it without null checks.
        waitFor(() -> find(activity, type) != null && find(activity, type).getView() != null);
        return find(activity, type);
    }

    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        // Only the activity's top-level fragments are searched. The first instance of the type
        // wins, and null means none is attached.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** The exhibitors a list holds, in order. */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A null adapter gives an empty list rather than failing, so waits on the count can poll
        // before loading.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++)
            if (adapter.getItem(i) instanceof ExhibitorModel) out.add(((ExhibitorModel) adapter.getItem(i)).getName());
        return out;
    }

    private static ExhibitorModel item(ListView list, String name) {
        // Unlike names, this expects an adapter to be set. It returns the first item with that
        // name or null.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof ExhibitorModel && name.equals(((ExhibitorModel) o).getName())) return (ExhibitorModel) o;
        }
        return null;
    }

    /** The shown row of a list that carries the given text. */
    private static View row(ViewGroup list, String text) {
        View v = findText(list, text);
        // Fails with the missing text as the message instead of a null dereference below.
        assertNotNull(text, v);
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    /** Picks an item of the shown single-choice dialog and confirms it. */
    private static void choose(int index) {
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // The choice must already be on screen, because its child view is looked up by the same
        // index. The index is also passed as the id.
        choice.getListView().performItemClick(choice.getListView().getChildAt(index), index, index);
        // Selecting alone does nothing until the positive button confirms.
        tap(choice.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> true);
    }

    private static void fillStallForm(Dialog form) {
        Spinner area = form.findViewById(R.id.space_spinner);
        // Picks the third area of the spinner.
        area.setSelection(2);
        waitFor(() -> true);
        ((EditText) form.findViewById(R.id.comment_box)).setText("A corner stall near the entrance");
        tap(form.findViewById(R.id.submit_request));
    }

    /** A finger down and up on the middle of v, dispatched to target (v itself or a parent). */
    private static void touch(View v, View target) {
        // For a 200 by 80 slot at left 0 and top 120, sent to its list, this gives x 100. The next
        // line gives y 160, the slot's middle in the list's coordinates.
        float x = v.getWidth() / 2f + (target == v ? 0 : v.getLeft());
        float y = v.getHeight() / 2f + (target == v ? 0 : v.getTop());
        long t = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up share one down time, with the up 50 ms later, so they read as one short tap
        // and not a long press.
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> true);
    }

    @Test
    public void swipingToProductsSelectsItsTab() {
        ExhibitorsFragment screen = openFromMore("alice@example.com", "secret123", "Tech Summit", "Exhibitors", ExhibitorsFragment.class);
        ViewPager pager = screen.findViewById(R.id.viewpager);
        TabLayout tabs = screen.findViewById(R.id.tabs);
        pager.setCurrentItem(1);
        // Moving the pager must select the matching tab. The tap below checks the reverse link.
        assertEquals(1, tabs.getSelectedTabPosition());
        tap(tabs.getTabAt(0).view);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void sponsorsRetryListsEachSponsorOnce() {
        Sponsors sponsors = openFromMore("alice@example.com", "secret123", "Tech Summit", "Sponsors", Sponsors.class);
        RecyclerView list = sponsors.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3);
        // what the offline snackbar's Retry does once back online
        sponsors.retry();
        waitFor(this::requestsFinished);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyProductsRefreshStopsTheSpinner() {
        ExhibitorsFragment screen = openFromMore("carol@example.com", "carolpass", "Design Week", "Exhibitors", ExhibitorsFragment.class);
        ExhibitorsProducts products = fragment(screen, ExhibitorsProducts.class);
        waitFor(() -> findText(products.getView(), "ADD NOW") != null);
        SwipeRefreshLayout refresh = products.getView().findViewById(R.id.refresh_layout);
        // The spinner is started by hand, so the check shows that an empty answer still stops it.
        refresh.setRefreshing(true);
        products.onRefresh();
        waitFor(this::requestsFinished);
        assertFalse(refresh.isRefreshing());
    }
}
