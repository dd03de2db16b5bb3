// Stand-in for Android-Image-Cropper's CropImageActivity: crops the source image to the requested aspect ratio and returns it as a cache file.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Started by {@link CropImage.ActivityBuilder#start(Activity)}. Shows the source image cut to the
 * largest centred box of the requested aspect ratio (the whole image when none was set), with
 * Rotate / Flip when allowed, Crop and Cancel. Crop writes the box as a JPEG in the cache folder
 * and returns RESULT_OK with its file Uri; a source that cannot be read returns
 * {@link CropImage#CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE} with the error; Cancel or Back returns
 * RESULT_CANCELED. Views are built in code (no resources of its own).
 */
public class CropImageActivity extends Activity {

    /** Longest side the source is decoded at, to keep large photos within memory. */
    private static final int MAX_SIDE = 2048;

    private Bitmap source;
    private int aspectRatioX;
    private int aspectRatioY;
    private int rotation;
    private boolean flipped;
    private CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        aspectRatioX = intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 0);
        aspectRatioY = intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0);
        String title = intent.getStringExtra(CropImage.EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        try {
            source = decode((Uri) intent.getParcelableExtra(CropImage.EXTRA_SOURCE));
        } catch (Exception e) {
            finishWithError(e);
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (intent.hasExtra(CropImage.EXTRA_BACKGROUND_COLOR)) {
            root.setBackgroundColor(intent.getIntExtra(CropImage.EXTRA_BACKGROUND_COLOR, 0));
        }
        cropImageView = new CropImageView(this);
        root.addView(cropImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        if (intent.getBooleanExtra(CropImage.EXTRA_ALLOW_ROTATION, true)) {
            addButton(buttons, "Rotate", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rotation = (rotation + 90) % 360;
                    showPreview();
                }
            });
        }
        if (intent.getBooleanExtra(CropImage.EXTRA_ALLOW_FLIPPING, true)) {
            addButton(buttons, "Flip", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flipped = !flipped;
                    showPreview();
                }
            });
        }
        addButton(buttons, "Cancel", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        addButton(buttons, "Crop", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndFinish();
            }
        });
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        showPreview();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    private void addButton(LinearLayout row, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        row.addView(button);
    }

    private void showPreview() {
        cropImageView.setImageBitmap(crop());
    }

    /** The source turned and flipped as asked, cut to the largest centred box of the aspect ratio. */
    private Bitmap crop() {
        // Android-Image-Cropper lets the user drag and resize the crop window, but this stub has
        // no such window: the box is always the largest centred one for the aspect ratio, and the
        // user can only turn or flip the image before cropping.
        Bitmap turned = source;
        if (rotation != 0 || flipped) {
            Matrix matrix = new Matrix();
            if (flipped) {
                matrix.postScale(-1, 1);
            }
            matrix.postRotate(rotation);
            turned = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        }
        int width = turned.getWidth();
        int height = turned.getHeight();
        int boxWidth = width;
        int boxHeight = height;
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            if ((long) width * aspectRatioY > (long) height * aspectRatioX) {
                boxWidth = (int) ((long) height * aspectRatioX / aspectRatioY);
            } else {
                boxHeight = (int) ((long) width * aspectRatioY / aspectRatioX);
            }
        }
        boxWidth = Math.max(1, boxWidth);
        boxHeight = Math.max(1, boxHeight);
        if (boxWidth == width && boxHeight == height) {
            return turned;
        }
        return Bitmap.createBitmap(turned, (width - boxWidth) / 2, (height - boxHeight) / 2, boxWidth, boxHeight);
    }

    private void cropAndFinish() {
        try {
            File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            OutputStream out = new FileOutputStream(file);
            try {
                crop().compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            Intent data = new Intent();
            data.putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(file));
            setResult(RESULT_OK, data);
            finish();
        } catch (IOException e) {
            finishWithError(e);
        }
    }

    private void finishWithError(Exception error) {
        Intent data = new Intent();
        data.putExtra(CropImage.EXTRA_RESULT_ERROR, error);
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, data);
        finish();
    }

    private Bitmap decode(Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("No image to crop");
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / options.inSampleSize > MAX_SIDE || bounds.outHeight / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        in = getContentResolver().openInputStream(uri);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            throw new IOException("Cannot read the image " + uri);
        }
        return bitmap;
    }
}
