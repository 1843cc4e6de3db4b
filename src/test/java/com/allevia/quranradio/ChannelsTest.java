/*
 * Drives MainActivity through the pager, the channel list, the plus button and saved preferences,
 * checking what shows on screen and what is stored. The helpers launch, idle, press, runService,
 * text and preferences come from RadioTest.
 */
package com.allevia.quranradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import java.util.Arrays;

public class ChannelsTest extends RadioTest {

    /**
     * A child index matches the adapter position only while the list is scrolled to the top.
     */
    private static boolean starred(ListView list, int row) {
        return list.getChildAt(row).findViewById(R.id.station_star).getVisibility() == View.VISIBLE;
    }

    @Test
    public void tappingAChannelPlaysItAndGoesBackToThePlayer() {
        MainActivity activity = launch();
        // X coordinates moving left by 240 px in all, which pages forward to the channels list.
        int[] swipeLeft = {280, 240, 180, 120, 60, 40};
        for (int i = 0; i < swipeLeft.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == swipeLeft.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events are 20 ms apart at y 100: one down, four moves, one up.
            MainActivity.pager.dispatchTouchEvent(
                    MotionEvent.obtain(0, i * 20, action, swipeLeft[i], 100, 0));
        }
        idle();
        assertEquals(1, MainActivity.pager.getCurrentItem());
        assertEquals("Channels", text(activity.getWindow().getDecorView(), R.id.radioTitle));
        ListView list = activity.findViewById(R.id.channels_list);
        // Four stations are loaded, and the third sits in Cairo.
        assertEquals(4, list.getCount());
        assertEquals("Cairo", text(list.getChildAt(2), R.id.station_location));

        list.performItemClick(list.getChildAt(2), 2, 2);
        // Code 0 starts the service with no action, which plays the current station.
        assertNull(shadowOf(app).peekNextStartedService().getAction());
        runService();
        idle();
        // The third station's id is 50000 plus 2.
        assertEquals(50002, MainActivity.currentStationId);
        assertEquals(0, MainActivity.pager.getCurrentItem());
        assertEquals("Quran Radio", text(activity.getWindow().getDecorView(), R.id.radioTitle));
        assertEquals("Murattal Radio", text(activity.getWindow().getDecorView(), R.id.mainRadioName));
    }

    @Test
    public void plusMarksFavouritesThatTheNextLaunchReadsBack() {
        MainActivity activity = launch();
        // The first plus stars 50000. Next moves to 50001, and the second plus stars that one too.
        activity.findViewById(R.id.plus).performClick();
        press(activity.findViewById(R.id.next_btn));
        runService();
        activity.findViewById(R.id.plus).performClick();
        idle();
        ListView list = activity.findViewById(R.id.channels_list);
        assertTrue(starred(list, 0) && starred(list, 1) && !starred(list, 2));

        // The relaunch reads the favourites back from "Fave_values".
        activity = launch();
        assertEquals(Arrays.asList(50000, 50001), MainActivity.favorites);
        // The current station is still 50001, so plus takes it out of the list.
        activity.findViewById(R.id.plus).performClick();
        idle();
        assertEquals(Arrays.asList(50000), MainActivity.favorites);
        assertTrue(!starred(activity.findViewById(R.id.channels_list), 1));
        assertEquals(Arrays.asList(50000), new FavoritesLoader(app).load("Fave_values"));
    }

    @Test
    public void loaderGivesAnEmptyListWhenNothingOrAnEmptyListIsSaved() {
        // Covers both a missing key and a stored empty string.
        assertTrue(new FavoritesLoader(app).load("Fave_values").isEmpty());
        preferences().edit().putString("Fave_values", "").commit();
        assertTrue(new FavoritesLoader(app).load("Fave_values").isEmpty());
    }
}
