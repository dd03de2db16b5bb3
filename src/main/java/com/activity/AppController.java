/*
 * Acts as the Android Application object. At start it sets a StrictMode VM policy, analytics, ads
 * and OneSignal push handlers, clears posted notifications and picks the UI language, then serves
 * itself through getInstance to the rest of the app. Network calls go through one lazily created
 * Volley queue with a shared tag and retry policy, and the image loader reuses that queue. The
 * logged-in user, app data, event and splash data are each kept as Gson JSON in their own
 * SharedPreferences file. The query-string and user-agent builders read the stored user and app id
 * from there. Received pushes are saved to the notification database, and chat pushes are
 * rebroadcast in the app; opened pushes are routed to screens by their "activity" value.
 */
package com.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.database.NotificationDBHandler;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.model.AgendaTabFilter;
import com.model.AppData;
import com.model.EventModel;
import com.model.NotificationModel;
import com.model.SplashData;
import com.model.User;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.valvinia.eapp.R;
import com.utils.LruBitmapCache;
import com.utils.StringChecker;
import com.yariksoffice.lingver.Lingver;

import org.json.JSONException;
import org.json.JSONObject;

public class AppController extends MultiDexApplication {
    public static final String TAG = "AppController";
    /**
     * Created on first use by getRequestQueue and null until then; cancelPendingRequests checks
     * for that null before cancelling.
     */
    private RequestQueue mRequestQueue;
    /**
     * Built lazily by getImageLoader on top of mRequestQueue, so images share the request queue.
     */
    private ImageLoader imageLoader;
    /**
     * Assigned in onCreate, so getInstance returns null until the platform has created this
     * Application.
     */
    private static AppController mInstance;
    private AgendaTabFilter agendaTabFilter;
    private EventModel eventModel;
    /**
     * Rebuilt on every UserAgent call; the stored value is only the latest result.
     */
    private String User_Agent;
    private String appVersion;
    /**
     * Written by withQuestion and withoutQuestion; after withQuestion it holds the built query
     * when a user is stored, else the passed args.
     */
    private String query;
    /**
     * Set from outside through setAppRunning; the opened-push handler acts on pushes that arrive
     * in focus only while this is true.
     */
    private boolean isAppRunning;
    /**
     * Starts as the app_id resource in onCreate; getAppID may replace it with the id held in
     * stored AppData.
     */
    private String appID;
    private FirebaseAnalytics mfirebaseAnlytics;
    /**
     * Empty until getAppTranslationLang runs; while it is blank, that method starts Lingver, so
     * this gates Lingver.init to the first call.
     */
    private String langString = "";

    /**
     * Plain in-memory value with default "priorToEvent"; it is not persisted, so it resets
     * whenever the process restarts.
     */
    String eventStatus = "priorToEvent";

    public String getEventStatus() {
        return eventStatus;
    }

    public void setEventStatus(String eventStatus) {
        this.eventStatus = eventStatus;
    }

    private String appKey;
    /**
     * One Gson instance shared by every save and load method below.
     */
    private Gson gson = new Gson();
    private String activity = null;
    /**
     * Written by the opened-push handler from the payload's "receiver" and compared there with the
     * stored user's id.
     */
    String receiver = null;
    /**
     * Written by the received-push handler from the payload's "title" before the chat toast is
     * posted.
     */
    String notificationTitle = null;


    @Override
    public void onCreate() {

        // An empty builder enables no checks, so this installs a VM policy that reports no
        // StrictMode VM violations; it runs before super.onCreate.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        super.onCreate();

        // Turns off Volley's debug logging before any request queue exists.
        VolleyLog.DEBUG = false;
        // Published here so that code running after the Application is created can reach it
        // through getInstance.
        mInstance = this;

        // Obtain the FirebaseAnalytics instance.
        mfirebaseAnlytics = FirebaseAnalytics.getInstance(getApplicationContext());
        // Initial values; for app_id "28", getAppID and getAppKey may later replace them with
        // values from stored AppData.
        appID = getString(R.string.app_id);
        appKey = getString(R.string.api_key);

        // Ads and OneSignal start only when the app_id resource is not "28"; with "28" neither
        // push handler is registered, so no push is saved or routed here.
        if (!getString(R.string.app_id).equals("28")) {
            MobileAds.initialize(this, "ca-mb-app-pub-0000000000000000");
            // In-focus pushes are still shown as system notifications, which the chat branch of
            // the received handler cancels; the opened and received handlers are created once
            // here.
            OneSignal.startInit(this)
                    .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                    .unsubscribeWhenNotificationsAreDisabled(true)
                    .setNotificationOpenedHandler(new NotificationOpenedHandler())
                    .setNotificationReceivedHandler(new NotificationReceivedHandler())
                    .init();
        }

        try {
            // Removes every notification this app has posted, so stale pushes from an earlier run
            // are gone at launch; any failure is only printed.
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(
                    Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Called for its side effects: it fills langString and, for most app ids, starts Lingver
        // with English.
        getAppTranslationLang();
    }


    /**
     * Every request gets the default tag, so cancelPendingRequests(TAG) cancels all requests added
     * through this overload.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        // Volley grows the timeout by the multiplier on each retry: a 15000 ms first try, then one
        // retry at 15000 + 15000 × 1 = 30000 ms, before the error is delivered.
        req.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1f));
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so such requests can still be cancelled as a
        // group.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        req.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1f));
        getRequestQueue().add(req);
    }

    /**
     * Does nothing if no request was ever queued, since the queue is only created on demand.
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }


    public RequestQueue getRequestQueue() {

        // Lazy creation on first use; the application context is used so the queue is not tied to
        // any Activity.
        if (mRequestQueue == null) {

            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * The lock only covers this read; the field is written in onCreate.
     */
    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * Stored as JSON under key "login_detail" in a preferences file of the same name; apply writes
     * to disk in the background, but a read right after sees the new value.
     */
    public void saveUser(User user) {

        SharedPreferences sharedPreferences = getSharedPreferences("login_detail", Context.MODE_PRIVATE);
        String userStr = gson.toJson(user);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("login_detail", userStr);
        editor.apply();
    }

    /**
     * Returns null when nothing is saved or the JSON no longer parses; withQuestion and
     * withoutQuestion treat null as "no user" and return their args.
     */
    public User getUser_2() {
        SharedPreferences sharedPreferences = getSharedPreferences("login_detail", Context.MODE_PRIVATE);
        String userStr = sharedPreferences.getString("login_detail", null);
        User user = null;
        if (userStr != null) {
            try {
                user = gson.fromJson(userStr, User.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return user;
    }

    /**
     * Same JSON-in-preferences scheme as saveUser, under "app_data"; getAppID and getAppKey read
     * it back for app_id "28".
     */
    public void saveAppData(AppData appData){
        SharedPreferences sharedPreferences = getSharedPreferences("app_data", Context.MODE_PRIVATE);
        String appDataStr = gson.toJson(appData);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("app_data", appDataStr);
        editor.apply();
    }

    /**
     * Null when absent or unparsable, in which case getAppID and getAppKey keep their cached
     * values.
     */
    public AppData getAppData(){
        SharedPreferences sharedPreferences = getSharedPreferences("app_data", Context.MODE_PRIVATE);
        String appDataStr = sharedPreferences.getString("app_data", null);
        AppData appData = null;
        if (appDataStr != null) {
            try {
                appData = gson.fromJson(appDataStr, AppData.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return appData;
    }

    /**
     * clear empties the whole "app_data" file and commit writes synchronously, so getAppData
     * returns null as soon as this method returns.
     */
    public void removeAppData(){
        SharedPreferences sharedPreferences = getSharedPreferences("app_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("app_data");
        editor.clear();
        editor.commit();
    }

    /**
     * Reads from preferences on every call; nothing is cached in memory, so each call parses the
     * JSON again.
     */
    public EventModel getEventModel() {
        SharedPreferences sharedPreferences = getSharedPreferences("event_detail", Context.MODE_PRIVATE);
        String eventStr = sharedPreferences.getString("event_detail", null);
        EventModel eventModel = null;
        if (eventStr != null) {
            try {
                eventModel = gson.fromJson(eventStr, EventModel.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return eventModel;
    }

    /**
     * Overwrites the single "event_detail" entry; passing null stores Gson's JSON for null.
     */
    public void setEventModel(EventModel eventModel) {

        SharedPreferences mPrefs = getSharedPreferences("event_detail", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        String json = gson.toJson(eventModel);
        prefsEditor.putString("event_detail", json);
        prefsEditor.apply();
    }

    /**
     * Same scheme as saveUser under "splash_screen"; getSplashData returns null until this has
     * run.
     */
    public void saveSplashData(SplashData splashData) {

        SharedPreferences sharedPreferences = getSharedPreferences("splash_screen", Context.MODE_PRIVATE);
        String userStr = gson.toJson(splashData);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("splash_screen", userStr);
        editor.apply();
    }

    public SplashData getSplashData() {
        SharedPreferences sharedPreferences = getSharedPreferences("splash_screen", Context.MODE_PRIVATE);
        String userStr = sharedPreferences.getString("splash_screen", null);
        SplashData splashData = null;
        if (userStr != null) {
            try {
                splashData = gson.fromJson(userStr, SplashData.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return splashData;
    }

    /**
     * Returns the installed versionName, or the passed v unchanged when the package lookup fails.
     */
    public String getPackageVersion(String v) {
        try {
            PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            v = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Clears the whole "login_detail" file synchronously, so getUser_2 returns null right after.
     */
    public void removeUser() {
        SharedPreferences sharedPreferences = getSharedPreferences("login_detail", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("login_detail");
        editor.clear();
        editor.commit();
    }

    /**
     * getRequestQueue runs first so mRequestQueue is not null when handed to the ImageLoader;
     * decoded bitmaps are kept in an LruBitmapCache.
     */
    public ImageLoader getImageLoader() {
        getRequestQueue();
        if (imageLoader == null) {
            imageLoader = new ImageLoader(mRequestQueue, new LruBitmapCache());
        }
        return imageLoader;
    }


    public boolean isAppRunning() {
        return isAppRunning;
    }

    public void setAppRunning(boolean appRunning) {
        isAppRunning = appRunning;
    }

    /**
     * With app_id "28" and stored AppData, a non-blank stored id is cached in appID and returned.
     * Otherwise the last cached value, first set from the resource in onCreate, is
     * returned.
     */
    public String getAppID() {
        AppData appData;
        if (getString(R.string.app_id).equals("28")) {
            appData = getAppData();
            if (appData != null) {
                if (StringChecker.isNotBlank(appData.getAppId())) {
                    appID = appData.getAppId();
                    return appID;
                }
            }
        }

        return appID;
    }

    /**
     * Same lookup as getAppID for the key: for app_id "28" a non-blank key in stored AppData
     * replaces and returns the cached appKey, otherwise the cached value set in onCreate is
     * returned.
     */
    public String getAppKey() {
        AppData appData;
        if (getString(R.string.app_id).equals("28")) {
            appData = getAppData();
            if (appData != null) {
                if (StringChecker.isNotBlank(appData.getAppKey())) {
                    appKey = appData.getAppKey();
                    return appKey;
                }
            }
        }
        return appKey;
    }

    /**
     * With a stored user the result replaces args entirely; for event_id 5, token k, user 9,
     * api_user "u" and app id "12" it is "?event_id=5&ctoken=k&user_id=9&keyuser=u12".
     */
    public String withQuestion(String args) {
        User user = getUser_2();
        query = args;
        if (user != null) {
            // api_user and the app id are joined with no separator into the keyuser value.
            query = "?" + "event_id=" + user.getEvent_id() + "&ctoken=" + user.getEncodeKey() + "&user_id=" + user.getUserID() + "&keyuser=" + getString(R.string.api_user) + getAppID();

        }
        return query;

    }

    /**
     * Same parameters as withQuestion but starting with "&", for URLs that already have a query;
     * without a user args is returned.
     */
    public String withoutQuestion(String args) {
        User user = getUser_2();
        query = args;
        String query1 = args;
        if (user != null) {
            query1 = "&" + "event_id=" + user.getEvent_id() + "&ctoken=" + user.getEncodeKey() + "&user_id=" + user.getUserID() + "&keyuser=" + getString(R.string.api_user) + getAppID();
        }
        return query1;
    }

    /**
     * The agent argument is replaced; the result is the fixed app prefix with app id, "android"
     * and the version, e.g. "(12,android,1.0)" after it, with "abc" as the version if lookup
     * fails.
     */
    public String UserAgent(String agent) {
        User_Agent = agent;
        appVersion = getPackageVersion("abc");
        User_Agent = "ExampleEventApp(" + getAppID() + ",android," + appVersion + ")";
        return User_Agent;
    }

    /**
     * Overload with a fallback; the no-arg Context.getPackageName used elsewhere in this file is a
     * different method.
     */
    public String getPackageName(String v) {
        try {
            PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            v = pInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return v;
    }


    /**
     * Reports the screen name to Firebase Analytics against the given Activity; the class override
     * is left null.
     */
    public void trackScreenView(Activity activity, String name) {
        mfirebaseAnlytics.setCurrentScreen(activity, name, null /* class override */);
    }

    /**
     * Installs the secondary dex files when the base context is attached, which happens before
     * onCreate runs.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Returns the language to use: the device locale's language for a few app ids, otherwise "en".
     */
    public String getAppTranslationLang() {
        String id = null;
        try {
            id = getString(R.string.app_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A blank or unreadable app_id skips both branches and returns the current langString, ""
        // on the first call.
        if (StringChecker.isNotBlank(id)) {
            // Example: id "437" with a French device gives "fr"; id "12" gives "en", and Lingver
            // is started only on the first such call.
            if (id.equals("-1") || id.equals("437") || id.equals("481")) {
                langString = getApplicationContext().getResources().getConfiguration().locale.getLanguage();
            } else {
                if (StringChecker.isBlank(langString)) {
                    Lingver.init(this, "en");
                }
                langString = "en";
            }
        }
        return langString;
    }

    /**
     * Runs for each push OneSignal receives: it stores the push first, then handles chat pushes
     * that arrive while the app is in focus.
     */
    private class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {

        @Override
        public void notificationReceived(OSNotification notification) {
            // Every push is kept for the alerts list (NotificationFragment).
            saveNotification(notification);
            // Pushes arriving in the background are only saved; tapping them is handled by
            // NotificationOpenedHandler.
            if (notification.isAppInFocus) {
                try {
                    String activity_And_receive = null;
                    try {
                        // optString gives "" when the key is missing; a null additionalData throws
                        // and is caught, leaving null, so both cases skip the block below.
                        activity_And_receive = notification.payload.additionalData.optString("activity");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (StringChecker.isNotBlank(activity_And_receive)) {
                        try {
                            JSONObject jsonObject = notification.payload.toJSONObject();
                            // Stored in a field; the posted toast shows a copy taken before
                            // posting.
                            notificationTitle = jsonObject.getString("title");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String activity_id = null;
                        // get cannot miss the key here, because optString has already returned a
                        // non-blank value for it.
                        if (notification.payload.additionalData.get("activity").equals("chat")) {
                            final String title = notificationTitle;
                            // Posting to the main looper lets the toast show whatever thread this
                            // handler runs on.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // do something on the UI thread here
                                    Toast.makeText(getApplicationContext(), title, Toast.LENGTH_LONG).show();
                                }
                            });
                            // Removes the system notification OneSignal showed for this in-focus
                            // push, since the toast and broadcast take its place.
                            OneSignal.cancelNotification(notification.androidNotificationId);
                            try {
                                // The id becomes the "conection_id" extra; if it is missing it
                                // stays null and the broadcast is still sent.
                                activity_id = notification.payload.additionalData.getString("id");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                // Receivers registered for the "new_message" action get message,
                                // time and conection_id; setPackage limits delivery to this app.
                                Intent intent = new Intent("new_message");
                                String message = null;
                                try {
                                    message = notification.payload.additionalData.getString("message");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                String time = null;
                                try {
                                    time = notification.payload.additionalData.getString("time");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                intent.putExtra("message", message);
                                intent.putExtra("time", time);
                                intent.putExtra("conection_id", activity_id);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                intent.setPackage(getPackageName());
                                getApplicationContext().sendBroadcast(intent);
                                // The toast is posted to the main looper and skipped when
                                // "message" is missing.
                                final String toastMessage = message;
                                if (toastMessage != null) {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getBaseContext(), toastMessage, Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        /**
         * Builds an "unread" record from the payload title and body, adds activity and id when
         * present, and writes it to NotificationDBHandler.
         */
        private void saveNotification(OSNotification notification) {
            try {
                NotificationModel notificationModel = new NotificationModel();
                notificationModel.setTitle(notification.payload.title);
                notificationModel.setMessage(notification.payload.body);
                notificationModel.setStatus("unread");
                // optString stores "" for a missing activity or id, so the record never holds null
                // for those two fields.
                if (notification.payload.additionalData != null) {
                    notificationModel.setActivity(notification.payload.additionalData.optString("activity"));
                    notificationModel.setActionId(notification.payload.additionalData.optString("id"));
                }
                // A fresh handler is made per push; any database error is printed and the push is
                // still handled.
                new NotificationDBHandler(getApplicationContext()).addNotification(notificationModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs when the user taps a push and picks a screen from the "activity" value, the app focus
     * state and whether the push's receiver is the logged-in user.
     */
    private class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        private String activity;

        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            String userid = null;
            try {
                // Any failure, including no stored user, leaves userid null, which sends later
                // routing to the generic branches.
                userid = getUser_2().getUserID();
            } catch (Exception e) {
            }

            // Pushes without additional data just bring MainActivity forward through the final
            // else.
            if (result.notification.payload.additionalData != null) {

                // Data without an "activity" key opens nothing.
                if (result.notification.payload.additionalData.has("activity")) {

                    try {
                        activity = result.notification.payload.additionalData.getString("activity");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        // receiver is an AppController field. If this read fails, it is
                        // cleared.
                        receiver = result.notification.payload.additionalData.getString("receiver");

                    } catch (JSONException e) {
                        receiver = null;
                        e.printStackTrace();
                    }

                    try {
                        // An "update_app" push opens this app's store page and ends handling here,
                        // whatever the focus state or user.
                        if (activity != null && activity.equals("update_app")) {
                            Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(intent);
                                return;
                            } catch (ActivityNotFoundException e) {
                                // Reached when no app handles market URIs; the same page is opened
                                // in a browser instead.
                                Intent webIntent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                                webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(webIntent);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Not in focus means the app was in the background when the push was tapped.
                    if (!result.notification.isAppInFocus) {
                        // Pushes addressed to the logged-in user get the full screen routing; all
                        // others fall to the shorter switch below.
                        if (activity != null && userid != null && receiver != null && receiver.equals(userid)) {
                            switch (activity) {
                                // Opens MainActivity with the push id as "id"; REORDER_TO_FRONT
                                // reuses a running instance instead of stacking a new one.
                                case "announcement": {
                                    String activity_id = null;
                                    try {
                                        activity_id = result.notification.payload.additionalData.getString("id");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    String user_id = activity_id;
                                    new StringBuilder().append("inside activity and event").append(user_id);
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);

                                    intent.putExtra("id", user_id);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivity(intent);
                                }
                                break;

                                // Opens ChatActivity with the push id as "id".
                                case "chat": {
                                    String activity_id = null;
                                    try {
                                        activity_id = result.notification.payload.additionalData.getString("id");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    String user_id = activity_id;
                                    new StringBuilder().append("inside activity And chat").append(user_id);
                                    Intent intent = new Intent(getApplicationContext(), ChatActivity.class);

                                    intent.putExtra("id", user_id);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivity(intent);
                                }
                                break;

                                // Opens MainActivity with "work" set to "connectionfrag"; no id is
                                // passed.
                                case "pending": {
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    intent.putExtra("work", "connectionfrag");
                                    startActivity(intent);
                                }
                                break;

                                // Opens AgendaDetailPage with the push id as "agenda_id".
                                case "session_reminder": {
                                    String activity_id = null;
                                    try {
                                        activity_id = result.notification.payload.additionalData.getString("id");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    String user_id = activity_id;
                                    new StringBuilder().append("inside activity And chat").append(user_id);
                                    Intent intent = new Intent(getApplicationContext(), AgendaDetailPage.class);
                                    intent.putExtra("agenda_id", user_id);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivity(intent);
                                }
                                break;

                                // Any other activity value just opens MainActivity.
                                default: {
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            }

                        } else {
                            // Used when receiver is missing or differs from the user, but a user
                            // is logged in; example: activity "chat" with another receiver opens
                            // MainActivity through default.
                            if (activity != null && userid != null) {
                                switch (activity) {
                                    // optString gives "" for a missing id, so CommentBox gets ""
                                    // rather than null in that case.
                                    case "feed": {
                                        String feed_id;
                                        try {
                                            feed_id = result.notification.payload.additionalData.optString("id");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            feed_id = null;
                                        }

                                        Intent i = new Intent(getApplicationContext(), CommentBox.class);
                                        i.putExtra("activity", "notification");
                                        i.putExtra("feed_id", feed_id);
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        startActivity(i);
                                    }
                                    break;
                                    case "session_reminder": {
                                        String activity_id = null;
                                        try {
                                            activity_id = result.notification.payload.additionalData.getString("id");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String user_id = activity_id;
                                        new StringBuilder().append("inside activity And chat").append(user_id);
                                        Intent intent = new Intent(getApplicationContext(), AgendaDetailPage.class);
                                        intent.putExtra("agenda_id", user_id);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        startActivity(intent);
                                    }
                                    break;
                                    default: {
                                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        startActivity(intent);
                                    }
                                }
                            } else {
                                // No activity value or no logged-in user: only MainActivity is
                                // opened.
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(intent);
                            }
                        }
                    } else {
                        // In focus: nothing happens unless setAppRunning(true) was called.
                        if (AppController.this.isAppRunning) {
                            if (activity != null) {
                                String title = null;
                                try {
                                    // Reads "title" from the additional data, not the payload
                                    // title that saveNotification stores.
                                    title = result.notification.payload.additionalData.getString("title");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Toast.makeText(getApplicationContext(), title,
                                        Toast.LENGTH_SHORT).show();

                                if (activity.equals("chat")) {

                                    String activity_id = null;
                                    try {
                                        activity_id = result.notification.payload.additionalData.getString("id");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        Intent intent = new Intent("new_message");
                                        // Unlike the received handler, a missing message or time
                                        // throws into the empty catch and no broadcast is sent.
                                        String message = result.notification.payload.additionalData.getString("message");
                                        String time = result.notification.payload.additionalData.getString("time");
                                        intent.putExtra("message", message);
                                        intent.putExtra("time", time);
                                        intent.putExtra("conection_id", activity_id);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        intent.setPackage(getPackageName());
                                        getApplicationContext().sendBroadcast(intent);
                                    } catch (Exception e) {

                                    }
                                }

                                // Checked after the chat branch, so a chat push gets the toast and
                                // broadcast but opens no screen.
                                if (activity.equals("feed")) {
                                    String feed_id;
                                    try {
                                        feed_id = result.notification.payload.additionalData.optString("id");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        feed_id = null;
                                    }

                                    Intent i = new Intent(getApplicationContext(), CommentBox.class);
                                    i.putExtra("activity", "notification");
                                    i.putExtra("feed_id", feed_id);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivity(i);
                                } else if (activity.equals("session_reminder")) {
                                    String activity_id = null;
                                    try {
                                        activity_id = result.notification.payload.additionalData.getString("id");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    String user_id = activity_id;
                                    new StringBuilder().append("inside activity And chat").append(user_id);
                                    Intent intent = new Intent(getApplicationContext(), AgendaDetailPage.class);
                                    intent.putExtra("agenda_id", user_id);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivity(intent);
                                } else if (activity.equals("agenda")) {
                                    try {
                                        result.notification.payload.additionalData.optString("id");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Pushes without additional data bring MainActivity forward, whether or not the
                // app was in focus.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        }
    }
}
