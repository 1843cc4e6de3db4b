/*
 * Sends playback code 2, which reaches the service as the PLAY_STOP toggle.
 */
package com.allevia.quranradio;

/**
 * Plays the current station, or stops it when it plays.
 */
public class StartStopTouchListener extends PlaybackTouchListener {

    public StartStopTouchListener(MainActivity activity) {
        super(activity, 2);
    }
}
