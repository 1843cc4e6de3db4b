/*
 * Unlike the RadioTest subclasses, this test runs no setup, so the station id and media info are
 * whatever the app starts with. NATIVE graphics mode makes drawing produce real pixels instead of
 * a blank bitmap.
 */
package com.allevia.quranradio;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command of the README: launches MainActivity as a phone would (created, resumed,
 * window focused), prints the station shown and writes a picture of the screen to
 * target/screen.png. Run it with: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup()
                .windowFocusChanged(true).get();
        // Work posted during launch must run before the views are read and drawn.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Station shown: "
                + ((TextView) activity.findViewById(R.id.mainRadioName)).getText() + ", "
                + ((TextView) activity.findViewById(R.id.mainRadioLocation)).getText());
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. A zero width or height makes
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory and its folder must already exist.
        // try-with-resources closes the file even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }
}
