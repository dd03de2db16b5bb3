/*
 * Stores notifications in one SQLite table keyed by an autoincrement notificationId that SQLite
 * assigns on insert. Rows are added one at a time, read all at once oldest first, counted, marked
 * read by id and deleted by id. Every method opens the database and closes it before returning.
 * Only the ids read back by getAllContacts match stored rows, so a model should come from that
 * list before it is marked read or deleted.
 */
package com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.model.NotificationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite database "notificationDBHandler.db" of the push notifications shown in the alerts list.
 * The alerts list sets a row's status to "read" once it has shown it.
 */
public class NotificationDBHandler extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "notificationDBHandler.db";
    private static final String TABLE_NOTIFICATIONS = "notifications";

    private static final String KEY_ID = "notificationId";
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_STATUS = "status";
    private static final String KEY_ACTIVITY = "activity";
    private static final String KEY_ACTION_ID = "actionId";
    private static final String KEY_IMAGE = "imageNotification";

    public NotificationDBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT never reuses the ids of deleted rows, so ids only grow and sorting by id
        // gives arrival order.
        db.execSQL("CREATE TABLE " + TABLE_NOTIFICATIONS + " ("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_TITLE + " TEXT, "
                + KEY_MESSAGE + " TEXT, "
                + KEY_STATUS + " TEXT, "
                + KEY_ACTIVITY + " TEXT, "
                + KEY_ACTION_ID + " TEXT, "
                + KEY_IMAGE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops every stored notification rather than migrating them.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATIONS);
        onCreate(db);
    }

    /**
     * Stores a received push (AppController's received handler).
     */
    public void addNotification(NotificationModel notification) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // No id is put, so SQLite assigns the next one and any id already in the model is ignored.
        values.put(KEY_TITLE, notification.getTitle());
        values.put(KEY_MESSAGE, notification.getMessage());
        values.put(KEY_STATUS, notification.getStatus());
        values.put(KEY_ACTIVITY, notification.getActivity());
        values.put(KEY_ACTION_ID, notification.getActionId());
        values.put(KEY_IMAGE, notification.getImageNotification());
        db.insert(TABLE_NOTIFICATIONS, null, values);
        db.close();
    }

    /**
     * All notifications, oldest first.
     */
    public List<NotificationModel> getAllContacts() {
        List<NotificationModel> notifications = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The column order fixes the indices 0 to 6 read below, and ordering by the autoincrement
        // id lists the oldest first.
        Cursor cursor = db.rawQuery("SELECT " + KEY_ID + ", " + KEY_TITLE + ", " + KEY_MESSAGE + ", " + KEY_STATUS + ", "
                + KEY_ACTIVITY + ", " + KEY_ACTION_ID + ", " + KEY_IMAGE + " FROM " + TABLE_NOTIFICATIONS
                + " ORDER BY " + KEY_ID, null);
        try {
            while (cursor.moveToNext()) {
                NotificationModel notification = new NotificationModel();
                notification.setNotificationId(cursor.getInt(0));
                notification.setTitle(cursor.getString(1));
                notification.setMessage(cursor.getString(2));
                notification.setStatus(cursor.getString(3));
                notification.setActivity(cursor.getString(4));
                notification.setActionId(cursor.getString(5));
                notification.setImageNotification(cursor.getString(6));
                notifications.add(notification);
            }
        } finally {
            cursor.close();
            db.close();
        }
        return notifications;
    }

    public int getContactsCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NOTIFICATIONS, null);
        try {
            // COUNT(*) returns exactly one row, holding 0 for an empty table.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            db.close();
        }
    }

    /**
     * Marks the notification as read.
     */
    public void changeReadNotification(int notificationId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_STATUS, "read");
        // The status becomes the literal "read", replacing whatever status the row was stored
        // with. An id with no matching row updates nothing and raises no error.
        db.update(TABLE_NOTIFICATIONS, values, KEY_ID + " = ?", new String[]{String.valueOf(notificationId)});
        db.close();
    }

    public void deleteContact(NotificationModel notification) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only the model's id is matched; its other fields are not compared, and an id not in the
        // table deletes nothing.
        db.delete(TABLE_NOTIFICATIONS, KEY_ID + " = ?", new String[]{String.valueOf(notification.getNotificationId())});
        db.close();
    }
}
