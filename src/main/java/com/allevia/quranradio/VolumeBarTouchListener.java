/*
 * Passes every touch on the volume track to MainActivity, which reads the position from it.
 */
package com.allevia.quranradio;

import android.view.MotionEvent;
import android.view.View;

/**
 * Sets the volume from where the volume track is touched; each move of a drag sets it again.
 */
public class VolumeBarTouchListener implements View.OnTouchListener {
    private final MainActivity activity;

    public VolumeBarTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Stored before the call so adjustVolumeWithPolicy reads this event; every down and move
        // sets the volume again.
        activity.lastTouchEvent = event;
        activity.adjustVolumeWithPolicy();
        return true;
    }
}
