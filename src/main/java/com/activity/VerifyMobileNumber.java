/*
 * Lets the user submit a phone number with its country prefix and have the server check it for the
 * logged-in user. The picker listener keeps countryCode current, and the submit handler joins it
 * with the typed digits and passes the result to checkPhoneMNumber. checkPhoneMNumber posts it
 * asynchronously. A rejection shows an alert dialog. An acceptance stores the number on the saved
 * user and returns it to the caller. Leaving by back or Up navigation reports RESULT_CANCELED
 * instead.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hbb20.CountryCodePicker;
import com.model.User;
import com.network.CustomRequest;
import com.valvinia.eapp.R;
import com.utils.AlertDialogController;
import com.utils.StringChecker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VerifyMobileNumber extends AppCompatActivity {
    private EditText number;
    private Button submit;
    private Toolbar toolbar;
    private CountryCodePicker countryCodePicker;
    private ProgressBar progressBar;
    /**
     * Default prefix used until the picker reports a change; the submit handler joins it with the
     * typed digits, so "+91" and "12345" are sent as "+91-12345".
     */
    private String countryCode ="+91";
    /**
     * Kept so the anonymous listeners and request callbacks can call setResult and finish on this
     * activity.
     */
    private VerifyMobileNumber activity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_mobile_number);

        activity = this;
        toolbar = findViewById(R.id.toolbar);
        submit = findViewById(R.id.submit_number);
        number = findViewById(R.id.phone_number);
        countryCodePicker = findViewById(R.id.country_code_picker);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle("Submit Phone number");
        progressBar = findViewById(R.id.progress_bar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up navigation tells the caller that no number was verified.
                activity.setResult(RESULT_CANCELED);
                activity.finish();
            }
        });
        countryCodePicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                // The picker's code includes the leading plus, so a chosen prefix has the same
                // shape as the "+91" default.
                countryCode = countryCodePicker.getSelectedCountryCodeWithPlus();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a blank country code the tap does nothing and shows no error; only a blank
                // phone field gets an inline error.
                if (StringChecker.isNotBlank(countryCode)) {
                    String phone = number.getText().toString();
                    if (StringChecker.isNotBlank(phone)) {
                        checkPhoneMNumber(countryCode + "-" + phone);
                    } else {
                        number.setError(getString(R.string.enter_valid_phone));
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back press returns RESULT_CANCELED, the same as Up navigation, so the caller treats both
        // as cancellation.
        setResult(RESULT_CANCELED);
        finish();
    }


    /**
     * Does nothing unless a stored user with a non-blank ID exists. The request runs on the Volley
     * queue and its callbacks arrive on the main thread. The progress bar stays visible until one
     * of them fires.
     */
    private void checkPhoneMNumber(final String phone) {

        final User user = AppController.getInstance().getUser_2();
        if (user != null && StringChecker.isNotBlank(user.getUserID())) {
            progressBar.setVisibility(View.VISIBLE);
            Map<String, String> stringMap = new HashMap<>();
            // The user field packs the ID and encode key as "encode_<id>_<key>".
            stringMap.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
            stringMap.put("euser", "1");
            stringMap.put("checkphone", "1");
            stringMap.put("phone", phone);

            CustomRequest CustomRequest = new CustomRequest(Request.Method.POST, "https://api.eventsapp.example/index.php/v2/auth/", stringMap, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressBar.setVisibility(View.GONE);
                    // "0" means rejected and "1" means accepted; any other status only hides the
                    // progress bar.
                    String status = response.optString("status");
                    if (status.equals("0")) {
                        JSONObject errorMsgObj = response.optJSONObject("error");
                        if (errorMsgObj != null) {
                            JSONArray errorMsgArry = errorMsgObj.optJSONArray("invalidData");
                            // Only the first invalidData entry is read. A missing error object,
                            // array or entry leaves what and why empty, so no dialog appears.
                            JSONObject firstError = errorMsgArry != null ? errorMsgArry.optJSONObject(0) : null;
                            String what = firstError != null ? firstError.optString("what") : "";
                            String why = firstError != null ? firstError.optString("why") : "";
                            if (StringChecker.isNotBlank(what) && StringChecker.isNotBlank(why)) {
                                // The two checks are independent, so a reason containing both
                                // phrases shows both dialogs, and an unmatched reason shows none.
                                if (why.contains("valid phone number")) {
                                   AlertDialogController.AlertDialogController(activity, "invalidPhone");
                                } if (why.contains("already registered")) {
                                    AlertDialogController.AlertDialogController(activity, "duplicateNumber");
                                }
                            }
                        }
                    } else if (status.equals("1")){
                        Intent intent = new Intent();
                        intent.putExtra("phoneNumber", phone);
                        // The number is stored on the user and saved through AppController before
                        // returning, so the change persists beyond this screen.
                        user.setPhoneNumber(phone);
                        AppController.getInstance().saveUser(user);
                        // RESULT_FIRST_USER marks success, and the caller reads the number from
                        // the "phoneNumber" extra.
                        activity.setResult(RESULT_FIRST_USER, intent);
                        activity.finish();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures only hide the progress bar; no message is shown, and the
                    // user can submit again.
                    progressBar.setVisibility(View.GONE);
                }
            });
            AppController.getInstance().addToRequestQueue(CustomRequest);
        }
    }
}
