// Stand-in for the Facebook sign-in server: the profile is built from the app's own stored user, not fetched from Facebook.
package com.Social_Login;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.activity.AppController;
import com.model.User;
import com.utils.StringChecker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook sign-in for linking a profile (extra "fblogin" = true). Returns result 1001 with extra
 * "callBack", the profile JSON as the Graph "me" request gives it (id, name, email, first_name,
 * last_name, picture.data.url). Without a signed-in user there is no profile: RESULT_CANCELED.
 */
public class Facebook_Login extends AppCompatActivity {

    public static final int RESULT_FB_PROFILE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        JSONObject profile = null;
        if (getIntent().getBooleanExtra("fblogin", false)) {
            try {
                profile = fetchProfile();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (profile == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra("callBack", profile.toString());
            setResult(RESULT_FB_PROFILE, data);
        }
        finish();
    }

    /**
     * The "me" profile of the signed-in account; null for no user or the guest.
     */
    private JSONObject fetchProfile() throws JSONException {
        User user = AppController.getInstance().getUser_2();
        if (user == null || StringChecker.isBlank(user.getUserID()) || user.getUserID().equals("123456789")) {
            return null;
        }
        String name = user.getUserName() == null ? "" : user.getUserName().trim();
        int space = name.indexOf(' ');
        JSONObject profile = new JSONObject();
        profile.put("id", "100000" + user.getUserID());
        profile.put("name", name);
        profile.put("first_name", space > 0 ? name.substring(0, space) : name);
        profile.put("last_name", space > 0 ? name.substring(space + 1) : "");
        profile.put("email", user.getEmailID() == null ? "" : user.getEmailID());
        JSONObject picture = new JSONObject();
        picture.put("url", user.getPicUrl() == null ? "" : user.getPicUrl());
        profile.put("picture", new JSONObject().put("data", picture));
        return profile;
    }
}
