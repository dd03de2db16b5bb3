/*
 * Loads the signed-in user from AppController, fills the form, checks it locally and posts the
 * fields as form data to the v2 auth endpoint. A status "1" reply is copied into the stored user
 * and saved. The phone number never goes through that post: VerifyMobileNumber is opened for a
 * result, and its answer only refreshes the shown number and the changed flag. In phone-only mode
 * no layout is set and the screen just relays the verifier's result. Result 1 comes from a saved
 * post or, through the finish override, from leaving after a verified phone.
 */
package com.activity.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.activity.AppController;
import com.activity.VerifyMobileNumber;
import com.adapter.DesignationSuggestionAdapter;
import com.adapter.PlaceAutoCompleteAdapter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.baseActivity.BaseActivity;
import com.google.android.material.snackbar.Snackbar;
import com.model.DesignationSuggestion;
import com.model.GooglePlaceDetailHolder;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.utils.StringChecker;
import com.valvinia.eapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the signed-in user's profile (name, designation, company, city, about) and saves it with
 * the same Edit_Profile post as CompleteProfile. The phone number goes through VerifyMobileNumber.
 * With extra "phoneNumberVerification" only the phone is verified. Result 1 means the stored user
 * changed, 0 that nothing changed.
 */
public class EditProfile extends BaseActivity {

    /**
     * onActivityResult uses this code to ignore results meant for other requests.
     */
    private static final int VERIFY_PHONE = 7001;

    private User user;
    private EditText etName, etCompany, etEmail, etPhone, etAbout;
    private AutoCompleteTextView actvDesignation, actvLocation;
    private Button save;
    private CoordinatorLayout coordinatorLayout;
    private ProgressDialog pDialog;
    /**
     * getDesignationData fills this list asynchronously, and each adapter built on focus shows
     * whatever the list holds at that moment.
     */
    private ArrayList<DesignationSuggestion> designationSuggestions = new ArrayList<>();
    /**
     * Holds the stored city id, a picked suggestion's id, or null after the user types.
     * saveProfile sends it when it is not blank.
     */
    private String placeId;
    private boolean phoneOnly = false;
    /**
     * Set when a verified phone number was saved to the stored user, so leaving still reports a
     * change.
     */
    private boolean changed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here and read again after a phone verification.
        user = AppController.getInstance().getUser_2();
        phoneOnly = getIntent().getBooleanExtra("phoneNumberVerification", false);

        if (phoneOnly) {
            // The verifier is opened only on first creation, so a recreated screen does not open a
            // second one while the first result is still pending.
            if (savedInstanceState == null) {
                startActivityForResult(new Intent(this, VerifyMobileNumber.class), VERIFY_PHONE);
            }
            // Returning before setContentView means no views exist in phone-only mode, so nothing
            // that touches the view fields may run here.
            return;
        }

        setContentView(R.layout.profile_edit_screen);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Edit profile");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        coordinatorLayout = findViewById(R.id.profile_coordinator);
        etName = findViewById(R.id.profile_name);
        actvDesignation = findViewById(R.id.profile_designation);
        etCompany = findViewById(R.id.profile_company);
        actvLocation = findViewById(R.id.profile_location);
        etEmail = findViewById(R.id.profile_email);
        etPhone = findViewById(R.id.profile_phone);
        etAbout = findViewById(R.id.profile_about);
        save = findViewById(R.id.profile_save);

        // The dialog cannot be cancelled, so it stays up while a save is in flight; both response
        // paths of saveProfile dismiss it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getString(R.string.please_wait_text));
        pDialog.setCancelable(false);

        // showUser sets the city text and then its id. The watcher added next reacts only to later
        // edits.
        showUser();

        // A typed change drops the stored or picked city's id, so the typed text is sent; a picked
        // suggestion sets its id after its text.
        actvLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, even a single character, clears the id.
                placeId = null;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        actvLocation.setAdapter(new PlaceAutoCompleteAdapter(getBaseContext()));
        actvLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GooglePlaceDetailHolder place = (GooglePlaceDetailHolder) parent.getItemAtPosition(position);
                // setText fires the watcher, which clears placeId, so the id has to be assigned
                // after this line.
                actvLocation.setText(place.getDescrpition());
                placeId = place.getPlaceid();
            }
        });
        // The fetch starts now and its results arrive later.
        getDesignationData();
        actvDesignation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // A new adapter is made on each focus, so suggestions that load after the
                    // first focus appear on the next one.
                    actvDesignation.setAdapter(new DesignationSuggestionAdapter(getBaseContext(), designationSuggestions));
                }
            }
        });
        etPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is changed only through verification; the form post never sends it.
                startActivityForResult(new Intent(EditProfile.this, VerifyMobileNumber.class), VERIFY_PHONE);
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate stops at the first failing field and focuses it.
                if (validate()) {
                    saveProfile();
                }
            }
        });
    }

    private void showUser() {
        if (user == null) {
            return;
        }
        etName.setText(textOf(user.getUserName()));
        actvDesignation.setText(textOf(user.getDesignation()));
        etCompany.setText(textOf(user.getCompanyName()));
        etEmail.setText(textOf(user.getEmailID()));
        etPhone.setText(textOf(user.getPhoneNumber()));
        etAbout.setText(textOf(user.getAboutUser()));
        // The city is shown as "City, Country" only when both are set; otherwise the city alone,
        // or an empty field.
        if (StringChecker.isNotBlank(user.getCityName()) && StringChecker.isNotBlank(user.getCountryName())) {
            actvLocation.setText(user.getCityName() + ", " + user.getCountryName());
        } else {
            actvLocation.setText(textOf(user.getCityName()));
        }
        // The stored city id is kept, so an untouched city is sent again as its id.
        placeId = textOf(user.getCityID());
    }

    /**
     * The literal "null" some stored fields hold counts as empty, as in CompleteProfile.
     */
    private static String textOf(String value) {
        // For example, null gives "", "null" gives "", and "Goa" stays "Goa".
        return value == null || value.equals("null") ? "" : value;
    }

    /**
     * Designation suggestions from the same list CompleteProfile uses.
     */
    private void getDesignationData() {
        String url = "https://static.events.example/json/designation.json" + AppController.getInstance().withQuestion("abc");
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // The list is cleared first so a repeated response does not duplicate entries.
                // Entries that are not objects are skipped, and a missing text or code becomes "".
                designationSuggestions.clear();
                for (int i = 0; i < response.length(); i++) {
                    JSONObject item = response.optJSONObject(i);
                    if (item != null) {
                        designationSuggestions.add(new DesignationSuggestion(item.optString("text"), item.optString("code")));
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Failures are ignored; designation then stays free text with no suggestions.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Only the User-Agent header is set, with AppController's value.
                Map<String, String> headers = new HashMap<>();
                headers.put("User-Agent", AppController.getInstance().UserAgent("abc"));
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Name of at least 3 characters, company and designation, and a city picked from the
     * suggestions or typed with at least 5 characters, as CompleteProfile asks.
     */
    private boolean validate() {
        // The length is measured after trimming, so " Al " counts as 2 and fails.
        if (etName.getText().toString().trim().length() < 3) {
            etName.setError(getString(R.string.name_error));
            etName.requestFocus();
            return false;
        }
        if (StringChecker.isBlank(actvDesignation.getText().toString().trim())) {
            actvDesignation.setError(getString(R.string.enter_designation_error));
            actvDesignation.requestFocus();
            return false;
        }
        if (StringChecker.isBlank(etCompany.getText().toString().trim())) {
            etCompany.setError(getString(R.string.enter_company_error));
            etCompany.requestFocus();
            return false;
        }
        // For example, a typed "Goa" (3 characters) with no id fails, while a picked suggestion or
        // the stored id passes whatever the text is.
        if (!(actvLocation.getText().toString().trim().length() >= 5 || StringChecker.isNotBlank(placeId))) {
            actvLocation.setError(getString(R.string.enter_city_error));
            actvLocation.requestFocus();
            return false;
        }
        return true;
    }

    private void saveProfile() {
        // Connectivity is checked before the dialog, so no spinner appears when offline.
        if (!ConnectionProvider.isConnectingToInternet(this)) {
            Snackbar.make(coordinatorLayout, getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG).show();
            return;
        }
        // Needs a non-null user, whose id goes both into the URL and into the "user" field.
        String url = "https://api.events.example/index.php/v2/auth/?Screen=Edit_Profile&User_id=" + user.getUserID()
                + "&action=Update_Details" + AppController.getInstance().withoutQuestion("abc");
        Map<String, String> params = new HashMap<>();
        params.put("source", getString(R.string.api_user) + AppController.getInstance().getAppID());
        params.put("meinfo", "MEINFO_KEY_PLACEHOLDER");
        // The encode key that updateUser may replace is the one later posts send here.
        params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        params.put("euser", "1");
        params.put("name", etName.getText().toString().trim());
        params.put("company", etCompany.getText().toString().trim());
        params.put("designation", actvDesignation.getText().toString().trim());
        params.put("about", etAbout.getText().toString().trim());
        // A typed city without a picked suggestion is sent as text; the server matches it by name.
        params.put("place_id", StringChecker.isNotBlank(placeId) ? placeId : actvLocation.getText().toString().trim());

        pDialog.show();
        CustomRequest request = new CustomRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pDialog.dismiss();
                // The status is compared as the string "1"; a missing status gives "" and goes to
                // showError.
                if (response.optString("status").equals("1")) {
                    try {
                        // If parsing fails, the fields set before the failure stay changed, and
                        // the screen still returns 1 and closes.
                        updateUser(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    setResult(1);
                    finish();
                } else {
                    showError(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // A network error keeps the screen open with the form as typed.
                Snackbar.make(coordinatorLayout, getString(R.string.something_went_wrong), Snackbar.LENGTH_LONG).show();
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * The stored user takes the profile as the server keeps it ("userData"), so the city and
     * country come back resolved from the picked place.
     */
    private void updateUser(JSONObject response) throws JSONException {
        // getJSONObject throws when userData is missing, before any field of the user is changed.
        JSONObject userData = response.getJSONObject("userData");
        if (StringChecker.isNotBlank(response.optString("encodeuser"))) {
            user.setEncodeKey(response.getString("encodeuser"));
        }
        // optString gives "" for a missing key, so a missing field blanks the stored value.
        user.setUserName(userData.optString("name"));
        user.setDesignation(userData.optString("designation"));
        user.setCompanyName(userData.optString("company"));
        user.setAboutUser(userData.optString("about"));
        user.setCityName(userData.optString("cityName"));
        user.setCityID(userData.optString("cityId"));
        user.setCountryName(userData.optString("countryName"));
        user.setCountryID(userData.optString("countryId"));
        // The picture is replaced only when the reply has one, so the old picture is otherwise
        // kept.
        if (StringChecker.isNotBlank(userData.optString("profilepicture"))) {
            user.setPicUrl(userData.optString("profilepicture"));
        }
        AppController.getInstance().saveUser(user);
    }

    private void showError(JSONObject response) {
        String why = getString(R.string.something_went_wrong);
        JSONObject error = response.optJSONObject("error");
        // The first invalidData entry's "why" is shown; without one, the generic message is used.
        if (error != null && error.optJSONArray("invalidData") != null && error.optJSONArray("invalidData").length() > 0) {
            JSONObject first = error.optJSONArray("invalidData").optJSONObject(0);
            if (first != null && StringChecker.isNotBlank(first.optString("why"))) {
                why = first.optString("why");
            }
        }
        new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setTitle("Incorrect Information")
                .setMessage(why)
                .setPositiveButton(getString(R.string.ok), null)
                .show();
    }

    /**
     * VerifyMobileNumber answers RESULT_FIRST_USER (1) with "phoneNumber", already saved to the
     * stored user.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != VERIFY_PHONE) {
            return;
        }
        if (phoneOnly) {
            // Phone-only mode relays 1 or 0 together with the verifier's data, then closes. The
            // finish override leaves this result alone.
            setResult(resultCode == RESULT_FIRST_USER ? 1 : 0, data);
            finish();
            return;
        }
        // A cancelled or other result leaves the field as it was.
        if (resultCode == RESULT_FIRST_USER && data != null) {
            changed = true;
            // The user is read again so that a later save starts from the copy holding the
            // verified number.
            user = AppController.getInstance().getUser_2();
            etPhone.setText(textOf(data.getStringExtra("phoneNumber")));
        }
    }

    @Override
    public void finish() {
        // Without a change, the result stays as set earlier, which is RESULT_CANCELED (0) if
        // nothing set it.
        if (changed && !phoneOnly) {
            setResult(1);
        }
        super.finish();
    }
}
