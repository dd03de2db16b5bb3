/*
 * Holds one stored notification: an int id plus Strings for its title, message, status, the
 * activity it belongs to, the action id and an image reference. Each accessor only reads or writes
 * its own field, so values such as activity are matched by whatever code reads them.
 */
package com.model;

/**
 * A stored push notification (NotificationDBHandler). activity is "chat" or "session_reminder";
 * actionId is the connection or agenda id it opens.
 */
public class NotificationModel {

    /**
     * Int id; it is 0 until set.
     */
    private int notificationId;
    private String title;
    private String message;
    /**
     * Kept as a raw String; no allowed values are enforced here.
     */
    private String status;
    private String activity;
    /**
     * Stored as a String, not an int, so it passes through unparsed whatever kind of id it holds.
     */
    private String actionId;
    /**
     * Image reference for the notification; it is null when none was set.
     */
    private String imageNotification;

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getImageNotification() {
        return imageNotification;
    }

    public void setImageNotification(String imageNotification) {
        this.imageNotification = imageNotification;
    }
}
