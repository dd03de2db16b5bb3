// Stand-in for the LinkedIn profile API: the profile is built from the app's own stored user, not fetched from LinkedIn.
package com.Social_Login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.activity.AppController;
import com.model.User;
import com.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the LinkedIn profile and e-mail address with an access token from LinkedInWebView and
 * hands the profile JSON to the handler as "metadata" (with "email_id"), which the caller posts as
 * a LinkedIn ("li") sign-up.
 */
public class LinkedInFetchData {

    private Context context;
    private Handler handler;

    public LinkedInFetchData(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void FetchEmailFromLinkedin(String accessToken) {
        JSONObject profile;
        try {
            profile = fetchProfile(accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
            profile = null;
        }
        if (profile == null) {
            AppLog.e("LinkedIn profile not available for this token");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("metadata", profile.toString());
        bundle.putString("email_id", profile.optString("emailAddress"));
        Message message = Message.obtain(handler);
        message.setData(bundle);
        message.sendToTarget();
    }

    /**
     * The profile (id, firstName, lastName, headline, pictureUrl, emailAddress) of the account the
     * token was issued for; null for a token of no signed-in user.
     */
    private JSONObject fetchProfile(String accessToken) throws JSONException {
        User user = AppController.getInstance().getUser_2();
        if (user == null || accessToken == null || !accessToken.equals(LinkedInWebView.tokenFor(user.getUserID()))) {
            return null;
        }
        String name = user.getUserName() == null ? "" : user.getUserName().trim();
        int space = name.indexOf(' ');
        JSONObject profile = new JSONObject();
        profile.put("id", "li" + user.getUserID());
        profile.put("firstName", space > 0 ? name.substring(0, space) : name);
        profile.put("lastName", space > 0 ? name.substring(space + 1) : "");
        profile.put("headline", user.getDesignation() == null ? "" : user.getDesignation());
        profile.put("pictureUrl", user.getPicUrl() == null ? "" : user.getPicUrl());
        profile.put("emailAddress", user.getEmailID() == null ? "" : user.getEmailID());
        return profile;
    }
}
