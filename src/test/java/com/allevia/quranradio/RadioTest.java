/*
 * Shared base for the app's Robolectric tests. Before each test it resets the station to id 50000,
 * registers media info for every station stream and grants notification policy access. launch
 * builds a focused MainActivity and drains the main looper. runService pushes each started service
 * intent through one service instance kept for the test. The touch and press helpers idle the
 * looper after each event, so posted UI work has run before a test asserts.
 */
package com.allevia.quranradio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Uses the app as a person would: launches MainActivity, touches its views, and runs the service
 * intents it sends through one AudioPlayerService, as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RadioTest {
    Application app;
    private ServiceController<AudioPlayerService> service;
    /**
     * Counts startCommand calls so each call gets a new, rising start id.
     */
    private int startId;

    @Before
    public void setUpPhone() {
        app = RuntimeEnvironment.getApplication();
        // currentStationId is static, so without this reset a station set by an earlier test would
        // carry over.
        MainActivity.currentStationId = 50000;
        for (StationEntry station : MainActivity.stations) {
            // ShadowMediaPlayer only plays data sources it has media info for. Here each stream
            // gets a 600000 ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(station.streamUrl),
                    new ShadowMediaPlayer.MediaInfo(600000, 0));
        }
        // Access is granted by default; VolumeTest withdraws it to check the settings path.
        shadowOf(app.getSystemService(NotificationManager.class))
                .setNotificationPolicyAccessGranted(true);
    }

    static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup()
                .windowFocusChanged(true).get();
        idle();
        return activity;
    }

    /** Runs the service intents started so far, then returns the service. */
    AudioPlayerService runService() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                // The first intent creates the service and later intents reuse it, so state left
                // by one command is still there for the next.
                service = Robolectric.buildService(AudioPlayerService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        idle();
        return service.get();
    }

    static void touch(View view, int action, float x) {
        // Only x varies; y is fixed at 1 and the event and down times are 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 1, 0));
        idle();
    }

    static void press(View view) {
        // A down and up at x=1 goes through the view's own touch handling instead of performClick.
        touch(view, MotionEvent.ACTION_DOWN, 1);
        touch(view, MotionEvent.ACTION_UP, 1);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int imageOf(ImageView view) {
        // Gives the resource id the drawable was built from, so tests compare against R.drawable
        // ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }
}
