/*
 * Ends the app from the contact prompt's Exit button, all through EndAppListener.
 */
package com.allevia.quranradio;

/**
 * The contact prompt's Exit button.
 */
public class ContactExitClickListener extends EndAppListener {

    public ContactExitClickListener(MainActivity activity) {
        super(activity);
    }
}
