/*
 * Records that the contact prompt was accepted, closes it and opens an e-mail.
 */
package com.allevia.quranradio;

import android.view.View;

/**
 * The contact prompt's confirm: it is not offered again, and an e-mail to the developer opens.
 */
public class ContactConfirmClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public ContactConfirmClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The field covers this run and the saved preference covers later launches, so both are
        // set.
        activity.contactPressed = true;
        activity.saveBooleanPreference(MainActivity.PREF_CONTACT_PRESSED, true);
        // The dialog is closed before the mail app is started.
        activity.dialog.dismiss();
        MenuItemClickListener.sendEmail(activity);
    }
}
