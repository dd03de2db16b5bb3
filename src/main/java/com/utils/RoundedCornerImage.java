package com.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

/**
 * Rounds the corners of a bitmap; also usable as a Picasso transformation with a radius of 20.
 */
public class RoundedCornerImage implements Transformation {
    private static final float DEFAULT_RADIUS = 20f;

    public RoundedCornerImage() {
    }

    /**
     * Returns a new bitmap of the same size with corners of the given radius in pixels; the
     * source is left as it is.
     */
    public Bitmap roundCornerImage(Bitmap source, float radius) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return output;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap output = roundCornerImage(source, DEFAULT_RADIUS);
        if (output != source) {
            source.recycle();
        }
        return output;
    }

    @Override
    public String key() {
        return "rounded_corner(" + DEFAULT_RADIUS + ")";
    }
}
