package com.allevia.quranradio;

/**
 * The rate prompt's Exit button.
 */
public class RateExitClickListener extends EndAppListener {

    /**
     * Ends the app from the rate prompt's Exit button, all through EndAppListener.
     */
    public RateExitClickListener(MainActivity activity) {
        super(activity);
    }
}
