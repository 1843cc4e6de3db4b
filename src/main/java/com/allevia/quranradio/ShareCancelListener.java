/*
 * Ends the app when the share prompt is cancelled, all through EndAppListener.
 */
package com.allevia.quranradio;

/**
 * The share prompt cancelled.
 */
public class ShareCancelListener extends EndAppListener {

    public ShareCancelListener(MainActivity activity) {
        super(activity);
    }
}
