package com.testing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host (README: mvn -B -Pstart test): the backend stand-in runs, Robolectric creates
 * AppController and launches the launcher activity; once the first screen has its data, its visible texts
 * are printed and the screen is drawn to target/app-start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends JobTest {
    @Test
    public void start() throws Exception {
        MainActivity main = launcher();
        Activity first = follow(main, Class.forName(shadowOf(main).peekNextStartedActivity().getComponent().getClassName()).asSubclass(Activity.class));
        waitFor(this::requestsFinished);
        View screen = first.getWindow().getDecorView();
        System.out.println("First screen: " + first.getClass().getSimpleName() + "\n" + texts(screen));
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
