package com.testing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.activity.SelectEventScreen;
import com.valvinia.eapp.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in its host (README: mvn -B -Pstart test): the backend stand-in runs, Robolectric creates
 * AppController and launches the launcher activity; once the first screen has its data, its visible texts
 * are printed and the screen is drawn to target/app-start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends JobTest {
    @Test
    public void start() throws Exception {
        SelectEventScreen first = launch();
        RecyclerView events = first.findViewById(R.id.recycler_view);
        waitFor(() -> events.getAdapter() != null && events.getAdapter().getItemCount() > 0);
        View screen = first.getWindow().getDecorView();
        System.out.println("First screen: " + first.getClass().getSimpleName() + "\n" + texts(screen));
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
