/*
 * Checks the volume control, in which a knob's x on a track maps to the music stream volume. It
 * also covers a speaker button that mutes and restores the volume, the settings detour when
 * notification policy access is missing, and the volume and back keys. A fresh activity is
 * launched before each test. barWidth is how far the knob can travel, and the pixels per volume
 * step are barWidth over the stream maximum.
 */
package com.allevia.quranradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class VolumeTest extends RadioTest {
    private AudioManager audio;
    private MainActivity activity;
    private View track;
    private View knob;
    private ImageView speaker;

    @Before
    public void launchScreen() {
        audio = app.getSystemService(AudioManager.class);
        activity = launch();
        track = activity.findViewById(R.id.linearLayout_t);
        knob = activity.findViewById(R.id.button_t);
        speaker = activity.findViewById(R.id.speaker);
    }

    private int volume() {
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private float barWidth() {
        return track.getWidth() - knob.getWidth();
    }

    @Test
    public void touchingAndDraggingTheTrackSetsTheVolume() {
        float max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        touch(track, MotionEvent.ACTION_DOWN, 100);
        // A touch centres the knob under the finger, so its x is the touch x minus half the knob
        // width. The volume is that x divided by pixels per step, truncated. For example, a 40 px
        // knob with a free width of 300 and a maximum of 15 gives x 80 and volume 80 / 20 = 4.
        float knobX = 100 - knob.getWidth() / 2f;
        assertEquals(knobX, knob.getX(), 0.01f);
        assertEquals((int) (knobX / (barWidth() / max)), volume());
        touch(track, MotionEvent.ACTION_MOVE, 180);
        knobX = 180 - knob.getWidth() / 2f;
        assertEquals((int) (knobX / (barWidth() / max)), volume());
        assertEquals(R.drawable.volume_on, imageOf(speaker));
    }

    @Test
    public void theKnobStopsAtBothEndsAndTheLeftEndMutes() {
        // Touches past either end clamp the knob to barWidth or 0, which gives the maximum volume
        // or 0.
        touch(track, MotionEvent.ACTION_DOWN, track.getWidth() + 50);
        assertEquals(barWidth(), knob.getX(), 0.01f);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume());

        touch(track, MotionEvent.ACTION_DOWN, -20);
        assertEquals(0, knob.getX(), 0.01f);
        assertEquals(0, volume());
        assertEquals(R.drawable.volume_muted, imageOf(speaker));
    }

    @Test
    public void theSpeakerMutesAndASecondPressRestoresTheVolume() {
        // The mute remembers volume 6, so the second press brings back 6.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        press(speaker);
        assertEquals(0, volume());
        assertEquals(R.drawable.volume_muted, imageOf(speaker));
        press(speaker);
        assertEquals(6, volume());
        assertEquals(R.drawable.volume_on, imageOf(speaker));
    }

    @Test
    public void withoutPolicyAccessTheSettingsOpenAndOnlyAGrantRetries() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Without policy access, muting opens the settings screen for a result instead of changing
        // the volume.
        shadowOf(notifications).setNotificationPolicyAccessGranted(false);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        press(speaker);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, request.intent.getAction());
        // The speaker asks with code 2; the later track touch asks with code 3.
        assertEquals(2, request.requestCode);
        // A cancelled result must neither ask again nor change the volume.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        touch(track, MotionEvent.ACTION_DOWN, -20);
        request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3, request.requestCode);
        assertEquals(6, volume());

        shadowOf(notifications).setNotificationPolicyAccessGranted(true);
        // With access now granted, an OK result on code 3 completes the track's mute, so the
        // volume drops to 0.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(0, volume());
    }

    @Test
    public void volumeKeysMoveTheKnobAndBackSendsTheAppToTheBackground() {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // After volume up, the knob is expected at the spot for volume 9: 9 times barWidth over
        // the maximum.
        assertEquals(9 * barWidth() / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                knob.getX(), 0.01f);

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back is expected to move the task to the background.
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }
}
