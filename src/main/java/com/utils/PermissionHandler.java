package com.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions by the request codes the screens use. The code is also the request code,
 * so onRequestPermissionsResult can tell which step answered:
 * 1, 101 read storage (gallery, export); 2 read calendar; 201 write calendar; 3 location;
 * 4, 401, 402 camera; 5, 501, 502 write storage.
 */
public class PermissionHandler {

    public static boolean checkPermission(Activity activity, int code) {
        return ContextCompat.checkSelfPermission(activity, permissionFor(code)) == PackageManager.PERMISSION_GRANTED;
    }

    public static void askForPermission(int code, Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{permissionFor(code)}, code);
    }

    private static String permissionFor(int code) {
        switch (code) {
            case 1:
            case 101:
                return Manifest.permission.READ_EXTERNAL_STORAGE;
            case 2:
                return Manifest.permission.READ_CALENDAR;
            case 201:
                return Manifest.permission.WRITE_CALENDAR;
            case 3:
                return Manifest.permission.ACCESS_FINE_LOCATION;
            case 4:
            case 401:
            case 402:
                return Manifest.permission.CAMERA;
            case 5:
            case 501:
            case 502:
                return Manifest.permission.WRITE_EXTERNAL_STORAGE;
            default:
                throw new IllegalArgumentException("Unknown permission code " + code);
        }
    }
}
