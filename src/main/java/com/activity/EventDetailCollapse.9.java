package com.activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.Listner.RegistrationCallBack;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.tabs.TabLayout;
import com.model.CoachMarkScreenData;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OneSignal;
import com.valvinia.eapp.R;
import com.utils.CoachMarksSaveddData;
import com.utils.StringChecker;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class EventDetailCollapse extends Fragment implements SwipeRefreshLayout.OnRefreshListener, APIServiceCallback, RegistrationCallBack, GoogleMap.SnapshotReadyCallback {

    private String appVersion;
    private ImageView userImage;
    private ImageView badge;
    private RelativeLayout addNewFeed;
    private boolean subscribed;
    private GuideView mGuideView;
    private GuideView.Builder builder;
    private boolean isShowOnce;
    private User user;
    private TabLayout bottom_tab;
    private View guide5;
    private View view;
    String invalidDataReason;
    int errorCode;

    /**
     * Tags the OneSignal player with the user, device, version, package and app id, then registers
     * the device with the backend. Each put has its own try so one failure does not drop the other
     * tags. With org.json, putting a null value removes the key, so a failed ANDROID_ID lookup or
     * a null appVersion leaves that tag out.
     */
    private void oneSignalTagAndDeviceAdd(final String user_id){
        boolean enabled =false;

        String androidId = null;
        try {
            androidId = android.provider.Settings.Secure.getString(getContext().getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject tags = new JSONObject();
        try {
            tags.put("user_id",user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            tags.put("device_id",androidId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            tags.put("login_value",true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            tags.put("version_num",appVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            String packgaeName = AppController.getInstance().getPackageName("abc");

            tags.put("package_name",packgaeName );
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String string1 = AppController.getInstance().getAppID();
            tags.put("appId", string1);
        } catch (Exception e) {
        }

        // Tags are sent and the subscription is turned on before the user_id check, so even the
        // excluded literal id gets tagged. user_id must be non-null or the equals below throws.
        OneSignal.sendTags(tags);
        OneSignal.setSubscription(true);

        if(!user_id.equals("123456789")) {
            String oneSiggnalID=null;
            String pushToken=null;
            OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();
            try {
                enabled = status.getPermissionStatus().getEnabled();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // subscribed is a field, so if this lookup throws it keeps its earlier value
                // rather than resetting to false.
                subscribed = status.getSubscriptionStatus().getSubscribed();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                status.getSubscriptionStatus().getUserSubscriptionSetting();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                oneSiggnalID = status.getSubscriptionStatus().getUserId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                 pushToken = status.getSubscriptionStatus().getPushToken();
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The backend call is made only when OneSignal has both a push token and a player id.
            // If either is blank, nothing is posted and nothing here retries.
            if(StringChecker.isNotBlank(pushToken) && StringChecker.isNotBlank(oneSiggnalID)) {
                String url = "https://api.events.example/index.php/v1/others/userDevices";
                Map<String, String> param = new HashMap<>();
                param.put("onesignalId", oneSiggnalID);
                param.put("userId", user_id);
                param.put("userToken", pushToken);
                param.put("deviceId", androidId);
                param.put("version", appVersion);
                // Both flags are sent as "1" or "0" strings. loginStatus carries the notification
                // permission state, which stays false if that lookup threw.
                if (subscribed) {
                    param.put("subscibed", "1");
                } else {
                    param.put("subscibed", "0");
                }
                if (enabled) {
                    param.put("loginStatus", "1");
                } else {
                    param.put("loginStatus", "0");
                }
                param.put("appId", AppController.getInstance().getAppID());
                CustomRequest jsonObjectRequest = new CustomRequest(Request.Method.POST, url, param, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {


                        new StringBuilder().append("--onesignal--").append(response.toString());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
                AppController.getInstance().addToRequestQueue(jsonObjectRequest);
            }
        }
    }



    /**
     * Shows the EventDetail coach-mark chain once, then saves the shown flag. Afterwards it asks
     * MainActivity to check questions when online.
     */
    private void showCoachMarks()
    {
        AppController.getInstance();
        CoachMarksSaveddData coachMarksSaveddData = new CoachMarksSaveddData();
        ArrayList<CoachMarkScreenData> coachMarkScreenData = coachMarksSaveddData.getCoachMarkScreenData(getContext());
        if(coachMarkScreenData!=null)
        {
            for (int i=0; i<coachMarkScreenData.size(); i++)
            {
                try {
                    if (StringChecker.isNotBlank(coachMarkScreenData.get(i).getScreenName()) && "EventDetail".equals(coachMarkScreenData.get(i).getScreenName())) {
                        if(coachMarkScreenData.get(i).isShowCoachMark())
                        {
                            // Needs at least five tabs with custom views, plus badge and userImage
                            // set. Any null throws into the per-entry catch before
                            // setShowCoachMark(false), so the guide is offered again next time.
                            final View guide1 = bottom_tab.getTabAt(0).getCustomView();
                            // The listener compares tags with ==. This works because identical
                            // string literals are the same interned object, so each target needs
                            // its own literal.
                            guide1.setTag("tag1");
                            final View guide2 = bottom_tab.getTabAt(1).getCustomView();
                            guide2.setTag("tag2");
                            final View guide3 = bottom_tab.getTabAt(2).getCustomView();
                            guide3.setTag("tag3");
                            final View guide4 = bottom_tab.getTabAt(3).getCustomView();
                            guide4.setTag("tag4");
                            final View guide5 = bottom_tab.getTabAt(4).getCustomView();
                            guide5.setTag("tag5");
                            final View guide6 = badge;
                            guide6.setTag("tag6");
                            final View guide7 = userImage;
                            guide7.setTag("tag7");
                            addNewFeed.setTag("tag8");
                            builder = new GuideView.Builder(getActivity())
                                    .setTitle(getString(R.string.home_page_title))
                                    .setContentText(getString(R.string.home_page_content))
                                    .setDismissType(DismissType.outside)
                                    .setTargetView(guide1)
                                    .setGravity(Gravity.center);
                            // Each dismissed guide moves on to the next target in the chain
                            builder.setGuideListener(new GuideListener() {
                                @Override
                                public void onDismiss(View view) {
                                    if (view.getTag() == guide1.getTag()) {
                                        builder.setTargetView(guide2);
                                        builder.setTitle(getString(R.string.event_info_title));
                                        builder.setContentText(getString(R.string.event_info_content));
                                        builder.setGravity(Gravity.center);
                                    } else if (view.getTag() == guide2.getTag()) {
                                        builder.setTargetView(guide3);
                                        builder.setTitle(getString(R.string.chat_title));
                                        builder.setContentText(getString(R.string.chat_content));
                                        builder.setGravity(Gravity.center);
                                    } else if (view.getTag() == guide3.getTag()) {
                                        builder.setTargetView(guide4);
                                        builder.setTitle(getString(R.string.announcement_title));
                                        builder.setContentText(getString(R.string.announcement_content));
                                        builder.setGravity(Gravity.center);
                                    } else if (view.getTag() == guide4.getTag()) {
                                        builder.setTargetView(guide5);
                                        builder.setTitle(getString(R.string.more_tab_title));
                                        builder.setContentText(getString(R.string.more_tab_content));
                                        builder.setGravity(Gravity.center);
                                    } else if (view.getTag() == guide5.getTag() && ((MainActivity)getActivity()).badge_show) {
                                        builder.setTargetView(guide6);
                                        builder.setTitle(getString(R.string.badge_title));
                                        builder.setContentText(getString(R.string.badge__content));
                                        builder.setGravity(Gravity.center);
                                    } else {
                                        // Any tag other than tag6, including tag7 after the
                                        // profile step, ends the chain without showing another
                                        // guide.
                                        if (view.getTag() != guide6.getTag()) {
                                            return;
                                        }
                                        builder.setTargetView(guide7);
                                        builder.setTitle(getString(R.string.my_profile_title));
                                        builder.setContentText(getString(R.string.my_profile_content));
                                        builder.setGravity(Gravity.center);
                                    }
                                    // The same builder is reused for each step. Only the fields
                                    // changed above differ from the previous guide.
                                    mGuideView = builder.build();
                                    builder.setGravity(Gravity.center);
                                    mGuideView.show();
                                }
                            });
                            mGuideView = builder.build();
                            mGuideView.show();
                            // This clears the flag only in memory; the list is persisted once
                            // after the loop.
                            coachMarkScreenData.get(i).setShowCoachMark(false);
                        }else{
                            isShowOnce=true;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Saves every entry, including ones whose guide threw, so their flags stay as they
            // were.
            coachMarksSaveddData.saveCoachMarkData(coachMarkScreenData, getContext());
        }
        if (ConnectionProvider.isConnectingToInternet(getContext()))
        {
            // Requires user to be set and the host activity to be a MainActivity. Both literal ids
            // are excluded from the question check.
            if(!user.getUserID().equals("123456789") && !user.getUserID().equals("33779715")) {
                ((MainActivity) getActivity()).checkQuestions();
            }
        }
    }
}
