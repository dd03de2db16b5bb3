/*
 * Shows the signed-in user's event badge and lets them scan other attendees' badges to connect
 * with them. onCreate binds the views, then loadData fills the event and user header, builds the
 * badge URL and asks APIService for it. The answer comes back through apiCallResult, which shows
 * one of three things: a generate button, a not-available message, or the badge with its QR code
 * and barcode. The floating button checks permission 401 and opens the scanner; onActivityResult
 * passes the scanned text to getDataFromBadge, which stores a badge ID in the badgeID field for
 * UserAction to post as a connect request. The user, eventModel, badgeModel and bar_code fields
 * are shared between loading, rendering and the error path.
 */
package com.activity.Fragment;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.activity.VBCard;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.model.BadgeModel;
import com.model.EventModel;
import com.model.User;
import com.model.VCardModel;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.PermissionHandler;
import com.utils.StringChecker;
import com.zxing.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing APIServiceCallback lets APIService hand the badge fetch back to apiCallResult,
 * tagged with the "badge_data" type passed in getData.
 */
public class Badge extends AppCompatActivity implements APIServiceCallback {

    /**
     * Matched in onActivityResult to tell the scanner's result apart from other activity results,
     * so it only has to differ from the other request codes this activity uses.
     */
    private static final int BARCODE_READER_REQUEST_CODE = 5010;
    private Toolbar toolbar;
    /**
     * apiUrl is rebuilt on every loadData call and is also the Volley cache key; apiUrlWoutQues is
     * appended to it as a query suffix.
     */
    private String apiUrl, apiUrlWithQes, apiUrlWoutQues;
    private ImageView QR_code, Bar_code;
    private ProgressBar progressBar;
    private String header;
    private RelativeLayout badgeLayout;
    private TextView userName, registrationID, dateVanue, eventName, userDesignation, userComapny, defaultText, noBadgeText;
    private LinearLayout topHeader, centralHeader;
    private User user;
    private EventModel eventModel;
    private View v_conProbelm;
    private CoordinatorLayout coordinatorLayout;
    private NetworkResponse networkResponse;
    private FloatingActionButton leadScan;
    private boolean leadEnabe = false;
    /**
     * Receives badge_id, qr_code and barcode from each ticket in the badge response; when there
     * are several tickets, the last one's values are the ones shown.
     */
    private BadgeModel badgeModel;
    /**
     * Stays null until a ticket has been parsed; the error path reads null as "no badge shown yet"
     * and swaps in the default message.
     */
    private String bar_code = null;
    private Button buttonForBadge;
    private RelativeLayout noBadge;
    private ImageView info;
    private LinearLayout ll_loading;
    /**
     * Hold the "what" and "why" of the last entry in a failed connect's error.invalidData list;
     * UserAction chooses its dialog from them.
     */
    String invalidField, invalidReason;
    private String tabName;
    private String eventStatus;
    private String type;
    /**
     * Set by getDataFromBadge from the scanned text and sent by UserAction as receiverBadge; reset
     * to null at the start of each scan.
     */
    private String badgeID;
    /**
     * Filled from the matching vCard lines of a scan; each keeps the value of the last matching
     * line seen.
     */
    private String name;
    private String org;
    private String address;
    private String number;
    private String url;
    private String email;
    private String note;
    private String photo;

    /**
     * Everything is wired once here; the badge request is started by loadData and answered later
     * in apiCallResult.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before any findViewById below, or those lookups return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.badge);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Any exception while reaching the tab names, such as a missing event model, falls back to
        // the title "Badge".
        try {
            tabName = AppController.getInstance().getEventModel().getTabName().getBadgeTab();
        } catch (Exception e) {
            tabName = "Badge";
            e.printStackTrace();
        }
        eventStatus = AppController.getInstance().getEventStatus();
        // A blank tab name also falls back, so the title is never empty.
        if (StringChecker.isNotBlank(tabName)) {
            toolbar.setTitle(tabName);
        } else
            toolbar.setTitle("Badge");
        // Installs the toolbar as the action bar; getSupportActionBar() on the next line relies on
        // this.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); // close this activity and return to preview activity (if there is any)
            }
        });

        dateVanue = (TextView) findViewById(R.id.date_venue);
        v_conProbelm = findViewById(R.id.con_problem_view);
        QR_code = (ImageView) findViewById(R.id.qr_code);
        Bar_code = (ImageView) findViewById(R.id.barcode);
        progressBar = (ProgressBar) findViewById(R.id.loading_bar_img);
        // Query suffixes and the user-agent header come from AppController; apiUrlWoutQues is
        // appended to the badge URL later.
        apiUrlWithQes = AppController.getInstance().withQuestion("abc");
        apiUrlWoutQues = AppController.getInstance().withoutQuestion("abc");
        header = AppController.getInstance().UserAgent("abc");
        badgeLayout = (RelativeLayout) findViewById(R.id.badgeLayout);
        topHeader = (LinearLayout) findViewById(R.id.topHeader);
        centralHeader = (LinearLayout) findViewById(R.id.centralHeader);
        // loadData reads the user's ID and encode key to build the request URL, so this must be
        // set before it runs.
        user = AppController.getInstance().getUser_2();
        defaultText = (TextView) findViewById(R.id.defualt_message);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        eventName = (TextView) findViewById(R.id.event_short_name);
        userName = (TextView) findViewById(R.id.user_name);
        userComapny = (TextView) findViewById(R.id.user_company);
        leadScan = (FloatingActionButton) findViewById(R.id.lead_scan);
        userDesignation = (TextView) findViewById(R.id.user_designation);
        noBadge = (RelativeLayout) findViewById(R.id.no_badge_view);
        buttonForBadge = (Button) findViewById(R.id.button_for_badge);
        noBadgeText = (TextView) findViewById(R.id.badge_not_available);
        registrationID = (TextView) findViewById(R.id.registration_id);
        info = (ImageView) findViewById(R.id.info);

        // Runs after every view lookup because it writes the header fields and the progress bar.
        loadData();

        // Tapping the connection-problem view reloads through retry, which checks connectivity
        // first.
        v_conProbelm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        // apiCallResult writes the parsed ticket into this object, so it must exist before the
        // badge response is handled.
        badgeModel = new BadgeModel();


        // Starts the lead scan: the permission check comes first, then the scanner activity.
        leadScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkQrCodeScanner();
            }
        });

        defaultText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


    }


    /**
     * Shows the spinner, fills the header from the event model and the user, then requests the
     * badge data; the result is rendered later in apiCallResult.
     */
    private void loadData() {


        progressBar.setVisibility(View.VISIBLE);
        eventModel = AppController.getInstance().getEventModel();
        // With no event model, the name and date views keep their layout defaults.
        if (eventModel != null) {
            if (StringChecker.isNotBlank(eventModel.getEventName()))
                eventName.setText(eventModel.getEventName());
            else
                eventName.setVisibility(View.GONE);
            // Example: date "12", month "Mar" and venue "Hall A" with a non-blank address give "12
            // Mar, Hall A". A blank month gives "12, Hall A", and a blank venue or address gives
            // just "12". The address must be non-blank but is never shown. A blank date leaves the
            // view untouched.
            if (StringChecker.isNotBlank(eventModel.getEventDate())) {
                if (StringChecker.isNotBlank(eventModel.getVanueName()) && StringChecker.isNotBlank(eventModel.getVenueAddress())) {
                    if (StringChecker.isNotBlank(eventModel.getEventMonth()))
                        dateVanue.setText(eventModel.getEventDate() + " " + eventModel.getEventMonth() + ", " + eventModel.getVanueName());
                    else
                        dateVanue.setText(eventModel.getEventDate() + ", " + eventModel.getVanueName());
                } else
                    dateVanue.setText(eventModel.getEventDate());
            }
        }
        // A blank name, designation or company hides that view rather than leaving an empty line.
        if (user != null) {
            if (StringChecker.isNotBlank(user.getUserName()))
                userName.setText(user.getUserName());
            else
                userName.setVisibility(View.GONE);
            if (StringChecker.isNotBlank(user.getDesignation()))
                userDesignation.setText(user.getDesignation());
            else {
                userDesignation.setVisibility(View.GONE);
            }
            if (StringChecker.isNotBlank(user.getCompanyName()))
                userComapny.setText(user.getCompanyName());
            else {
                userComapny.setVisibility(View.GONE);
            }
        }
        // Carries the user ID, the encode key and badge=true; the same string is the cache key
        // checked below.
        apiUrl = "https://api.events.example/index.php/v2/get?type=user&id=" + user.getUserID() + "&badge=true&ctoken=" + user.getEncodeKey() + apiUrlWoutQues;

        // When online, the cached response for this URL is dropped so the request reaches the
        // server and reflects changes such as a badge just generated. When offline, the cache
        // entry is kept and the same request is made.
        if (ConnectionProvider.isConnectingToInternet(this)) {
            // A failure while reaching the cache is only logged; the request is still made.
            try {
                if (AppController.getInstance().getRequestQueue().getCache().get(apiUrl) != null) {
                    AppController.getInstance().getRequestQueue().getCache().remove(apiUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getData(apiUrl);
        } else
            getData(apiUrl);
    }


    /**
     * Renders a badge response the same way as the success branch of apiCallResult, where the
     * three states are explained; a change to one needs the same change in the other.
     */
    private void updateDate(String result) {

        JSONObject object = null;
        try {
            object = new JSONObject(result).getJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = null;
        try {
            jsonArray = object.getJSONArray("ticket_detail");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonArray.length() == 0 && eventModel.getBadgeEnabled().equals("1")) {

            if (badgeLayout.getVisibility() == View.VISIBLE)
                badgeLayout.setVisibility(View.GONE);

            if (progressBar.getVisibility() == View.VISIBLE)
                progressBar.setVisibility(View.GONE);
            if (buttonForBadge.getVisibility() == View.GONE)
                buttonForBadge.setVisibility(View.VISIBLE);

            if (noBadge.getVisibility() == View.GONE)
                noBadge.setVisibility(View.VISIBLE);


            if (info.getVisibility() == View.VISIBLE)
                info.setVisibility(View.GONE);
            buttonForBadge.setText(getString(R.string.generate) + " " + tabName);
            buttonForBadge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    generateBadge();
                }
            });
        } else if (jsonArray.length() == 0 && eventModel.getBadgeEnabled().equals("0")) {
            if (badgeLayout.getVisibility() == View.VISIBLE)
                badgeLayout.setVisibility(View.GONE);

            if (noBadge.getVisibility() == View.GONE)
                noBadge.setVisibility(View.VISIBLE);

            if (progressBar.getVisibility() == View.VISIBLE)
                progressBar.setVisibility(View.GONE);

            buttonForBadge.setVisibility(View.GONE);
            noBadgeText.setVisibility(View.VISIBLE);


            if (info.getVisibility() == View.GONE)
                info.setVisibility(View.VISIBLE);

            noBadgeText.setText(getString(R.string.badge_not) + " " + "\n" + getString(R.string.contact_orgnaiser));

        } else {
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = null;

                try {
                    jsonObject = jsonArray.getJSONObject(i);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String badgeID = null;
                try {
                    badgeID = jsonObject.getString("badge_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                badgeModel.setBadge_id(badgeID);
                String qr_code_String = null;
                try {
                    qr_code_String = jsonObject.getString("qr_code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                badgeModel.setQr_code(qr_code_String);

                try {
                    bar_code = jsonObject.getString("barcode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                badgeModel.setBar_code(bar_code);


            }
            if (centralHeader.getVisibility() == View.GONE)
                centralHeader.setVisibility(View.VISIBLE);

            if (topHeader.getVisibility() == View.GONE)
                topHeader.setVisibility(View.VISIBLE);


            if (progressBar.getVisibility() == View.VISIBLE)
                progressBar.setVisibility(View.GONE);

            if (badgeLayout.getVisibility() == View.GONE)
                badgeLayout.setVisibility(View.VISIBLE);

            if (noBadge.getVisibility() == View.VISIBLE)
                noBadge.setVisibility(View.GONE);

            if (buttonForBadge.getVisibility() == View.VISIBLE)
                buttonForBadge.setVisibility(View.GONE);

            if (noBadgeText.getVisibility() == View.VISIBLE)
                noBadgeText.setVisibility(View.GONE);
            if (info.getVisibility() == View.VISIBLE)
                info.setVisibility(View.GONE);

            if (StringChecker.isNotBlank(badgeModel.getBadge_id())) {
                registrationID.setVisibility(View.VISIBLE);
                registrationID.setText(badgeModel.getBadge_id());
            }
            Picasso.get().load(badgeModel.getQr_code()).config(Bitmap.Config.RGB_565)
                    .into(QR_code);
            Picasso.get().load(badgeModel.getBar_code()).into(Bar_code);
        }


    }

    /**
     * Handles a failed badge fetch the same way as the error branch of apiCallResult.
     */
    private void updateError(String errorString) {
        if (!ConnectionProvider.isConnectingToInternet(this)) {
            if (progressBar.getVisibility() == View.VISIBLE)
                progressBar.setVisibility(View.GONE);
            if (badgeLayout.getVisibility() == View.VISIBLE)
                badgeLayout.setVisibility(View.GONE);
            defaultText.setVisibility(View.GONE);
            if (v_conProbelm.getVisibility() == View.GONE)
                v_conProbelm.setVisibility(View.VISIBLE);

        } else {
            Snackbar.make(coordinatorLayout, errorString, Snackbar.LENGTH_LONG).show();
        }
        if (bar_code == null) {
            if (badgeLayout.getVisibility() == View.VISIBLE)
                badgeLayout.setVisibility(View.GONE);
            if (defaultText.getVisibility() == View.GONE)
                defaultText.setVisibility(View.VISIBLE);
            if (progressBar.getVisibility() == View.VISIBLE)
                progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The "badge_data" tag comes back as requestType in apiCallResult and selects the badge
     * handling there.
     */
    private void getData(String getApiUrl) {

        APIService.callJsonObjectRequest(this, getApiUrl, "badge_data", true, false, this);
    }

    /**
     * When online, this hides the connection-problem view, shows the badge layout again and
     * reloads. When offline, it hides the spinner and the badge and keeps the connection-problem
     * view up, so tapping it again simply retries.
     */
    public void retry() {
        if (ConnectionProvider.isConnectingToInternet(this)) {
            if (v_conProbelm.getVisibility() == View.VISIBLE)
                v_conProbelm.setVisibility(View.GONE);
            if (badgeLayout.getVisibility() == View.GONE)
                badgeLayout.setVisibility(View.VISIBLE);
            loadData();
        } else {

            if (progressBar.getVisibility() == View.VISIBLE)
                progressBar.setVisibility(View.GONE);
            if (badgeLayout.getVisibility() == View.VISIBLE)
                badgeLayout.setVisibility(View.GONE);
            defaultText.setVisibility(View.GONE);
            if (v_conProbelm.getVisibility() == View.GONE)
                v_conProbelm.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        // Reports the screen view each time the activity returns to the front, not only when it is
        // first created.
        AppController.getInstance().trackScreenView(Badge.this, "Badge");

        super.onResume();
    }

    /**
     * Posts an "attend" action to create a badge for this user and event. Status "1" with a
     * non-blank "badge" value triggers a reload; status "1" without one shows a toast; any other
     * status gives no feedback.
     */
    final void generateBadge() {

        final ProgressBar progress = new ProgressBar(this);
        // setMin exists only from API 26; on older versions the minimum is already 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            progress.setMin(0);
        }
        progress.setMax(100);
        progress.setVisibility(View.VISIBLE);
        Map<String, String> params2 = new HashMap<>();
        // Encoded user token: user ID 42 with key k9 becomes "encode_42_k9". UserAction sends the
        // same format.
        params2.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        params2.put("meinfo", "YOUR_MEINFO_KEY");
        params2.put("event_id", user.getEvent_id());
        params2.put("action", "attend");
        params2.put("attendFlag", "1");
        params2.put("euser", "1");
        // The source is the api_user string followed by the app ID from AppController.
        params2.put("source", getString(R.string.api_user) + AppController.getInstance().getAppID());


        // Kept for the anonymous listener, where this refers to the listener rather than the
        // activity.
        final Badge badge = this;

        CustomRequest postRequest1 = new CustomRequest(Request.Method.POST, "https://api.events.example/index.php/v2/auth/", params2,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        if (response.optString("status").equals("1")) {
                            String situation = response.optString("badge");
                            if (StringChecker.isNotBlank(situation)) {

                                // loadData drops the cached response before fetching, so the newly
                                // created ticket appears instead of the earlier empty list.
                                loadData();
                            } else {
                                Toast.makeText(badge, "No badge available for this event", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        AppController.getInstance().addToRequestQueue(postRequest1);

    }

    /**
     * The scanner returns its text in the "result" extra, which onActivityResult reads under
     * BARCODE_READER_REQUEST_CODE. If no activity can handle the intent, the failure is only
     * logged and the user sees nothing.
     */
    private void startQrScanner() {

        try {
            Intent intent = new Intent(this, CaptureActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, BARCODE_READER_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Public entry point; leadScan's click handler calls it.
     */
    public void checkQrCodeScanner() {
        checkPermissionOrToScan();
    }

    /**
     * The 401 code must match the one onRequestPermissionsResult checks; when permission is
     * missing, the scan only starts after the grant arrives there.
     */
    private void checkPermissionOrToScan() {
        if (PermissionHandler.checkPermission(this, 401))
            startQrScanner();
        else
            PermissionHandler.askForPermission(401, this);
    }

    /**
     * Turns scanned text into a badge ID in one of three ways: from a vCard (text starting with
     * "BEGIN"), from text containing "Registration", or by taking any other text whole. A
     * non-blank result triggers UserAction; otherwise the scan ends silently, or with a toast in
     * the "Registration" case.
     */
    private void getDataFromBadge(String result) {

        // Cleared first so an ID from an earlier scan is never sent for this one.
        badgeID = null;
        if (result.startsWith("BEGIN")) {
            //Vcard
            VCardModel vCardModel = new VCardModel();

            StringBuilder nameFN = new StringBuilder();
            String[] valuesVCard = result.split("\n");
            for (int j = 0; j < valuesVCard.length; j++) {
                if (valuesVCard[j].startsWith("BEGIN:")) {
                    type = valuesVCard[j].substring(valuesVCard[j].indexOf(":") + 1);
                } else if (valuesVCard[j].startsWith("FN:")) {
                    name = valuesVCard[j].substring(valuesVCard[j].indexOf(":") + 1);
                    vCardModel.setFn(valuesVCard[j].substring(valuesVCard[j].indexOf(":") + 1));
                } else if (valuesVCard[j].startsWith("N:")) {
                    // Name parts are joined in reverse order: "Doe;Jane" gives "Jane Doe" after
                    // the trim. This overwrites any FN value set earlier, and the result is also
                    // shown in a toast.
                    String[] strname = valuesVCard[j].substring(valuesVCard[j].indexOf(":") + 1).split(";");
                    for (int k = strname.length - 1; k >= 0; k--) {
                        nameFN.append(" ");
                        nameFN.append(strname[k]);
                    }
                    vCardModel.setFn(nameFN.toString().trim());
                    Toast.makeText(getApplicationContext(), nameFN.toString().trim(), Toast.LENGTH_LONG).show();
                } else if (valuesVCard[j].startsWith("ORG:")) {
                    org = valuesVCard[j].substring(valuesVCard[j].indexOf(":") + 1);
                    vCardModel.setOrg(valuesVCard[j].substring(valuesVCard[j].indexOf(":") + 1));
                } else if (valuesVCard[j].startsWith("TEL;") || valuesVCard[j].startsWith("TEL:")) {

                    // The number is whatever follows the first colon, so "TEL;TYPE=CELL:555" gives
                    // "555".
                    number = valuesVCard[j].substring(valuesVCard[j].indexOf(":") + 1);
                    String text = result;
                    String[] map = text.split(":");
                    if (map.length > 0 && (map[0].contains("TYPE="))) {
                        String type = map[0].substring(map[0].indexOf("=") + 1);
                    }
                    vCardModel.setTel(number);
                } else if (valuesVCard[j].startsWith("URL:")) {
                    url = valuesVCard[j].substring(valuesVCard[j].indexOf(":") + 1);
                    vCardModel.setUrl(valuesVCard[j].substring(valuesVCard[j].indexOf(":") + 1));
                } else if (valuesVCard[j].startsWith("EMAIL:")) {
                    email = valuesVCard[j].substring(valuesVCard[j].indexOf(":") + 1);
                    vCardModel.setEmail(valuesVCard[j].substring(valuesVCard[j].indexOf(":") + 1));
                } else if (valuesVCard[j].startsWith("ADR:") || valuesVCard[j].startsWith("ADR;")) {
                    address = valuesVCard[j].substring(valuesVCard[j].indexOf(":") + 1);
                    vCardModel.setAdr(valuesVCard[j].substring(valuesVCard[j].indexOf(":") + 1));
                } else if (valuesVCard[j].startsWith("NOTE:")) {
                    note = valuesVCard[j].substring(valuesVCard[j].indexOf(":") + 1);
                    vCardModel.setNote(valuesVCard[j].substring(valuesVCard[j].indexOf(":") + 1));
                } else if (valuesVCard[j].startsWith("PHOTO:") || valuesVCard[j].startsWith("PHOTO;")) {
                    photo = valuesVCard[j].substring(valuesVCard[j].indexOf(":") + 1);
                    vCardModel.setPhoto(valuesVCard[j].substring(valuesVCard[j].indexOf(":") + 1));
                } else if (valuesVCard[j].startsWith("X-10TIMES-UID:") || valuesVCard[j].startsWith("X-10TIMES-UID;")) {
                    vCardModel.setUserId(valuesVCard[j].substring(valuesVCard[j].indexOf(":") + 1));
                } else if (valuesVCard[j].startsWith("X-10TIMES-BID:") || valuesVCard[j].startsWith("X-10TIMES-BID;")) {
                    badgeID = valuesVCard[j].substring(valuesVCard[j].indexOf(":") + 1);
                    vCardModel.setBadgeId(valuesVCard[j].substring(valuesVCard[j].indexOf(":") + 1));
                }
            }
        } else if (result.contains("Registration")) {
            String temp = result.replaceAll(";", ",");
            String[] separated = temp.split(",");
            try {
                // Drops the first 20 characters of that part and keeps the rest as the ID. If the
                // part is shorter than 20 characters, substring throws, the exception is caught
                // and badgeID stays null. When "Registration" appears only after the first
                // separator, the scan is rejected with a toast.
                if (separated[0].contains("Registration"))
                    badgeID = (separated[0].substring(20));
                else {
                    badgeID = null;
                    Toast.makeText(getBaseContext(), "Incorrect Badge", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Any other text is taken whole as the badge ID.
            badgeID = result;
        }
        // Null or blank IDs stop here, so no request is sent.
        if (StringChecker.isNotBlank(badgeID))
            UserAction("autoConnect");
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 401, from checkPermissionOrToScan, is handled.
        if (requestCode == 401) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startQrScanner();

            } else {

                // A denial, or an empty result, opens a dialog whose positive button leads to this
                // app's details page in system settings, where the permission can be granted by
                // hand.
                final Badge badge = this;

                AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                        .setTitle("Permission Denied")
                        .setMessage("Grant camera permission")
                        .setPositiveButton("go to setting", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent();
                                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The "package" URI names this app, so the settings screen opens
                                // on its own details page.
                                i.setData(Uri.fromParts("package", badge.getApplicationContext().getPackageName(), null));
                                badge.startActivity(i);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                alertDialog.show();
            }
        }
    }

    /**
     * Posts a "connect" request for the scanned badgeID on behalf of the signed-in user and event.
     * A progress dialog blocks the screen until one of the two listeners closes it.
     */
    private void UserAction(String s) {

        String eventId;

        String eventStatus = AppController.getInstance().getEventStatus();
        eventId = user.getEvent_id();

        final ProgressDialog postFeedback = new ProgressDialog(this);
        postFeedback.setMessage("Please wait");
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("event_id", eventId);
        hashMap.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        hashMap.put("receiverBadge", badgeID);
        hashMap.put("connectStatus", "1");
        hashMap.put("euser", "1");
        hashMap.put("action", "connect");
        // Organisers and event contacts also check the scanned person in; their check-in source
        // uses the app_id string resource rather than AppController's app ID.
        if (user.isAPPOrganiser() || user.isEventContact()) {
            hashMap.put("checkIn", "1");
            hashMap.put("checkInSource", getString(R.string.api_user) + getString(R.string.app_id));
        }
        hashMap.put("source", "eAPP-LCTool-" + AppController.getInstance().getAppID());
        hashMap.put("message", "We both are connected now");

        hashMap.put("attendFlag", "1");
        // Made non-cancelable so the back button cannot dismiss it while the request runs.
        postFeedback.show();
        postFeedback.setCancelable(false);
        final Badge badge = this;


        CustomRequest request = new CustomRequest(Request.Method.POST, "https://api.events.example/index.php/v2/auth/", hashMap,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (postFeedback.isShowing()) {
                            postFeedback.cancel();
                        }
                        try {
                            // getString throws when "status" is missing; that exception is caught
                            // at the end, and the dialog has already been closed above.
                            final String status = response.getString("status");

                            if (status.equals("1")) {

                                if (postFeedback.isShowing()) {
                                    postFeedback.cancel();
                                }
                                String connectRelation = response.optString("connectRelation");
                                // "friend" and "request-sent" both count as success. optString
                                // returns an empty string for a missing key, so a missing
                                // receiver_id or connect_id skips the whole block without any
                                // message.
                                if (connectRelation.equals("friend") || connectRelation.equals("request-sent")) {
                                    String receiverId = null, connectId = null;
                                    try {
                                        receiverId = response.optString("receiver_id");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        connectId = response.optString("connect_id");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (StringChecker.isNotBlank(receiverId) && StringChecker.isNotBlank(connectId)) {
                                        Intent vCardIntent = new Intent(badge, VBCard.class);
                                        // A receiver ID equal to the signed-in user's own ID means
                                        // the scanned badge resolved to this user; that is
                                        // reported as "no user found" instead of opening the card.
                                        if (!receiverId.equals(badge.user.getUserID())) {
                                            // VBCard reads these extras to show the connected
                                            // person's card.
                                            vCardIntent.putExtra("activity", "badge_scanned");
                                            vCardIntent.putExtra("user_id", receiverId);
                                            vCardIntent.putExtra("connect_id", connectId);
                                            badge.startActivity(vCardIntent);
                                            Toast.makeText(getBaseContext(), "Successfully connected", Toast.LENGTH_SHORT).show();
                                        } else
                                            Toast.makeText(getBaseContext(), "No user found with this badge ID", Toast.LENGTH_SHORT).show();
                                    }
                                } else
                                    Toast.makeText(getBaseContext(), "Your request is " + connectRelation, Toast.LENGTH_SHORT).show();
                            } else if (status.equals("0")) {

                                // Status "0" means the server rejected the connect; the snackbar
                                // shows first, then the error details choose a dialog.
                                Snackbar.make(coordinatorLayout, "Invalid badge for this event", Snackbar.LENGTH_SHORT).show();
                                if (postFeedback.isShowing()) {
                                    postFeedback.cancel();
                                }

                                try {
                                    JSONObject temp = response.getJSONObject("error");
                                    JSONArray jsonChilds = temp.getJSONArray("invalidData");
                                    // Each entry overwrites the two fields, so only the last
                                    // invalidData entry decides which dialog appears.
                                    for (int i = 0; i < jsonChilds.length(); i++) {
                                        JSONObject secondJsonChild = jsonChilds.getJSONObject(i);
                                        invalidField = secondJsonChild.getString("what");
                                        invalidReason = secondJsonChild.getString("why");
                                    }

                                    // "city" or "country" asks for a completed profile,
                                    // "exceed-limit" reports the daily limit, and "phone" shows
                                    // the server's own reason text. Any other field shows nothing
                                    // beyond the snackbar.
                                    if ("city".equals(invalidField) || "country".equals(invalidField)) {
                                        AlertDialog alertDialog = new AlertDialog.Builder(badge, R.style.AppCompatAlertDialogStyle)
                                                .setTitle("Please complete your profile!!")
                                                .setMessage("To make connection's you need to complete your profile")
                                                .setPositiveButton("Complete", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {


                                                    }
                                                })
                                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .show();
                                    } else if ("exceed-limit".equals(invalidField)) {
                                        AlertDialog alertDialog = new AlertDialog.Builder(badge, R.style.AppCompatAlertDialogStyle)
                                                .setTitle("Limit exceed!!")
                                                .setMessage("You have exhausted your daily limit.Please switch your emailId")
                                                .show();
                                    } else if ("phone".equals(invalidField)) {
                                        AlertDialog alertDialog = new AlertDialog.Builder(badge, R.style.AppCompatAlertDialogStyle)
                                                .setTitle("Phone number duplicate")
                                                .setMessage(invalidReason)
                                                .show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error only closes the progress dialog; no message is
                        // shown.
                        if (postFeedback.isShowing()) {
                            postFeedback.cancel();
                        }
                    }
                }
        );

        AppController.getInstance().addToRequestQueue(request);


    }

    /**
     * Only the scanner's request code with RESULT_OK is handled; a cancelled scan or a missing
     * extras bundle does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BARCODE_READER_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String result = bundle.getString("result");
                    getDataFromBadge(result);
                }
            }
        }
    }


    @Override
    protected void onPause() {

        super.onPause();


    }

    /**
     * Called by APIService with the tag from getData. "success" renders the badge response and
     * "error" shows the failure, both only for "badge_data". requestData is the response body on
     * success and the snackbar text on error.
     */
    @Override
    public void apiCallResult(String requestStatus, String requestType, String requestData) {

        if (requestStatus.equals("success")) {
            if (requestType.equals("badge_data")) {

                JSONObject object = null;
                try {
                    // The ticket list is read from data.ticket_detail.
                    object = new JSONObject(requestData).getJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JSONArray jsonArray = null;
                try {
                    jsonArray = object.getJSONArray("ticket_detail");
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // Three outcomes. An empty ticket list with the badge flag "1" offers the generate
                // button. An empty list with "0" shows the not-available text and the info icon.
                // Anything else shows the badge layout, including a non-empty list or an empty
                // list with some other flag value; in that last case the loop runs zero times and
                // the images load from whatever badgeModel already holds.
                if (jsonArray.length() == 0 && eventModel.getBadgeEnabled().equals("1")) {

                    if (badgeLayout.getVisibility() == View.VISIBLE)
                        badgeLayout.setVisibility(View.GONE);

                    if (progressBar.getVisibility() == View.VISIBLE)
                        progressBar.setVisibility(View.GONE);
                    if (buttonForBadge.getVisibility() == View.GONE)
                        buttonForBadge.setVisibility(View.VISIBLE);

                    if (noBadge.getVisibility() == View.GONE)
                        noBadge.setVisibility(View.VISIBLE);


                    if (info.getVisibility() == View.VISIBLE)
                        info.setVisibility(View.GONE);
                    // The label is the generate string, a space and the tab name, so it follows a
                    // renamed tab.
                    buttonForBadge.setText(getString(R.string.generate) + " " + tabName);
                    // Replaces any earlier listener, so repeated responses never stack clicks.
                    buttonForBadge.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            generateBadge();
                        }
                    });
                } else if (jsonArray.length() == 0 && eventModel.getBadgeEnabled().equals("0")) {

                    if (badgeLayout.getVisibility() == View.VISIBLE)
                        badgeLayout.setVisibility(View.GONE);

                    if (noBadge.getVisibility() == View.GONE)
                        noBadge.setVisibility(View.VISIBLE);

                    if (progressBar.getVisibility() == View.VISIBLE)
                        progressBar.setVisibility(View.GONE);

                    buttonForBadge.setVisibility(View.GONE);
                    noBadgeText.setVisibility(View.VISIBLE);


                    if (info.getVisibility() == View.GONE)
                        info.setVisibility(View.VISIBLE);

                    // Two strings on separate lines: the not-available text and the
                    // contact-the-organiser text.
                    noBadgeText.setText(getString(R.string.badge_not) + " " + "\n" + getString(R.string.contact_orgnaiser));

                } else {
                    // Each ticket overwrites badgeModel and bar_code; with two tickets, only the
                    // second one's ID, QR code and barcode appear.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = null;

                        try {
                            jsonObject = jsonArray.getJSONObject(i);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String badgeID = null;
                        try {
                            badgeID = jsonObject.getString("badge_id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        badgeModel.setBadge_id(badgeID);
                        String qr_code_String = null;
                        try {
                            qr_code_String = jsonObject.getString("qr_code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        badgeModel.setQr_code(qr_code_String);

                        try {
                            bar_code = jsonObject.getString("barcode");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        badgeModel.setBar_code(bar_code);


                    }
                    if (centralHeader.getVisibility() == View.GONE)
                        centralHeader.setVisibility(View.VISIBLE);

                    if (topHeader.getVisibility() == View.GONE)
                        topHeader.setVisibility(View.VISIBLE);


                    if (progressBar.getVisibility() == View.VISIBLE)
                        progressBar.setVisibility(View.GONE);

                    if (badgeLayout.getVisibility() == View.GONE)
                        badgeLayout.setVisibility(View.VISIBLE);

                    if (noBadge.getVisibility() == View.VISIBLE)
                        noBadge.setVisibility(View.GONE);

                    if (buttonForBadge.getVisibility() == View.VISIBLE)
                        buttonForBadge.setVisibility(View.GONE);

                    if (noBadgeText.getVisibility() == View.VISIBLE)
                        noBadgeText.setVisibility(View.GONE);
                    if (info.getVisibility() == View.VISIBLE)
                        info.setVisibility(View.GONE);

                    // The registration ID is shown only when non-blank; otherwise the view keeps
                    // its layout state.
                    if (StringChecker.isNotBlank(badgeModel.getBadge_id())) {
                        registrationID.setVisibility(View.VISIBLE);
                        registrationID.setText(badgeModel.getBadge_id());
                    }
                    // Picasso loads both images asynchronously into their views. RGB_565 uses 2
                    // bytes per pixel instead of 4 for the QR image and drops transparency; the
                    // barcode uses Picasso's default config.
                    Picasso.get().load(badgeModel.getQr_code()).config(Bitmap.Config.RGB_565)
                            .into(QR_code);
                    Picasso.get().load(badgeModel.getBar_code()).into(Bar_code);
                }
            }

        } else if (requestStatus.equals("error")) {
            if (requestType.equals("badge_data")) {
                // When offline, the connection-problem view replaces the badge. When online, the
                // error text goes to a snackbar and any badge already shown stays.
                if (!ConnectionProvider.isConnectingToInternet(this)) {
                    if (progressBar.getVisibility() == View.VISIBLE)
                        progressBar.setVisibility(View.GONE);
                    if (badgeLayout.getVisibility() == View.VISIBLE)
                        badgeLayout.setVisibility(View.GONE);
                    defaultText.setVisibility(View.GONE);
                    if (v_conProbelm.getVisibility() == View.GONE)
                        v_conProbelm.setVisibility(View.VISIBLE);

                } else {
                    Snackbar.make(coordinatorLayout, requestData, Snackbar.LENGTH_LONG).show();
                }
                // Runs after either branch. With no barcode parsed yet, the default message is
                // shown, so on a first load while offline both the default message and the
                // connection-problem view end up visible, even though defaultText was hidden just
                // above.
                if (bar_code == null) {
                    if (badgeLayout.getVisibility() == View.VISIBLE)
                        badgeLayout.setVisibility(View.GONE);
                    if (defaultText.getVisibility() == View.GONE)
                        defaultText.setVisibility(View.VISIBLE);
                    if (progressBar.getVisibility() == View.VISIBLE)
                        progressBar.setVisibility(View.GONE);
                }
            }
        }
    }
}
