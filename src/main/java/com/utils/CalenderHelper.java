/*
 * Reads and writes the device calendar through CalendarContract: it lists calendars by account,
 * checks whether a matching event already exists, and inserts an event with an optional reminder.
 * The methods share no state. The _id strings from listOfCalendarId are the values
 * MakeNewCalendarEntry takes as calId once parsed to int.
 */
package com.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.Hashtable;
import java.util.TimeZone;

/**
 * Device calendar access through CalendarContract. Callers hold READ_CALENDAR and WRITE_CALENDAR.
 */
public class CalenderHelper {

    /**
     * Maps each calendar's account name (usually the e-mail address) to the calendar's _id.
     */
    public static Hashtable<String, String> listOfCalendarId(Context context) {
        Hashtable<String, String> calendarIds = new Hashtable<>();
        String[] projection = {CalendarContract.Calendars._ID, CalendarContract.Calendars.ACCOUNT_NAME};
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, projection, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(0);
                    String accountName = cursor.getString(1);
                    if (id != null && accountName != null) {
                        // Two calendars under the same account name collide here, and the row read
                        // later overwrites the earlier id. Rows with a null id or a null name are
                        // skipped.
                        calendarIds.put(accountName, id);
                    }
                }
            } finally {
                // Closed in finally so the cursor is released even if reading a row throws.
                cursor.close();
            }
        }
        return calendarIds;
    }

    /**
     * True when the calendar already holds an event at this location starting and ending inside
     * [startMillis, endMillis].
     */
    public static boolean gettingDataFromEventCalender(Activity activity, long startMillis, long endMillis, String location) {
        String[] projection = {CalendarContract.Events._ID};
        String selection;
        String[] selectionArgs;
        // A null cannot be bound as a ? argument, and = never matches NULL in SQL, so a null
        // location gets its own IS NULL clause.
        if (location == null) {
            selection = CalendarContract.Events.DTSTART + " >= ? AND " + CalendarContract.Events.DTEND + " <= ? AND "
                    + CalendarContract.Events.EVENT_LOCATION + " IS NULL";
            selectionArgs = new String[]{String.valueOf(startMillis), String.valueOf(endMillis)};
        } else {
            // The match is containment, not overlap: with start 1000 and end 5000, an event from
            // 2000 to 4000 matches, but one from 500 to 4000 does not.
            selection = CalendarContract.Events.DTSTART + " >= ? AND " + CalendarContract.Events.DTEND + " <= ? AND "
                    + CalendarContract.Events.EVENT_LOCATION + " = ?";
            selectionArgs = new String[]{String.valueOf(startMillis), String.valueOf(endMillis), location};
        }
        Cursor cursor = activity.getContentResolver().query(CalendarContract.Events.CONTENT_URI, projection, selection, selectionArgs, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Adds an event to the calendar calId and, with hasAlarm, an alert reminderMinutes before it.
     */
    public static void MakeNewCalendarEntry(Activity activity, String title, String description, String location, long startMillis, long endMillis, boolean allDay, boolean hasAlarm, int calId, int reminderMinutes) {
        ContentResolver contentResolver = activity.getContentResolver();
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.EVENT_LOCATION, location);
        event.put(CalendarContract.Events.DTSTART, startMillis);
        event.put(CalendarContract.Events.DTEND, endMillis);
        event.put(CalendarContract.Events.ALL_DAY, allDay ? 1 : 0);
        event.put(CalendarContract.Events.HAS_ALARM, hasAlarm ? 1 : 0);
        // The provider requires a time zone on insert. The device default is used, while DTSTART
        // and DTEND stay epoch milliseconds.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri eventUri = contentResolver.insert(CalendarContract.Events.CONTENT_URI, event);

        // insert returns null when the event is not stored, and then no reminder is added.
        if (hasAlarm && eventUri != null) {
            ContentValues reminder = new ContentValues();
            // The new event's id is the last segment of the returned Uri; for example, a Uri
            // ending in /events/42 gives 42.
            reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(eventUri.getLastPathSegment()));
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            reminder.put(CalendarContract.Reminders.MINUTES, reminderMinutes);
            contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        }
    }
}
