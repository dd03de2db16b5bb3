/*
 * Sends debug, info and error messages to Android's Log under one fixed tag.
 */
package com.utils;

import android.util.Log;

/**
 * App-wide logging under one tag.
 */
public class AppLog {
    private static final String TAG = "EventApp";

    public static void d(String message) {
        // String.valueOf turns a null message into the text "null".
        Log.d(TAG, String.valueOf(message));
    }

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
