/*
 * Shows a drawable through one shared image matrix instead of a scale type: fitImage builds a
 * fitted, centred matrix whenever the drawable or the view size changes, and the touch listener
 * edits the same matrix, scaling through the ScaleGestureDetector and translating on single-finger
 * moves. After every edit keepInside corrects the translation, and only then is the matrix applied
 * with setImageMatrix. currentZoom tracks the scale on top of the fitted one, so the pinch can be
 * clamped between 1 and maxZoom; lastTouch carries the previous finger position from one event to
 * the next.
 */
package com.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that shows its image fitted to the view and lets the user zoom in with two fingers
 * (up to the maximum zoom) and drag the zoomed image. The image edges never move inside the view.
 */
public class TouchImageView extends AppCompatImageView {
    /**
     * The only transform of the image; fitImage rebuilds it and the gestures add to it, so it
     * always holds the fitted scale times currentZoom.
     */
    private final Matrix imageMatrix = new Matrix();
    /**
     * Reused buffer for keepInside, so reading the scale and translation allocates nothing on each
     * move.
     */
    private final float[] matrixValues = new float[9];
    private final PointF lastTouch = new PointF();
    private ScaleGestureDetector scaleDetector;
    private static final float MIN_ZOOM = 1f;
    /**
     * Read only when a pinch is clamped, so a new value from setMaxZoom applies from the next
     * scale step, not to the zoom already shown.
     */
    private float maxZoom = 3f;
    /**
     * Zoom relative to the fitted image: 1 is fitted.
     */
    private float currentZoom = 1f;
    private boolean dragging;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // With MATRIX the view draws through the image matrix; under any other scale type the
        // matrices built here would not be used.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector sees each event first, so isInProgress is already current when the
                // move case checks it.
                scaleDetector.onTouchEvent(event);
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouch.set(event.getX(), event.getY());
                        dragging = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // During a pinch the scale listener moves the image, so the drag waits;
                        // lastTouch is still updated below, so no jump follows when the pinch
                        // ends.
                        if (dragging && !scaleDetector.isInProgress()) {
                            imageMatrix.postTranslate(event.getX() - lastTouch.x, event.getY() - lastTouch.y);
                            keepInside();
                            setImageMatrix(imageMatrix);
                        }
                        lastTouch.set(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // The remaining finger continues the drag from where it is.
                        int remaining = event.getActionIndex() == 0 ? 1 : 0;
                        lastTouch.set(event.getX(remaining), event.getY(remaining));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        dragging = false;
                        break;
                    default:
                        break;
                }
                // Consuming the down event keeps the move and up events of the gesture coming to
                // this listener.
                return true;
            }
        });
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Resets any zoom for the new image; before layout the size is 0 and fitImage returns, and
        // onSizeChanged fits it later.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Scales the image to fit the view, centred, and resets the zoom.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Drawables without a size report -1 here, and a zero size would give an infinite scale
        // below.
        if (drawable == null || viewWidth == 0 || viewHeight == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float imageWidth = drawable.getIntrinsicWidth();
        float imageHeight = drawable.getIntrinsicHeight();
        // Example: a 1080x1920 view and a 2000x1000 image give 0.54 and 1.92; the smaller, 0.54,
        // makes the image 1080x540, centred with a y offset of (1920 - 540) / 2 = 690.
        float fitScale = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
        currentZoom = 1f;
        imageMatrix.reset();
        imageMatrix.postScale(fitScale, fitScale);
        imageMatrix.postTranslate((viewWidth - imageWidth * fitScale) / 2f, (viewHeight - imageHeight * fitScale) / 2f);
        setImageMatrix(imageMatrix);
    }

    /**
     * Moves the image back so that it covers the view where it is larger than the view, and is
     * centred where it is smaller.
     */
    private void keepInside() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        imageMatrix.getValues(matrixValues);
        // Only uniform scaling and translation are applied to the matrix, so the x scale stands
        // for both axes.
        float scale = matrixValues[Matrix.MSCALE_X];
        float imageWidth = drawable.getIntrinsicWidth() * scale;
        float imageHeight = drawable.getIntrinsicHeight() * scale;
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];
        float fixX = fixTranslation(transX, getWidth(), imageWidth);
        float fixY = fixTranslation(transY, getHeight(), imageHeight);
        // Posting the differences sets the translation to exactly the corrected values.
        imageMatrix.postTranslate(fixX - transX, fixY - transY);
    }

    /**
     * Example with a 1080 view: content 1620 allows -540 to 0, so -600 becomes -540 and 20 becomes
     * 0; content 540 is centred at 270.
     */
    private static float fixTranslation(float trans, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return (viewSize - contentSize) / 2f;
        }
        float min = viewSize - contentSize;
        if (trans < min) {
            return min;
        }
        if (trans > 0) {
            return 0;
        }
        return trans;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float factor = detector.getScaleFactor();
            float newZoom = Math.max(MIN_ZOOM, Math.min(maxZoom, currentZoom * factor));
            // The factor is recomputed from the clamped zoom. Example: zoom 2.8, max 3, gesture
            // factor 1.2 gives 3.36, clamped to 3, so the matrix scales by 3 / 2.8, about 1.07.
            factor = newZoom / currentZoom;
            currentZoom = newZoom;
            // Scaling about the focus point keeps the spot between the fingers in place, but it
            // can pull an edge into the view, which keepInside then corrects.
            imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            keepInside();
            setImageMatrix(imageMatrix);
            return true;
        }
    }
}
