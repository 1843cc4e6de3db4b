/*
 * Exercises playback end to end. The tests press station controls in MainActivity and hand the
 * service intents this sends to AudioPlayerService through runService. They then check the
 * service's player through Robolectric's media player shadow. playerOf reads the private
 * mediaPlayer field by reflection, so renaming that field breaks every test here. The cases cover
 * start and stop with the foreground notification, moving between stations, the list ends, the
 * stop action, stream errors and headset unplugging.
 */
package com.allevia.quranradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class PlaybackTest extends RadioTest {

    private static MediaPlayer playerOf(AudioPlayerService service) {
        return ReflectionHelpers.getField(service, "mediaPlayer");
    }

    private static void assertPlaying(AudioPlayerService service, int stationIndex) {
        ShadowMediaPlayer player = shadowOf(playerOf(service));
        // STARTED is reachable only because RadioTest registered media info for every stream URL.
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(DataSource.toDataSource(MainActivity.stations.get(stationIndex).streamUrl),
                player.getDataSource());
    }

    @Test
    public void playButtonPlaysTheStationInTheForegroundAndASecondPressStops() {
        MainActivity activity = launch();
        ImageView button = activity.findViewById(R.id.start_or_stop_btn);

        // A press only sends an intent, and runService delivers it, so checks on the player must
        // come after runService.
        press(button);
        AudioPlayerService service = runService();
        assertPlaying(service, 0);
        assertEquals(R.drawable.stop, imageOf(button));
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Quran Recitation", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("The whole Quran, recited day and night",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification must reopen MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent)
                .getSavedIntent().getComponent().getClassName());

        press(button);
        runService();
        // Stopping releases the player and sets the field back to null.
        assertNull(playerOf(service));
        assertEquals(R.drawable.play, imageOf(button));
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void nextAndPreviousPlayTheStationTheyMoveTo() {
        MainActivity activity = launch();
        // Next twice and then previous lands on the second station: id 50001, list index 1.
        press(activity.findViewById(R.id.next_btn));
        press(activity.findViewById(R.id.next_btn));
        press(activity.findViewById(R.id.previous_btn));
        AudioPlayerService service = runService();

        assertEquals(50001, MainActivity.currentStationId);
        assertPlaying(service, 1);
        assertEquals("Tafsir Radio", text(activity.getWindow().getDecorView(), R.id.mainRadioName));
        assertEquals("Madinah", text(activity.getWindow().getDecorView(), R.id.mainRadioLocation));
    }

    @Test
    public void nextAndPreviousStayAtTheEndsOfTheList() {
        MainActivity activity = launch();
        // Previous at the first station keeps id 50000 but still plays index 0.
        press(activity.findViewById(R.id.previous_btn));
        assertPlaying(runService(), 0);
        assertEquals(50000, MainActivity.currentStationId);

        // The static id is set straight to 50003 so that no presses are needed to reach that
        // station. Next then keeps it there and plays index 3.
        MainActivity.currentStationId = 50003;
        press(activity.findViewById(R.id.next_btn));
        assertPlaying(runService(), 3);
        assertEquals(50003, MainActivity.currentStationId);
    }

    @Test
    public void stopForegroundActionStopsPlaybackAndTheService() {
        MainActivity activity = launch();
        press(activity.findViewById(R.id.start_or_stop_btn));
        runService();
        // The second runService delivers the intent this call sends. Afterwards the player is gone
        // and the service has stopped both its foreground state and itself.
        activity.sendPlaybackAction(1);
        AudioPlayerService service = runService();

        assertNull(playerOf(service));
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(R.drawable.play, imageOf(activity.findViewById(R.id.start_or_stop_btn)));
    }

    @Test
    public void aStreamErrorStopsAndShowsThePlayImage() {
        MainActivity activity = launch();
        press(activity.findViewById(R.id.start_or_stop_btn));
        AudioPlayerService service = runService();
        // A server-died error reported through the listener must release the player and reset the
        // button.
        shadowOf(playerOf(service)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);

        assertNull(playerOf(service));
        assertEquals(R.drawable.play, imageOf(activity.findViewById(R.id.start_or_stop_btn)));
    }

    @Test
    public void unpluggingHeadphonesStopsPlaybackButTheStickyStateDoesNot() {
        // A sticky unplugged state is posted before launch. The receiver the app registers at
        // launch receives it at once but must not react, so no service starts.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        // SDK_INT is lowered to R only for the launch. The finally block restores it even if
        // launch throws, because the field is static and the change would otherwise leak into
        // later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        try {
            launch();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertNull(shadowOf(app).getNextStartedService());

        // Plugging headphones in starts nothing, and only a later live unplug sends the stop
        // action.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        idle();
        assertNull(shadowOf(app).getNextStartedService());
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        idle();
        assertEquals("STOPFOREGROUND_ACTION", shadowOf(app).getNextStartedService().getAction());
    }
}
