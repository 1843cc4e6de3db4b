/*
 * Checks the first screen MainActivity shows after a launch through the RadioTest helpers. It
 * covers the first station's text, a non-default title font, the play image, running wallpaper
 * animations, a volume knob placed from the current music volume, and the launch counter kept in
 * default preferences.
 */
package com.allevia.quranradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Typeface;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

public class LaunchTest extends RadioTest {

    @Test
    public void launchShowsTheFirstStationControlsAndVolume() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        // The knob's expected x is 5 times the free track width (track minus knob) over the stream
        // maximum. For example, a free width of 300 and a maximum of 15 give 100.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        MainActivity activity = launch();
        View screen = activity.getWindow().getDecorView();

        assertEquals("Quran Recitation", text(screen, R.id.mainRadioName));
        assertEquals("Makkah", text(screen, R.id.mainRadioLocation));
        TextView title = activity.findViewById(R.id.radioTitle);
        assertEquals("Quran Radio", title.getText().toString());
        assertNotEquals(Typeface.DEFAULT, title.getTypeface());
        assertEquals(R.drawable.play, imageOf(activity.findViewById(R.id.start_or_stop_btn)));
        assertNotNull(activity.findViewById(R.id.wallpaper).getAnimation());
        assertNotNull(WallpaperProvider.getImageView().getAnimation());
        View track = activity.findViewById(R.id.linearLayout_t);
        View knob = activity.findViewById(R.id.button_t);
        assertEquals(5f * (track.getWidth() - knob.getWidth())
                / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), knob.getX(), 0.01f);
        assertEquals(R.drawable.volume_on, imageOf(activity.findViewById(R.id.speaker)));
        // One launch on empty preferences is expected to leave 2, because Robolectric gives each
        // test fresh preferences.
        assertEquals(2, preferences().getInt("app_opened", 0));
    }

    @Test
    public void launchCountWrapsToZeroAtTheThousandth() {
        // commit writes the seed of 999 synchronously, so the launch reads it. The default of -1
        // makes a missing key fail instead of passing as 0.
        preferences().edit().putInt("app_opened", 999).commit();
        launch();
        assertEquals(0, preferences().getInt("app_opened", -1));
    }
}
