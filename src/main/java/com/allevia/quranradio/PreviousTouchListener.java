/*
 * Sends playback code 4 through PlaybackTouchListener.
 */
package com.allevia.quranradio;

/**
 * Plays the previous station.
 */
public class PreviousTouchListener extends PlaybackTouchListener {

    public PreviousTouchListener(MainActivity activity) {
        super(activity, 4);
    }
}
