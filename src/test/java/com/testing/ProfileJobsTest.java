/*
 * Tests profile completion and editing, phone verification, the settings screen, social account
 * linking and logout, each through the real screens under Robolectric. signUp makes a new account
 * per test. It uses a counter and the clock so e-mails differ, and it drains the started-activity
 * queue so later follow calls see only new starts. Screens started for a result are paired up by
 * followForResult and deliverResult: the first stores the request intent in the static
 * pendingRequest and the second returns the finished screen's result with it. That makes the order
 * of the two calls matter. profile() reads the stored profile back from the backend over HTTP,
 * which is how the tests check what a screen has saved.
 */
package com.testing;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.AppController;
import com.activity.MainActivity;
import com.activity.SelectEventScreen;
import com.activity.VerifyMobileNumber;
import com.activity.Fragment.CompleteProfile;
import com.activity.Fragment.EditProfile;
import com.activity.Fragment.Login;
import com.activity.Fragment.Settings;
import com.Social_Login.Facebook_Login;
import com.Social_Login.LinkedInWebView;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.google.gson.JsonParser;
import com.valvinia.eapp.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.EventServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Complete and edit the profile, phone check, settings, social links, logout. */
public class ProfileJobsTest extends JobTest {

    /**
     * Counts the accounts signUp creates; it is static, so it keeps rising across all tests run in
     * one class loader.
     */
    private static int accounts = 0;

    @Test
    public void completingTheProfileUsesTheSuggestionsAndSavesIt() {
        String email = signUp();
        // A Hamburg city is added to the backend before the form opens, so the city field has a
        // suggestion to pick.
        EventServer.start().list("cities").add(JsonParser.parseString(
                "{\"placeId\": \"HAM\", \"name\": \"Hamburg\", \"state\": \"Hamburg\", \"countryName\": \"Germany\", \"countryId\": \"DE\"}"));
        MainActivity home = openEventToAttend("Tech Summit");
        // A new user's home screen starts CompleteProfile by itself; the test waits for that start
        // to be queued.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        CompleteProfile form = follow(home, CompleteProfile.class);
        // The form is filled in with the e-mail used at sign-up.
        assertEquals(email, text(form, R.id.user_email));

        type(form, R.id.user_name, "Nina Newcomer");
        type(form, R.id.user_company, "Nova Labs");
        AutoCompleteTextView designation = form.findViewById(R.id.actv_designation);
        designation.requestFocus();
        // pick types "Dev" and takes the first suggestion, which completes the field to Developer.
        pick(designation, "Dev");
        assertEquals("Developer", designation.getText().toString());
        AutoCompleteTextView city = form.findViewById(R.id.actv_loaction);
        // A new user has no city yet: the field is empty and shows its hint.
        assertEquals("", city.getText().toString());
        city.requestFocus();
        pick(city, "Ham");
        // The field shows the city with its country, while the backend stores the two apart, as
        // the checks below show.
        assertEquals("Hamburg, Germany", city.getText().toString());
        // The remainder keeps at most eight digits, so a clock ending in 12345678 gives
        // "+49-1512345678"; a fresh number per run makes the duplicate-number check unlikely to
        // refuse it.
        String phone = "+49-15" + (System.nanoTime() % 100000000L);
        type(form, R.id.user_mobile_number, phone);

        tap(form.findViewById(R.id.btn_submit));
        // Submitting finishes the form once the backend has saved it, and the form then starts
        // MainActivity.
        waitFor(form::isFinishing);
        follow(form, MainActivity.class);
        // The saved values are read back from the backend, not from the form.
        JSONObject stored = profile(AppController.getInstance().getUser_2().getUserID());
        assertEquals("Nina Newcomer", stored.optString("name"));
        assertEquals("Nova Labs", stored.optString("company"));
        assertEquals("Developer", stored.optString("designation"));
        assertEquals("Hamburg", stored.optString("cityName"));
        assertEquals("Germany", stored.optString("countryName"));
        assertEquals(phone, stored.optString("phone"));
    }

    @Test
    public void completingTheProfileRefusesAnEmptyCompany() {
        signUp();
        // The form is built directly, outside any event, so only its own checks run.
        CompleteProfile form = Robolectric.buildActivity(CompleteProfile.class).setup().get();
        type(form, R.id.user_name, "Nina Newcomer");
        tap(form.findViewById(R.id.btn_submit));
        waitFor(() -> true);
        // getError returns a CharSequence; String.valueOf turns a missing error into "null", which
        // fails the comparison.
        assertEquals(form.getString(R.string.enter_company_error), String.valueOf(((EditText) form.findViewById(R.id.user_company)).getError()));
        assertFalse(form.isFinishing());
        // The backend's name is still empty, which shows the refused form saved nothing.
        assertEquals("", profile(AppController.getInstance().getUser_2().getUserID()).optString("name"));
    }

    @Test
    public void editProfileSavesTheChangesTheSettingsHeaderThenShows() {
        signUp();
        // A second Paris: only the picked suggestion's id tells which one is meant.
        EventServer.start().list("cities").add(JsonParser.parseString(
                "{\"placeId\": \"PTX\", \"name\": \"Paris\", \"state\": \"Texas\", \"countryName\": \"United States\", \"countryId\": \"US\"}"));
        // Settings is opened from a new account's home screen, so every value shown comes from the
        // edits below.
        Settings settings = openSettings(openEventToAttend("Tech Summit"));
        tap(settings.findViewById(R.id.edit_image));
        // followForResult records the request, so deliverResult can later hand the edit screen's
        // result back to settings.
        EditProfile edit = followForResult(settings, EditProfile.class);
        type(edit, R.id.profile_name, "Otto Later");
        type(edit, R.id.profile_designation, "Designer");
        type(edit, R.id.profile_company, "Later Ltd");
        AutoCompleteTextView location = edit.findViewById(R.id.profile_location);
        location.requestFocus();
        pick(location, "Par");
        // The first suggestion for "Par" is the Paris in France, not the one in Texas that was
        // just added, and the header below must show that choice.
        assertEquals("Paris, Ile-de-France, France", location.getText().toString());
        tap(edit.findViewById(R.id.profile_save));
        waitFor(edit::isFinishing);
        deliverResult(settings, edit);
        assertEquals("Otto Later", text(settings, R.id.name_text));
        // The header joins designation and company with " at ".
        assertEquals("Designer at Later Ltd", text(settings, R.id.designation));
        // The header shows city and country only; the region from the suggestion is left out.
        assertEquals("Paris, France", text(settings, R.id.location));

        // A typed city replaces the stored one.
        tap(settings.findViewById(R.id.edit_image));
        EditProfile again = followForResult(settings, EditProfile.class);
        // The city is typed and not picked, so no suggestion id goes with it.
        type(again, R.id.profile_location, "Munich");
        tap(again.findViewById(R.id.profile_save));
        deliverResult(settings, again);
        assertEquals("Munich", profile(AppController.getInstance().getUser_2().getUserID()).optString("cityName"));
    }

    @Test
    public void verifiedPhoneNumberComesBackToTheProfileForm() {
        signUp();
        CompleteProfile form = Robolectric.buildActivity(CompleteProfile.class).setup().get();
        // Tapping the phone field starts the phone check for a result, not a keyboard entry.
        tap(form.findViewById(R.id.user_mobile_number));
        VerifyMobileNumber verify = followForResult(form, VerifyMobileNumber.class);
        // "98" plus up to eight digits of the clock, so nanoTime ending in 12345678 gives
        // "9812345678".
        String digits = "98" + (System.nanoTime() % 100000000L);
        type(verify, R.id.phone_number, digits);
        tap(verify.findViewById(R.id.submit_number));
        waitFor(verify::isFinishing);
        deliverResult(form, verify);
        // With no country chosen, the picker's code 91 prefixes the number, both in the form and
        // on the signed-in user.
        assertEquals("+91-" + digits, text(form, R.id.user_mobile_number));
        assertEquals("+91-" + digits, AppController.getInstance().getUser_2().getPhoneNumber());
    }

    @Test
    public void phoneCheckRefusesAnInvalidAndAnAlreadyRegisteredNumber() {
        signUp();
        VerifyMobileNumber verify = Robolectric.buildActivity(VerifyMobileNumber.class).setup().get();
        // Two digits are not a valid phone number, and an error dialog shows at once.
        type(verify, R.id.phone_number, "12");
        tap(verify.findViewById(R.id.submit_number));
        assertTrue(texts(shownDialog()).contains("Not a valid Phone number"));
        // Dismissing the first dialog lets shownDialog wait for the next one instead of reading
        // this one again.
        ShadowDialog.getLatestDialog().dismiss();

        // Alice's number (+49-1701234567) is already registered.
        ((com.hbb20.CountryCodePicker) verify.findViewById(R.id.country_code_picker)).setCountryForPhoneCode(49);
        // With country code 49 set just above, this number is already registered in the backend.
        type(verify, R.id.phone_number, "1701234567");
        tap(verify.findViewById(R.id.submit_number));
        assertTrue(texts(shownDialog()).contains(verify.getString(R.string.duplicate_number)));
        // A refused number leaves the check screen open.
        assertFalse(verify.isFinishing());
    }

    @Test
    public void settingsShowsTheCountsAndSwitchesNotificationsOff() {
        signIn("alice@example.com", "secret123");
        Settings settings = openSettings(openEvent("Tech Summit"));
        // Both counts load after the screen opens, so the test waits until each has its expected
        // value.
        waitFor(() -> "2".contentEquals(((TextView) settings.findViewById(R.id.notes_count)).getText())
                && "3".contentEquals(((TextView) settings.findViewById(R.id.bookmark_count)).getText()));
        assertEquals("2", text(settings, R.id.connection_count));
        assertTrue(((SwitchCompat) settings.findViewById(R.id.show_profile_switch)).isChecked());
        assertTrue(((SwitchCompat) settings.findViewById(R.id.phone_number_switch)).isChecked());

        tap(settings.findViewById(R.id.notification_switch));
        // The key is spelt as the app stores it; the default true makes a missing key fail the
        // check.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("PREFRENCE_ON_OFF", true));
        // The status text under the switch changes to the disabled wording.
        assertEquals(settings.getString(R.string.notification_disable), text(settings, R.id.email_login_btn));
    }

    @Test
    public void settingsListsTheUsersOwnPostsWithTheirLikes() {
        signIn("carol@example.com", "carolpass");
        Settings settings = openSettings(openEvent("Tech Summit"));
        RecyclerView posts = settings.findViewById(R.id.recycler_view);
        // The signed-in organiser has one post of their own in this event.
        waitFor(() -> posts.getChildCount() == 1);
        String shown = texts(posts);
        assertTrue(shown.contains("Welcome to Tech Summit! Share your photos here."));
        assertTrue(shown.contains("2 Likes"));
    }

    @Test
    public void settingsHidesTheProfileAndUploadsANewPhoto() throws Exception {
        signUp();
        MainActivity home = openEventToAttend("Tech Summit");
        Settings settings = openSettings(home);
        tap(settings.findViewById(R.id.show_profile_switch));
        // The switch's change is sent to the backend; the progress bar is gone once it has
        // answered.
        waitFor(() -> settings.findViewById(R.id.progress_bar_setting).getVisibility() == View.GONE);
        // A freshly opened settings screen reads the switch from the backend, which proves the
        // hiding was stored.
        assertFalse(((SwitchCompat) openSettings(home).findViewById(R.id.show_profile_switch)).isChecked());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(settings.findViewById(R.id.upload_photo));
        // The first item of the photo chooser is the camera.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // The camera may be used; storage for the photo is asked next and, granted, opens the camera.
        assertEquals(501, shadowOf(settings).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission result is delivered by hand, wrapped in withoutFileUriExposure since the
        // camera intent carries a file output URI.
        withoutFileUriExposure(() -> settings.onRequestPermissionsResult(501, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED}));
        ShadowActivity.IntentForResult camera = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 40 by 30 PNG is written to the camera's output URI, standing for the photo taken.
        try (OutputStream out = settings.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The camera's result is delivered with no data; the app reads the photo from the URI it
        // passed.
        shadowOf(settings).receiveResult(camera.intent, Activity.RESULT_OK, null);
        CropImageActivity crop = followForResult(settings, CropImageActivity.class);
        clickButton(crop.getWindow().getDecorView(), "Crop");
        String before = AppController.getInstance().getUser_2().getPicUrl();
        // The crop result goes to settings, which uploads the picture and changes the user's
        // picture URL.
        deliverResult(settings, crop);
        waitFor(() -> !before.equals(AppController.getInstance().getUser_2().getPicUrl()));
        String picture = AppController.getInstance().getUser_2().getPicUrl();
        // The new picture URL must match what the backend now stores for the profile.
        assertEquals(picture, profile(AppController.getInstance().getUser_2().getUserID()).optString("profilepicture"));
    }

    @Test
    public void facebookIsLinkedAndUnlinked() {
        signUp();
        MainActivity home = openEventToAttend("Tech Summit");
        Settings settings = openSettings(home);
        tap(settings.findViewById(R.id.facebook_switch));
        // The sign-in screen is started for a result, and its finished result is handed back to
        // settings.
        deliverResult(settings, followForResult(settings, Facebook_Login.class));
        // The button text changes to the remove wording once the link is stored.
        waitFor(() -> settings.getString(R.string.remove_fb).contentEquals(((TextView) settings.findViewById(R.id.fb_login_button)).getText()));
        Settings reloaded = openSettings(home);
        // A reopened settings screen reads the link from the backend, so its switch is on.
        assertTrue(((SwitchCompat) reloaded.findViewById(R.id.facebook_switch)).isChecked());

        tap(reloaded.findViewById(R.id.facebook_switch));
        // Turning the switch off unlinks the account; the text goes back to the add wording.
        waitFor(() -> reloaded.getString(R.string.add_fb).contentEquals(((TextView) reloaded.findViewById(R.id.fb_login_button)).getText()));
        assertFalse(((SwitchCompat) openSettings(home).findViewById(R.id.facebook_switch)).isChecked());
    }

    @Test
    public void linkedInIsLinkedOnceAndUnlinked() {
        signUp();
        MainActivity home = openEventToAttend("Tech Summit");
        Settings settings = openSettings(home);
        tap(settings.findViewById(R.id.linkedin_switch));
        deliverResult(settings, followForResult(settings, LinkedInWebView.class));
        // The sign-up's reply must not start another sign-up, whose progress dialog would show again.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        String id = AppController.getInstance().getUser_2().getUserID();
        // The backend stores the linked id as "li" followed by the user id, so user 12 gives
        // "li12".
        assertEquals("li" + id, profile(id).optString("linkedinid"));
        Settings reloaded = openSettings(home);
        assertTrue(((SwitchCompat) reloaded.findViewById(R.id.linkedin_switch)).isChecked());

        tap(reloaded.findViewById(R.id.linkedin_switch));
        // Unlinking clears the stored id on the backend.
        waitFor(() -> profile(id).optString("linkedinid").isEmpty());
        assertFalse(((SwitchCompat) openSettings(home).findViewById(R.id.linkedin_switch)).isChecked());
    }

    @Test
    public void logoutForgetsTheUserAndReturnsToTheLauncher() {
        signIn("alice@example.com", "secret123");
        MainActivity home = openEvent("Tech Summit");
        tap(moreTabPage(home).findViewById(R.id.logout));
        // Logout clears both the signed-in user and the app data at once.
        assertNull(AppController.getInstance().getUser_2());
        assertNull(AppController.getInstance().getAppData());
        assertTrue(home.isFinishing());
        MainActivity restarted = follow(home, MainActivity.class);
        // The restarted MainActivity, with no user, goes on to the event list.
        follow(restarted, SelectEventScreen.class);
    }

    // ---- helpers ----

    /** Signs up a new account through Login (e-mail, then the mailed one-time password); returns its e-mail. */
    private static String signUp() {
        // The counter keeps the e-mails distinct even if two calls read the same clock value, e.g.
        // profile1.<time>@example.com and profile2.<time>@example.com.
        String email = "profile" + (++accounts) + "." + System.nanoTime() + "@example.com";
        Login login = Robolectric.buildActivity(Login.class, new Intent(RuntimeEnvironment.getApplication(), Login.class)).setup().get();
        // The mode switch turns Login from sign-in to sign-up before the e-mail is typed.
        tap(login.findViewById(R.id.login_switch_mode));
        type(login, R.id.login_email, email);
        tap(login.findViewById(R.id.login_submit));
        waitFor(() -> login.findViewById(R.id.login_otp).getVisibility() == View.VISIBLE);
        // The one-time password is read from the backend for this e-mail, as if taken from the
        // mail.
        type(login, R.id.login_otp, EventServer.start().otp(email));
        tap(login.findViewById(R.id.login_submit));
        // The queue of started activities is emptied after this, so a later follow never picks up
        // Login's own start.
        waitFor(() -> AppController.getInstance().getUser_2() != null);
        // Login's own restart of MainActivity is not followed here.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        return email;
    }

    /** Opens an upcoming event the user does not attend yet: its row, then Yes to "Do you want to attend". */
    private static MainActivity openEventToAttend(String eventName) {
        SelectEventScreen list = launch();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitFor(() -> findText(rows, eventName) != null);
        tapText(rows, eventName);
        // Waiting for the attend question to show, which is not a progress dialog, before its Yes
        // is tapped.
        shownDialog();
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // MainActivity is started once the attendance is stored, so the test waits for the start
        // to be queued.
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        return follow(list, MainActivity.class);
    }

    /** The event home's More tab. */
    private static View moreTabPage(MainActivity home) {
        // Page 4 of the bottom pager is the More tab.
        home.bottomVpager.setCurrentItem(4);
        waitFor(() -> home.findViewById(R.id.ll_profile) != null);
        // Starts queued by switching tabs are dropped, so the next follow reads only what a tap
        // here starts.
        shadowOf(home).clearNextStartedActivities();
        return home.findViewById(R.id.ll_profile).getRootView();
    }

    /** Settings as the More tab's profile row opens it, with its first answers in. */
    private static Settings openSettings(MainActivity home) {
        tap(moreTabPage(home).findViewById(R.id.ll_profile));
        Settings settings = followForResult(home, Settings.class);
        // Settings is ready once the connection count is filled in and its progress bar is gone.
        waitFor(() -> ((TextView) settings.findViewById(R.id.connection_count)).getText().length() > 0
                && settings.findViewById(R.id.progress_bar_setting).getVisibility() == View.GONE);
        return settings;
    }

    /** Starts the activity the given one started for a result, as Android would. */
    private static <T extends Activity> T followForResult(Activity from, Class<T> expected) {
        ShadowActivity.IntentForResult next = shadowOf(from).peekNextStartedActivityForResult();
        T started = follow(from, expected);
        // The request is peeked before follow runs, so it is recorded while it is still the next
        // start queued.
        pendingRequest = next.intent;
        return started;
    }

    /**
     * Set by followForResult and read by deliverResult; it holds only the latest request, so calls
     * must alternate and must not be nested.
     */
    private static Intent pendingRequest;

    /** Hands a finished activity's result back to the one that started it (the last followForResult). */
    private static void deliverResult(Activity to, Activity finished) {
        waitFor(finished::isFinishing);
        // The finished screen's result code and intent go back with the request recorded at its
        // start.
        shadowOf(to).receiveResult(pendingRequest, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        waitFor(() -> true);
    }

    /** Types the start of a suggestion, waits for the list and picks its first row. */
    private static void pick(AutoCompleteTextView field, String start) {
        field.setText(start);
        // Suggestions come from the backend, so the drop-down is shown only once the adapter has
        // rows.
        waitFor(() -> field.getAdapter() != null && field.getAdapter().getCount() > 0);
        field.showDropDown();
        waitFor(() -> true);
        field.setListSelection(0);
        waitFor(() -> true);
        // performCompletion puts the selected first row into the field, as a tap on it would.
        field.performCompletion();
        waitFor(() -> true);
    }

    /** The view of the dialog now shown (progress dialogs left out). */
    private static View shownDialog() {
        // Progress dialogs are skipped, so a loading spinner shown first is not taken for the
        // dialog being waited for.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }



    private static void clickButton(View root, String label) {
        TextView button = findText(root, label);
        // The label must belong to a Button, which keeps the click off text views that only share
        // the label.
        assertTrue(button instanceof Button);
        tap(button);
    }

    /** The user's profile as the backend now keeps it (v2/profile). */
    private static JSONObject profile(String userId) {
        try (InputStream in = new URL("https://api.events.example/index.php/v2/profile?id=" + userId).openStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Only data.profileData.basicInfo of the reply is kept; any read or parse failure
            // becomes an IllegalStateException that fails the test.
            return new JSONObject(body).getJSONObject("data").getJSONObject("profileData").getJSONObject("basicInfo");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new user who types the city with its country instead of picking a suggestion gets that city saved. */
    @Test
    public void completingTheProfileTakesATypedCityWithItsCountry() {
        signUp();
        CompleteProfile form = Robolectric.buildActivity(CompleteProfile.class).setup().get();
        type(form, R.id.user_name, "Nina Newcomer");
        type(form, R.id.user_company, "Nova Labs");
        type(form, R.id.actv_designation, "Developer");
        // The city and its country are typed into one field, with no suggestion picked.
        type(form, R.id.actv_loaction, "Hamburg, Germany");
        type(form, R.id.user_mobile_number, "+49-15" + (System.nanoTime() % 100000000L));
        tap(form.findViewById(R.id.btn_submit));
        waitFor(form::isFinishing);
        assertEquals("Nova Labs", profile(AppController.getInstance().getUser_2().getUserID()).optString("company"));
        // The signed-in user keeps only the city part of the typed text.
        assertEquals("Hamburg", AppController.getInstance().getUser_2().getCityName());
    }

    /** Backing out of the LinkedIn sign-in links nothing, so the LinkedIn switch goes back off. */
    @Test
    public void cancellingTheLinkedInSignInTurnsItsSwitchBackOff() {
        signUp();
        Settings settings = openSettings(openEventToAttend("Tech Summit"));
        tap(settings.findViewById(R.id.linkedin_switch));
        // The user backs out of LinkedIn's page, which then answers "cancelled", as Android does.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> true);
        // With nothing linked, the switch is turned back off.
        assertFalse(((SwitchCompat) settings.findViewById(R.id.linkedin_switch)).isChecked());
    }
}
