package com.testing;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.CommentBox;
import com.activity.EventDetailCollapse;
import com.activity.EventDocs;
import com.activity.MainActivity;
import com.activity.OpenPDF;
import com.activity.VBCard;
import com.activity.VideoWebview;
import com.activity.ViewPhoto;
import com.activity.WebViewOpen;
import com.activity.Fragment.Feeds;
import com.activity.Fragment.Sponsors;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.valvinia.eapp.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The event feed, posting, likes, comments, link previews and the viewers. */
public class FeedJobsTest extends JobTest {

    /** The overview lists the feed; the Feeds screen pages through it 30 posts at a time. */
    @Test
    public void readsTheFeedOnTheOverviewAndPagesThroughTheFeedScreen() {
        MainActivity home = openEventAs("alice@example.com", "secret123", "Tech Summit");
        RecyclerView overview = shownFragment(home, EventDetailCollapse.class).getView().findViewById(R.id.recycler_view);
        waitFor(() -> overview.getAdapter().getItemCount() >= 30);
        assertNotNull(rowWith(overview, "Welcome to Tech Summit! Share your photos here."));

        RecyclerView list = feedList(openFeeds(home));
        assertEquals(30, list.getAdapter().getItemCount());
        View booth = rowWith(list, "Our booth setup");
        assertNotNull(findText(booth, "Bob Visitor"));
        // Both pictures of the post are in its carousel; a tap on one opens the viewer on all of them.
        RecyclerView pages = pages(booth);
        assertEquals(2, pages.getAdapter().getItemCount());
        tap(pages.getLayoutManager().findViewByPosition(0).findViewById(R.id.imageView));
        ViewPhoto photos = follow(home, ViewPhoto.class);
        assertEquals(2, photos.fullImagesList.size());
        assertEquals("https://static.eventsapp.example/img/f9002_2.png", photos.fullImagesList.get(1).getUrl());
        // The post's detail shows both pictures too.
        tap(booth.findViewById(R.id.comment_layout));
        CommentBox detail = follow(home, CommentBox.class);
        assertEquals(2, ((RecyclerView) ((ViewGroup) detail.findViewById(R.id.full_image)).getChildAt(0)).getAdapter().getItemCount());

        while (list.getAdapter().getItemCount() == 30) {
            list.scrollBy(0, 2000);
            waitFor(() -> true);
        }
        waitFor(() -> list.getAdapter().getItemCount() > 30);
        assertNotNull(findText(row(list, list.getAdapter().getItemCount() - 1), "Hello from visitor 1"));
    }

    /** A post with a gallery and a camera picture, each through the cropper, heads the overview's feed. */
    @Test
    public void postsPicturesFromTheGalleryAndTheCameraThroughTheCropper() throws Exception {
        MainActivity home = openEventAs("alice@example.com", "secret123", "Startup Expo");
        EventDetailCollapse overview = shownFragment(home, EventDetailCollapse.class);
        RecyclerView list = overview.getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(overview.getView().findViewById(R.id.add_new_feed));
        Dialog compose = ShadowDialog.getLatestDialog();

        tap(compose.findViewById(R.id.upload_galary_image));
        allow(home);
        Intent pick = resultRequest(home);
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(new File(home.getCacheDir(), "hall.png")))));
        crop(home);

        takeCameraPicture(home, compose);
        crop(home);
        assertEquals(2, pages(compose.getWindow().getDecorView()).getAdapter().getItemCount());

        ((EditText) compose.findViewById(R.id.comment_text)).setText("Two pictures from the hall");
        tap(compose.findViewById(R.id.submit_post));
        waitFor(this::requestsFinished);
        waitFor(() -> list.getAdapter().getItemCount() > 0 && findText(row(list, 0), "Two pictures from the hall") != null);

        // The Feeds screen shows what the server stored: the post with both pictures.
        Feeds feeds = openFeeds(home);
        RecyclerView stored = feedList(feeds);
        for (int pull = 0; pull < 20 && pages(row(stored, 0)).getAdapter().getItemCount() < 2; pull++) {
            feeds.onRefresh();
            waitFor(() -> stored.getAdapter().getItemCount() > 0);
        }
        assertNotNull(findText(row(stored, 0), "Two pictures from the hall"));
        assertEquals(2, pages(row(stored, 0)).getAdapter().getItemCount());
    }

    /** On the Feeds screen: an empty post is refused; a camera picture post heads the feed; its author deletes it. */
    @Test
    public void feedScreenRefusesAnEmptyPostThenPostsACameraPictureAndDeletesIt() throws Exception {
        MainActivity home = openEventAs("alice@example.com", "secret123", "Tech Summit");
        Feeds feeds = openFeeds(home);
        RecyclerView list = feedList(feeds);
        tap(feeds.getView().findViewById(R.id.add_new_feed));
        AlertDialog compose = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText text = compose.findViewById(R.id.comment_text);
        tap(compose.findViewById(R.id.submit_post));
        assertEquals(home.getString(R.string.comment_here), String.valueOf(text.getError()));
        assertTrue(compose.isShowing());

        // The camera permission is asked through MainActivity, which hands the answer to Feeds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        takeCameraPicture(home, compose);
        waitFor(() -> true);
        assertEquals(View.VISIBLE, compose.findViewById(R.id.preview_image).getVisibility());
        // Where the photo folder cannot be made (a dangling link in its place), the camera is not opened.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CameraDemo");
        for (File photo : folder.listFiles()) photo.delete();
        folder.delete();
        Files.createSymbolicLink(folder.toPath(), folder.toPath().resolveSibling("gone"));
        while (shadowOf(home).getNextStartedActivityForResult() != null) ;
        tap(compose.findViewById(R.id.upload_camera_image));
        assertEquals("Unable to create image file", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        text.setText("Our stand is ready");
        tap(compose.findViewById(R.id.submit_post));
        // the post is sent, then the list is reloaded
        waitFor(this::requestsFinished);
        waitFor(() -> list.getAdapter().getItemCount() > 0 && findText(row(list, 0), "Our stand is ready") != null);
        View mine = row(list, 0);
        assertEquals(1, pages(mine).getAdapter().getItemCount());

        // On the overview the one picture is the app's own: a tap opens it in the viewer.
        home.bottomTab.getTabAt(0).select();
        EventDetailCollapse overview = shownFragment(home, EventDetailCollapse.class);
        overview.onRefresh();
        RecyclerView top = overview.getView().findViewById(R.id.recycler_view);
        waitFor(() -> top.getAdapter().getItemCount() > 0 && findText(row(top, 0), "Our stand is ready") != null
                && row(top, 0).findViewById(R.id.full_image).getVisibility() == View.VISIBLE);
        tap(row(top, 0).findViewById(R.id.full_image));
        assertEquals(1, follow(home, ViewPhoto.class).fullImagesList.size());

        // Back on the Feeds screen, its author deletes it.
        Feeds again = openFeeds(home);
        RecyclerView listed = feedList(again);
        tap(row(listed, 0).findViewById(R.id.feed_option));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(menu.getMenu().findItem(R.id.delete).isVisible());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.delete));
        waitFor(() -> findText(row(listed, 0), "Our stand is ready") == null);
        again.onRefresh();
        waitFor(() -> listed.getAdapter().getItemCount() > 0);
        assertNull(findText(row(listed, 0), "Our stand is ready"));
    }

    /** Like and unlike (kept by the server), report as spam, share, and the author's card. */
    @Test
    public void likesUnlikesReportsSharesAndOpensTheAuthorsCard() {
        MainActivity home = openEventAs("visitor5@example.com", "visitor5", "Tech Summit");
        Feeds feeds = openFeeds(home);
        RecyclerView list = feedList(feeds);
        String likes = " " + home.getString(R.string.likes);
        View post = rowWith(list, "Hello from visitor 28");
        tap(post.findViewById(R.id.like_layout));
        waitFor(() -> findText(post, "1" + likes) != null);
        assertNotNull(findText(post, home.getString(R.string.liked)));
        feeds.onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        View liked = rowWith(list, "Hello from visitor 28");
        assertNotNull(findText(liked, "1" + likes));
        tap(liked.findViewById(R.id.like_layout));
        waitFor(() -> findText(liked, "0" + likes) != null);
        assertNotNull(findText(liked, home.getString(R.string.like)));

        tap(liked.findViewById(R.id.feed_option));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertFalse(menu.getMenu().findItem(R.id.delete).isVisible());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.spam));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Report as a spam is successfully sent."));

        tap(liked.findViewById(R.id.shareLayout));
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Visitor 5 shared a post with you ", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello from visitor 28", send.getStringExtra(Intent.EXTRA_TEXT));

        // The author's card: it shows the profile (the feed card offers no connect button).
        tap(liked.findViewById(R.id.profile_view));
        VBCard card = follow(home, VBCard.class);
        waitFor(() -> findText(card.getWindow().getDecorView(), "Visitor 28") != null);
        assertNotNull(findText(card.getWindow().getDecorView(), "Engineer at Company 28"));
    }

    /** From the feed: the post's comments come from the server, a new one is added, the post is liked, and the row follows. */
    @Test
    public void postDetailAddsACommentAndALikeThatTheFeedRowShows() {
        MainActivity home = openEventAs("alice@example.com", "secret123", "Tech Summit");
        RecyclerView list = feedList(openFeeds(home));
        tap(rowWith(list, "Hello from visitor 27").findViewById(R.id.comment_layout));
        Intent open = shadowOf(home).peekNextStartedActivity();
        CommentBox detail = follow(home, CommentBox.class);
        waitFor(() -> detail.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        ((EditText) detail.findViewById(R.id.chatText)).setText("See you at the booth");
        tap(detail.findViewById(R.id.send_comment));
        View comments = detail.findViewById(R.id.comment_box_table);
        waitFor(() -> findText(comments, "See you at the booth") != null);
        assertNotNull(findText(comments, "Alice Demo"));
        tap(detail.findViewById(R.id.like_layout));
        waitFor(() -> findText(detail.getWindow().getDecorView(), "1 " + home.getString(R.string.likes)) != null);

        detail.onBackPressed();
        shadowOf(home).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        waitFor(() -> true);
        View row = rowWith(list, "Hello from visitor 27");
        assertNotNull(findText(row, "1 " + home.getString(R.string.likes)));
        assertNotNull(findText(row, "1 " + home.getString(R.string.comments)));
    }

    /** From a push: the post, its comment and its likes are loaded; Alice's like is seen, so a tap unlikes it. */
    @Test
    public void postDetailFromAFeedNotificationUnlikesAndLikesAgain() throws Exception {
        signIn("alice@example.com", "secret123");
        CommentBox detail = openFromPush("9001");
        View screen = detail.getWindow().getDecorView();
        String likes = " " + detail.getString(R.string.likes);
        waitFor(() -> findText(screen, "Can't wait!") != null);
        assertNotNull(findText(screen, "Carol Organiser"));
        assertNotNull(findText(screen, "Welcome to Tech Summit! Share your photos here."));
        assertNotNull(findText(screen, "2" + likes));
        assertNotNull(findText(screen, detail.getString(R.string.liked)));

        tap(detail.findViewById(R.id.like_layout));
        waitFor(() -> findText(screen, "1" + likes) != null);
        assertNotNull(findText(screen, detail.getString(R.string.like)));
        tap(detail.findViewById(R.id.like_layout));
        waitFor(() -> findText(screen, "2" + likes) != null);

        tap(detail.findViewById(R.id.shareLayout));
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Welcome to Tech Summit! Share your photos here.", send.getStringExtra(Intent.EXTRA_TEXT));

        // A picture post from a push shows its pictures.
        CommentBox booth = openFromPush("9002");
        waitFor(() -> findText(booth.getWindow().getDecorView(), "Our booth setup") != null);
        View pictures = booth.findViewById(R.id.full_image);
        assertTrue(pictures.isShown());
        assertEquals(2, ((RecyclerView) ((ViewGroup) pictures).getChildAt(0)).getAdapter().getItemCount());
        View page = ((RecyclerView) ((ViewGroup) pictures).getChildAt(0)).getLayoutManager().findViewByPosition(0);
        assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());
    }

    /** The user taps a feed push on a post; returns the post's detail that the push opens. */
    private static CommentBox openFromPush(String feedId) throws Exception {
        OSNotification push = new OSNotification();
        push.payload.additionalData = new JSONObject().put("activity", "feed").put("id", feedId).put("receiver", "1003");
        OneSignal.open(push);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!CommentBox.class.getName().equals(open.getComponent().getClassName()))
            open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(CommentBox.class, open).setup().get();
    }

    /** A link post shows its preview, which opens the page; a video link opens the post with its player, a YouTube one the video player. */
    @Test
    public void linkPostShowsItsPreviewAndVideoPostItsPlayer() {
        MainActivity home = openEventAs("alice@example.com", "secret123", "Startup Expo");
        RecyclerView overview = shownFragment(home, EventDetailCollapse.class).getView().findViewById(R.id.recycler_view);
        waitFor(() -> overview.getAdapter().getItemCount() > 0);
        waitFor(() -> findText(rowWith(overview, "Doors open at 9."), "Carol Organiser") != null);
        waitFor(() -> rowShowing(overview, "keynote") != null);
        View link = rowShowing(overview, "keynote");
        assertEquals(overview.getWidth(), link.getWidth());
        assertEquals(View.VISIBLE, link.findViewById(R.id.full_image).getVisibility());
        // The row's spinner goes once its picture has loaded.
        waitFor(() -> link.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        tap(link.findViewById(R.id.full_image));
        WebViewOpen page = follow(home, WebViewOpen.class);
        WebView web = page.findViewById(R.id.webView);
        assertEquals("https://static.events.example/keynote.html", shadowOf(web).getLastLoadedUrl());
        web.getWebViewClient().onPageFinished(web, "https://static.events.example/keynote.html");
        assertEquals(View.GONE, page.findViewById(R.id.progressBar).getVisibility());

        View video = rowWith(overview, "https://static.events.example/media/intro.mp4");
        tap(video.findViewById(R.id.full_image));
        CommentBox detail = follow(home, CommentBox.class);
        WebView player = detail.findViewById(R.id.open__video);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertTrue(shadowOf(player).getLastLoadData().data.contains("src=\"https://static.events.example/media/intro.mp4"));

        // A YouTube video plays in VideoWebview, which loads the video's id.
        waitFor(() -> rowShowing(overview, "youtube-recap") != null);
        tap(rowWith(overview, "youtube-recap").findViewById(R.id.full_image));
        VideoWebview youtube = follow(home, VideoWebview.class);
        View youtubePlayer = youtube.findViewById(R.id.youtube_player_view);
        assertEquals(View.VISIBLE, youtubePlayer.getVisibility());
        assertEquals("dQw4w9WgXcQ", ReflectionHelpers.getField(ReflectionHelpers.getField(youtubePlayer, "player"), "videoId"));
    }

    /** A document opens in OpenPDF and a sponsor's site in WebViewOpen. */
    @Test
    public void viewersOpenADocumentAndASponsorSite() {
        MainActivity home = openEventAs("alice@example.com", "secret123", "Tech Summit");
        View more = moreTab(home);
        tapText(more, "Documents");
        EventDocs docs = follow(home, EventDocs.class);
        waitFor(() -> findText(docs.findViewById(R.id.docs_list), "Event Brochure") != null);
        tapText(docs.findViewById(R.id.docs_list), "Event Brochure");
        OpenPDF pdf = follow(docs, OpenPDF.class);
        assertEquals("https://docs.google.com/gview?embedded=true&url=https%3A%2F%2Fstatic.events.example%2Fdocs%2Fbrochure.pdf",
                shadowOf((WebView) pdf.findViewById(R.id.webView)).getLastLoadedUrl());

        tapText(more, "Sponsors");
        Sponsors sponsors = follow(home, Sponsors.class);
        RecyclerView sponsorList = sponsors.findViewById(R.id.recycler_view);
        waitFor(() -> sponsorList.getAdapter() != null && sponsorList.getAdapter().getItemCount() > 0);
        View sponsor = row(sponsorList, 0);
        assertNotNull(findText(sponsor, "Cloudworks"));
        tap(sponsor.findViewById(R.id.sponsor_full));
        WebViewOpen site = follow(sponsors, WebViewOpen.class);
        assertEquals("https://static.events.example/cloudworks.html", shadowOf((WebView) site.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    // ---- helpers ----

    /** The More tab's "Feeds" row, as a user taps it; returns the Feeds screen once its first page is shown. */
    private static Feeds openFeeds(MainActivity home) {
        tapText(moreTab(home), "Feeds");
        waitFor(() -> true);
        Feeds feeds = (Feeds) home.getSupportFragmentManager().findFragmentById(R.id.add_more_fragment);
        waitFor(() -> feedList(feeds).getAdapter().getItemCount() > 0);
        return feeds;
    }

    private static RecyclerView feedList(Fragment feeds) {
        return feeds.getView().findViewById(R.id.recycler_view);
    }

    /** The pages of the image carousel in a feed row or a compose dialog's preview. */
    private static RecyclerView pages(View holder) {
        View carousel = holder.findViewById(R.id.carouselView);
        if (carousel == null) carousel = holder.findViewById(R.id.image_selected);
        return (RecyclerView) ((ViewGroup) carousel).getChildAt(0);
    }

    /** Answers the permission the activity asked for last with "allow", as Android does. */
    private static void allow(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        waitFor(() -> true);
    }

    /** The screen the activity started for a result (a picker, the camera, the cropper). */
    private static Intent resultRequest(Activity activity) {
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("nothing started for a result", next);
        shadowOf(activity).getNextStartedActivity();
        return next.intent;
    }

    /** Taps the compose dialog's camera button; the camera answers the app's request with a picture, as Android would. */
    private static void takeCameraPicture(Activity home, Dialog compose) throws Exception {
        withoutFileUriExposure(() -> {
            tap(compose.findViewById(R.id.upload_camera_image));
            allow(home);
        });
        Intent capture = resultRequest(home);
        try (OutputStream out = home.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", out);
        }
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** The cropper the app started: its Crop button, and its answer back to the app. */
    private static void crop(Activity activity) {
        waitFor(() -> true);
        Intent request = resultRequest(activity);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, request).setup().get();
        tap(findText(cropper.getWindow().getDecorView(), "Crop"));
        shadowOf(activity).receiveResult(request, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitFor(() -> true);
    }

    /** A 40 x 30 PNG picture at the path, as a gallery or the camera leaves one. */
    private static File png(File file) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** The first row that shows the text, or null; no scrolling beyond the rows. */
    private static View rowShowing(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (findText(row, text) != null) return row;
        }
        return null;
    }

    /** The first row of a list that shows the text, scrolled into view. */
    private static View rowWith(RecyclerView list, String text) {
        View row = rowShowing(list, text);
        assertNotNull("no row shows " + text, row);
        return row;
    }

    /** The row of a list at a position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> true);
        if (list.getHeight() == 0 || list.getLayoutManager().findViewByPosition(position) == null) {
            // The overview's placeholder layout stacks its feed list below the rest of the page,
            // where it gets no height on the test screen: it is laid out at a screen's size here.
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("no row " + position, row);
        return row;
    }

    /** A push about a post deleted since: the detail has no post, so like, share and send do nothing. */
    @Test
    public void postDetailFromAPushOnADeletedPostIgnoresLikeShareAndSend() throws Exception {
        signIn("alice@example.com", "secret123");
        CommentBox detail = openFromPush("8999");
        waitFor(this::requestsFinished);
        tap(detail.findViewById(R.id.like_layout));
        tap(detail.findViewById(R.id.shareLayout));
        ((EditText) detail.findViewById(R.id.chatText)).setText("Still there?");
        tap(detail.findViewById(R.id.send_comment));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
