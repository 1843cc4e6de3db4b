/*
 * Ends the app when the rate prompt is cancelled, all through EndAppListener.
 */
package com.allevia.quranradio;

/**
 * The rate prompt cancelled.
 */
public class RateCancelListener extends EndAppListener {

    public RateCancelListener(MainActivity activity) {
        super(activity);
    }
}
