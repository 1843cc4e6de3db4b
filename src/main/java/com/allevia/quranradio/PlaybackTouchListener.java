/*
 * Turns a touch on a playback button into a single numeric code, which subclasses fix.
 */
package com.allevia.quranradio;

import android.view.MotionEvent;
import android.view.View;

/**
 * Sends one playback code to AudioPlayerService, through MainActivity.sendPlaybackAction, when the
 * finger leaves the button.
 */
public class PlaybackTouchListener implements View.OnTouchListener {
    private final MainActivity activity;
    private final int playbackAction;

    public PlaybackTouchListener(MainActivity activity, int playbackAction) {
        this.activity = activity;
        this.playbackAction = playbackAction;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the lift sends, so one touch sends exactly once.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.sendPlaybackAction(playbackAction);
        }
        // Consuming every event keeps the view's own click handling from running.
        return true;
    }
}
