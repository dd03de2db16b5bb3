// Stand-in for OneSignal's opened-notification result (see OneSignal.java).
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;

    public OSNotificationOpenResult(OSNotification notification) { this.notification = notification; }
}
