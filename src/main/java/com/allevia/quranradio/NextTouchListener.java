/*
 * Sends playback code 3 through PlaybackTouchListener.
 */
package com.allevia.quranradio;

/**
 * Plays the next station.
 */
public class NextTouchListener extends PlaybackTouchListener {

    public NextTouchListener(MainActivity activity) {
        super(activity, 3);
    }
}
