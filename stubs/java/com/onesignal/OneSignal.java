// Stand-in for the OneSignal push SDK (3.x API): the served 3.16.1 needs the pre-AndroidX support library and
// Firebase messaging at init, which this build lacks. It keeps the app's handlers, tags and subscription, and
// deliver()/open() hand them a notification as the SDK would on a push.
package com.onesignal;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class OneSignal {

    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public interface NotificationReceivedHandler { void notificationReceived(OSNotification notification); }

    public interface NotificationOpenedHandler { void notificationOpened(OSNotificationOpenResult result); }

    public interface IdsAvailableHandler { void idsAvailable(String userId, String registrationId); }

    static Builder builder;
    static boolean subscribed = true;
    static final JSONObject tags = new JSONObject();

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        NotificationReceivedHandler receivedHandler;
        NotificationOpenedHandler openedHandler;

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) { return this; }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) { return this; }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) { openedHandler = handler; return this; }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) { receivedHandler = handler; return this; }

        public void init() { builder = this; }
    }

    /** A push arrives: the received handler gets it. */
    public static void deliver(OSNotification notification) {
        if (builder != null && builder.receivedHandler != null) builder.receivedHandler.notificationReceived(notification);
    }

    /** The user taps a push: the opened handler gets it. */
    public static void open(OSNotification notification) {
        if (builder != null && builder.openedHandler != null) builder.openedHandler.notificationOpened(new OSNotificationOpenResult(notification));
    }

    public static void sendTags(JSONObject keyValues) {
        for (Iterator<String> keys = keyValues.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try { tags.put(key, keyValues.get(key)); } catch (JSONException e) { throw new IllegalStateException(e); }
        }
    }

    public static JSONObject getTags() { return tags; }

    public static void setSubscription(boolean enable) { subscribed = enable; }

    public static void cancelNotification(int id) { }

    public static void idsAvailable(IdsAvailableHandler handler) {
        handler.idsAvailable(getPermissionSubscriptionState().getSubscriptionStatus().getUserId(), null);
    }

    public static OSPermissionSubscriptionState getPermissionSubscriptionState() {
        return new OSPermissionSubscriptionState(subscribed);
    }
}
