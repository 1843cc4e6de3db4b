/*
 * Runs playback as a started foreground service that reads and moves MainActivity's static current
 * station. Every path to sound goes through play, which drops any old player, posts the
 * notification, updates the player page's views and prepares a new MediaPlayer asynchronously.
 * onPrepared starts the sound. stopPlayback undoes play's visible effects. A failed source or a
 * player error ends in stopPlayback, so the button shows play again.
 */
package com.allevia.quranradio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.widget.ImageView;

import androidx.core.app.NotificationCompat;

import java.io.IOException;

/**
 * Plays the current station's stream in the foreground. MainActivity.sendPlaybackAction sends the
 * actions: PLAY_STOP toggles, PLAY_NEXT and PLAY_PREV move to another station and play it,
 * STOPFOREGROUND_ACTION stops playback and the service; an intent with no action plays the
 * current station.
 */
public class AudioPlayerService extends Service
        implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    /**
     * Both the channel and the notification use fixed ids, so every play replaces the one
     * notification rather than adding another.
     */
    private static final String CHANNEL_ID = "playback";
    private static final int NOTIFICATION_ID = 1;

    /**
     * Non-null from play until stopPlayback, onDestroy or the next play releases it, including
     * while still preparing.
     */
    private MediaPlayer mediaPlayer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent gives a null action, which falls through to play.
        String action = intent == null ? null : intent.getAction();
        // Stops only when a player exists; with no player, PLAY_STOP falls through to play, which
        // is what makes it a toggle.
        if ("PLAY_STOP".equals(action) && mediaPlayer != null) {
            stopPlayback();
        } else if ("PLAY_NEXT".equals(action)) {
            // The return value is not used; play reads MainActivity.currentStationId afresh.
            MainActivity.nextStationId(MainActivity.currentStationId);
            play();
        } else if ("PLAY_PREV".equals(action)) {
            MainActivity.previousStationId(MainActivity.currentStationId);
            play();
        } else if ("STOPFOREGROUND_ACTION".equals(action)) {
            stopPlayback();
            stopSelf();
        } else {
            play();
        }
        // Without pending intents, the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    private void play() {
        // Releasing first keeps at most one player sounding.
        releasePlayer();
        String name = MainActivity.getStationNameById(MainActivity.currentStationId);
        // The service goes to the foreground before preparing, so the stream's loading time is
        // already covered by the notification.
        startForeground(NOTIFICATION_ID, buildNotification(name));
        showButton(R.drawable.stop);
        // The views are static and null while the player page has none, so each is checked.
        if (MainActivity.mainRadioNameView != null) {
            MainActivity.mainRadioNameView.setText(name);
        }
        if (MainActivity.mainRadioLocationView != null) {
            MainActivity.mainRadioLocationView.setText(MainActivity.getStationLocationByName(name));
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(
                    MainActivity.stations.get(MainActivity.indexOfStationName(name)).streamUrl);
            // Returns at once. onPrepared starts the sound once enough of the stream is ready.
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // Any IOException or RuntimeException while setting the source ends playback and
            // removes the notification.
            stopPlayback();
        }
    }

    private void stopPlayback() {
        releasePlayer();
        // true also removes the notification.
        stopForeground(true);
        showButton(R.drawable.play);
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Static so it needs no service instance. It does nothing when MainActivity has no button to
     * give.
     */
    private static void showButton(int drawable) {
        ImageView button = MainActivity.getStartOrStopButton();
        if (button != null) {
            button.setImageResource(drawable);
        }
    }

    private Notification buildNotification(String stationName) {
        // Notification channels exist from API 26. Creating one again with the same id does not
        // duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        Intent open = new Intent(this, MainActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.launcher)
                .setContentTitle(stationName)
                .setContentText(MainActivity.getStationSubtitleByName(stationName))
                .setContentIntent(PendingIntent.getActivity(this, 0, open,
                        PendingIntent.FLAG_IMMUTABLE))
                .setOngoing(true)
                .build();
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        player.start();
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        stopPlayback();
        // Returning true marks the error handled, so no completion callback follows.
        return true;
    }

    @Override
    public void onDestroy() {
        // Frees the decoder and stream even when the service is stopped without a
        // STOPFOREGROUND_ACTION.
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
