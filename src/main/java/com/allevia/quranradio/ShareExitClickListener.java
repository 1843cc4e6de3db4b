/*
 * Ends the app from the share prompt's Exit button, all through EndAppListener.
 */
package com.allevia.quranradio;

/**
 * The share prompt's Exit button.
 */
public class ShareExitClickListener extends EndAppListener {

    public ShareExitClickListener(MainActivity activity) {
        super(activity);
    }
}
