// Stand-in for Android-Image-Cropper's CropImageView: the image view of the crop screen and its crop shapes.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the image as it will be cropped. {@link CropImageActivity} builds one in code; the
 * (Context, AttributeSet) constructor lets a layout declare it too.
 */
public class CropImageView extends ImageView {

    public enum CropShape {
        RECTANGLE
    }

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        setAdjustViewBounds(true);
    }
}
