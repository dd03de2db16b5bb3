// Stand-in for Android-Image-Cropper's CropImage: starts CropImageActivity for a picked image and reads back the cropped file.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Entry point of the cropper. {@link #activity(Uri)} gives a builder whose start() opens
 * {@link CropImageActivity} for result under {@link #CROP_IMAGE_ACTIVITY_REQUEST_CODE}; the result
 * intent is read with {@link #getActivityResult(Intent)}.
 */
public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 2003;

    /** Result code of the crop activity when the image could not be read or written. */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 2004;

    static final String EXTRA_SOURCE = "crop_image_source";
    static final String EXTRA_ASPECT_X = "crop_image_aspect_x";
    static final String EXTRA_ASPECT_Y = "crop_image_aspect_y";
    static final String EXTRA_ALLOW_ROTATION = "crop_image_allow_rotation";
    static final String EXTRA_ALLOW_FLIPPING = "crop_image_allow_flipping";
    static final String EXTRA_TITLE = "crop_image_title";
    static final String EXTRA_BACKGROUND_COLOR = "crop_image_background_color";
    static final String EXTRA_CROP_SHAPE = "crop_image_crop_shape";
    static final String EXTRA_RESULT_URI = "crop_image_result_uri";
    static final String EXTRA_RESULT_ERROR = "crop_image_result_error";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The result of the crop activity, or null when it returned no data (cancelled). */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        Uri uri = data.getParcelableExtra(EXTRA_RESULT_URI);
        Exception error = (Exception) data.getSerializableExtra(EXTRA_RESULT_ERROR);
        return new ActivityResult(uri, error);
    }

    /** Options of one crop, handed to {@link CropImageActivity} as intent extras. */
    public static final class ActivityBuilder {
        private final Uri source;
        private int aspectRatioX;
        private int aspectRatioY;
        private boolean allowRotation = true;
        private boolean allowFlipping = true;
        private CharSequence activityTitle;
        private int backgroundColor;
        private boolean backgroundColorSet;
        private CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setAllowRotation(boolean allowRotation) {
            this.allowRotation = allowRotation;
            return this;
        }

        public ActivityBuilder setAllowFlipping(boolean allowFlipping) {
            this.allowFlipping = allowFlipping;
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            this.cropShape = cropShape;
            return this;
        }

        /** The cropped image keeps this width to height ratio; without it the whole image is kept. */
        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            this.aspectRatioX = aspectRatioX;
            this.aspectRatioY = aspectRatioY;
            return this;
        }

        /** Colour (an ARGB value) behind the image in the crop screen. */
        public ActivityBuilder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            this.backgroundColorSet = true;
            return this;
        }

        public ActivityBuilder setActivityTitle(CharSequence activityTitle) {
            this.activityTitle = activityTitle;
            return this;
        }

        public Intent getIntent(Context context) {
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE, source);
            intent.putExtra(EXTRA_ASPECT_X, aspectRatioX);
            intent.putExtra(EXTRA_ASPECT_Y, aspectRatioY);
            intent.putExtra(EXTRA_ALLOW_ROTATION, allowRotation);
            intent.putExtra(EXTRA_ALLOW_FLIPPING, allowFlipping);
            intent.putExtra(EXTRA_CROP_SHAPE, cropShape.name());
            if (activityTitle != null) {
                intent.putExtra(EXTRA_TITLE, activityTitle.toString());
            }
            if (backgroundColorSet) {
                intent.putExtra(EXTRA_BACKGROUND_COLOR, backgroundColor);
            }
            return intent;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /** The cropped image's file Uri on success, or the error that stopped the crop. */
    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
