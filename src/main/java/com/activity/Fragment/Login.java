package com.activity.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.activity.AppController;
import com.activity.MainActivity;
import com.baseActivity.BaseActivity;
import com.model.User;
import com.network.PostDataToServerAuthCall;
import com.onesignal.OneSignal;
import com.utils.StringChecker;
import com.valvinia.eapp.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in screen: login with email and password, sign-up with a one-time password sent by
 * e-mail, and a new password through a one-time password. All go through PostDataToServerAuthCall
 * to the auth endpoint. Without a reason to sign in ("showLoginPage" for a private event or app,
 * "guest_user" when a guest asks to sign in) the user may also go on as a guest. A signed-in user
 * is saved and the app restarts at MainActivity; leaving with back returns RESULT_CANCELED to a
 * caller waiting on 9002.
 */
public class Login extends BaseActivity {

    /**
     * The guest account used by the whole app (user id checks against "123456789").
     */
    private static final String GUEST_USER_ID = "123456789";

    private static final int MODE_LOGIN = 0, MODE_SIGN_UP = 1, MODE_SIGN_UP_OTP = 2, MODE_FORGOT = 3, MODE_NEW_PASSWORD = 4;

    private EditText etEmail, etPassword, etOtp, etNewPassword;
    private TextView title, message, forgot, switchMode;
    private Button submit, guest;
    private int mode = MODE_LOGIN;
    private boolean guestAllowed = true;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_screen);

        title = findViewById(R.id.login_title);
        etEmail = findViewById(R.id.login_email);
        etPassword = findViewById(R.id.login_password);
        etOtp = findViewById(R.id.login_otp);
        etNewPassword = findViewById(R.id.login_new_password);
        message = findViewById(R.id.login_message);
        submit = findViewById(R.id.login_submit);
        forgot = findViewById(R.id.login_forgot);
        switchMode = findViewById(R.id.login_switch_mode);
        guest = findViewById(R.id.login_guest);

        // A private event/app ("showLoginPage") needs a real account, and a guest who asked to
        // sign in ("guest_user") already is one; neither is offered the guest way.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (StringChecker.isNotBlank(extras.getString("showLoginPage")) || extras.getBoolean("guest_user", false)) {
                guestAllowed = false;
            }
        }

        User user = AppController.getInstance().getUser_2();
        if (user != null && !GUEST_USER_ID.equals(user.getUserID()) && StringChecker.isNotBlank(user.getEmailID())) {
            etEmail.setText(user.getEmailID());
        }

        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleAuthReply(msg);
            }
        };

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMode(MODE_FORGOT);
            }
        });
        switchMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMode(mode == MODE_LOGIN ? MODE_SIGN_UP : MODE_LOGIN);
            }
        });
        guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueAsGuest();
            }
        });

        setMode(MODE_LOGIN);
    }

    private void setMode(int newMode) {
        mode = newMode;
        message.setVisibility(View.GONE);
        etEmail.setEnabled(mode == MODE_LOGIN || mode == MODE_SIGN_UP || mode == MODE_FORGOT);
        etPassword.setVisibility(mode == MODE_LOGIN ? View.VISIBLE : View.GONE);
        etOtp.setVisibility(mode == MODE_SIGN_UP_OTP || mode == MODE_NEW_PASSWORD ? View.VISIBLE : View.GONE);
        etNewPassword.setVisibility(mode == MODE_NEW_PASSWORD ? View.VISIBLE : View.GONE);
        forgot.setVisibility(mode == MODE_LOGIN ? View.VISIBLE : View.GONE);
        guest.setVisibility(guestAllowed && (mode == MODE_LOGIN || mode == MODE_SIGN_UP) ? View.VISIBLE : View.GONE);
        switch (mode) {
            case MODE_SIGN_UP:
                title.setText("Sign up");
                submit.setText("Sign up");
                switchMode.setText("Already registered? Login");
                break;
            case MODE_SIGN_UP_OTP:
                title.setText("Verify your email");
                submit.setText("Verify");
                switchMode.setText("Back to login");
                break;
            case MODE_FORGOT:
                title.setText("Forgot password");
                submit.setText("Send one-time password");
                switchMode.setText("Back to login");
                break;
            case MODE_NEW_PASSWORD:
                title.setText("New password");
                submit.setText("Save password");
                switchMode.setText("Back to login");
                break;
            default:
                title.setText(getString(R.string.login_signup));
                submit.setText("Login");
                switchMode.setText("New here? Sign up");
                break;
        }
    }

    private void showMessage(String text) {
        message.setText(text);
        message.setVisibility(View.VISIBLE);
    }

    /**
     * Checks the fields of the current step and sends it. The bundle keys are the ones
     * PostDataToServerAuthCall reads: email_id, password, otp_password, newPassword.
     */
    private void submit() {
        String email = etEmail.getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            etEmail.setError("Enter a valid email id");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("email_id", email);
        switch (mode) {
            case MODE_LOGIN: {
                String password = etPassword.getText().toString();
                if (StringChecker.isBlank(password)) {
                    etPassword.setError("Enter your password");
                    return;
                }
                bundle.putString("password", password);
                new PostDataToServerAuthCall(this, handler, bundle).SaveDataToAuth("signup", "Login");
                break;
            }
            case MODE_SIGN_UP:
                new PostDataToServerAuthCall(this, handler, bundle).SaveDataToAuth("signup", "SignUp");
                break;
            case MODE_SIGN_UP_OTP: {
                String otp = etOtp.getText().toString().trim();
                if (StringChecker.isBlank(otp)) {
                    etOtp.setError("Enter the one-time password");
                    return;
                }
                bundle.putString("password", otp);
                new PostDataToServerAuthCall(this, handler, bundle).SaveDataToAuth("signup", "OTP");
                break;
            }
            case MODE_FORGOT:
                new PostDataToServerAuthCall(this, handler, bundle).SaveDataToAuth("password", "password");
                break;
            case MODE_NEW_PASSWORD: {
                String otp = etOtp.getText().toString().trim();
                String newPassword = etNewPassword.getText().toString();
                if (StringChecker.isBlank(otp)) {
                    etOtp.setError("Enter the one-time password");
                    return;
                }
                if (newPassword.length() < 6) {
                    etNewPassword.setError("At least 6 characters");
                    return;
                }
                bundle.putString("otp_password", otp);
                bundle.putString("newPassword", newPassword);
                new PostDataToServerAuthCall(this, handler, bundle).SaveDataToAuth("NewPassword", "NewPassword");
                break;
            }
            default:
                break;
        }
    }

    /**
     * arg1 as PostDataToServerAuthCall sends it: 1 sign-up accepted (a one-time password was
     * mailed), 212 password code mailed, 2 login, 9 OTP verified, 0 new password saved (all three
     * carry the signed-in "response"), 404 failure with "msg".
     */
    private void handleAuthReply(Message msg) {
        Bundle data = msg.getData();
        switch (msg.arg1) {
            case 1:
                setMode(MODE_SIGN_UP_OTP);
                showMessage("We have sent a one-time password to " + etEmail.getText().toString().trim());
                break;
            case 212:
                setMode(MODE_NEW_PASSWORD);
                showMessage("We have sent a one-time password to " + etEmail.getText().toString().trim());
                break;
            case 2:
            case 9:
            case 0:
                try {
                    signedIn(new JSONObject(data.getString("response")));
                } catch (Exception e) {
                    e.printStackTrace();
                    showMessage(getString(R.string.something_went_wrong));
                }
                break;
            case 404:
                showMessage(data != null && StringChecker.isNotBlank(data.getString("msg")) ? data.getString("msg") : getString(R.string.something_went_wrong));
                break;
            default:
                break;
        }
    }

    /**
     * Stores the account from "encodeuser" and "userData". The chosen event and its settings of
     * the user stored before (a guest, or a previous session) are kept.
     */
    private void signedIn(JSONObject response) throws JSONException {
        JSONObject userData = response.getJSONObject("userData");
        User user = AppController.getInstance().getUser_2();
        if (user == null) {
            user = new User();
        }
        user.setUserID(userData.getString("id"));
        user.setEncodeKey(response.getString("encodeuser"));
        user.setUserName(userData.optString("name"));
        user.setEmailID(userData.optString("email"));
        user.setDesignation(userData.optString("designation"));
        user.setCompanyName(userData.optString("company"));
        user.setCityName(userData.optString("cityName"));
        user.setCityID(userData.optString("cityId"));
        user.setCountryName(userData.optString("countryName"));
        // No country id is stored as null, the form CompleteProfile counts as absent.
        user.setCountryID(StringChecker.isNotBlank(userData.optString("countryId")) ? userData.optString("countryId") : null);
        user.setPhoneNumber(userData.optString("phone"));
        user.setAboutUser(userData.optString("about"));
        user.setPicUrl(userData.optString("profilepicture"));
        user.setVerifiedUser("1".equals(userData.optString("verified")));
        user.setSignUpType(0);
        AppController.getInstance().saveUser(user);

        SharedPreferences.Editor editor = getSharedPreferences("defualt preferece", Context.MODE_PRIVATE).edit();
        editor.putBoolean("USER_LOGGED_IN", true);
        editor.commit();
        setPushLogin(true);
        restartApp();
    }

    /**
     * The guest account: browses events without an account; sign-in is asked for where needed.
     */
    private void continueAsGuest() {
        User user = AppController.getInstance().getUser_2();
        if (user == null) {
            user = new User();
        }
        user.setUserID(GUEST_USER_ID);
        user.setEncodeKey("");
        user.setUserName("Guest");
        user.setVerifiedUser(false);
        user.setSignUpType(0);
        AppController.getInstance().saveUser(user);
        setPushLogin(false);
        restartApp();
    }

    /**
     * The counterpart of the logout in MoreTab: the "islogout" flag and the push tag.
     */
    private void setPushLogin(boolean loggedIn) {
        SharedPreferences.Editor appPrefEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        appPrefEditor.putBoolean("islogout", false);
        appPrefEditor.commit();
        if (getString(R.string.app_id).equals("28")) {
            return;
        }
        try {
            JSONObject tags = new JSONObject();
            tags.put("login_value", loggedIn);
            OneSignal.sendTags(tags);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every open screen holds the previous user, so the app starts again at MainActivity, which
     * goes on to the chosen event or the event list.
     */
    private void restartApp() {
        setResult(RESULT_OK);
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (mode != MODE_LOGIN) {
            setMode(MODE_LOGIN);
            return;
        }
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
