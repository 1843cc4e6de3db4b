/*
 * Ends the app when the contact prompt is cancelled, all through EndAppListener.
 */
package com.allevia.quranradio;

/**
 * The contact prompt cancelled.
 */
public class ContactCancelListener extends EndAppListener {

    public ContactCancelListener(MainActivity activity) {
        super(activity);
    }
}
