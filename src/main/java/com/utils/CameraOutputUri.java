package com.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The Uri a camera intent is given for the photo file (MediaStore.EXTRA_OUTPUT).
 */
public class CameraOutputUri {

    /**
     * From Android 7 a file Uri handed to the camera makes the launch throw, so the file gets a
     * content Uri from the manifest's FileProvider. Older versions keep the file Uri, since before
     * Android 5 the camera is not granted access to a content Uri in this extra.
     */
    public static Uri forFile(Context context, File file) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, "com.valvinia.eapp.fileprovider", file)
                : Uri.fromFile(file);
    }
}
