/*
 * Hands mute toggling to MainActivity once per touch on the speaker.
 */
package com.allevia.quranradio;

import android.view.MotionEvent;
import android.view.View;

/**
 * Mutes, or gives back the volume from before the mute, when the finger leaves the speaker.
 */
public class SpeakerTouchListener implements View.OnTouchListener {
    private final MainActivity activity;

    public SpeakerTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the lift toggles; consuming every event keeps one touch to one toggle.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.toggleMuteWithPolicy();
        }
        return true;
    }
}
