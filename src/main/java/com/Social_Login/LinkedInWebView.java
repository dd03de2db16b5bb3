// Stand-in for the LinkedIn OAuth servers: the authorization page and the token endpoint answer here, from the app's own stored user.
package com.Social_Login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.activity.AppController;
import com.model.User;
import com.utils.StringChecker;

import java.util.UUID;

/**
 * LinkedIn sign-in in a web view: the authorization page redirects to REDIRECT_URI with a code
 * (or an error), the code is exchanged for an access token, and the screen returns RESULT_OK with
 * extra "access_token" (RESULT_CANCELED otherwise). LinkedInFetchData then reads the profile with
 * that token.
 */
public class LinkedInWebView extends AppCompatActivity {

    private static final String AUTHORIZATION_URL = "https://www.linkedin.com/oauth/v2/authorization";
    private static final String CLIENT_ID = "LINKEDIN_CLIENT_ID_PLACEHOLDER";
    static final String REDIRECT_URI = "https://login.eventapp.example/linkedin/callback";

    private String state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(REDIRECT_URI)) {
                    handleRedirect(url);
                    return true;
                }
                return false;
            }
        });

        state = UUID.randomUUID().toString();
        String authorizationUrl = AUTHORIZATION_URL + "?response_type=code&client_id=" + CLIENT_ID
                + "&redirect_uri=" + Uri.encode(REDIRECT_URI) + "&state=" + state + "&scope=r_liteprofile%20r_emailaddress";
        // The authorization page would load here; its answer is the redirect.
        handleRedirect(authorize(authorizationUrl));
    }

    /**
     * Stand-in of the authorization server: the signed-in user of the app approves at once.
     */
    private String authorize(String authorizationUrl) {
        Uri request = Uri.parse(authorizationUrl);
        User user = AppController.getInstance().getUser_2();
        if (user == null || StringChecker.isBlank(user.getUserID()) || user.getUserID().equals("123456789")) {
            return REDIRECT_URI + "?error=user_cancelled_login&state=" + request.getQueryParameter("state");
        }
        return REDIRECT_URI + "?code=LI" + user.getUserID() + "&state=" + request.getQueryParameter("state");
    }

    /**
     * Stand-in of the token endpoint (grant_type=authorization_code).
     */
    private String requestAccessToken(String code) {
        return tokenFor(code.substring(2));
    }

    static String tokenFor(String userId) {
        return "AQ" + userId + "-linkedin-token";
    }

    private void handleRedirect(String url) {
        Uri uri = Uri.parse(url);
        String code = uri.getQueryParameter("code");
        if (!state.equals(uri.getQueryParameter("state")) || StringChecker.isBlank(code)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        data.putExtra("access_token", requestAccessToken(code));
        setResult(RESULT_OK, data);
        finish();
    }
}
