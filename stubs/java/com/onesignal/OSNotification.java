// Stand-in for OneSignal's notification (see OneSignal.java).
package com.onesignal;

public class OSNotification {
    public boolean isAppInFocus;
    public int androidNotificationId;
    public OSNotificationPayload payload = new OSNotificationPayload();
}
