/*
 * Records that the share prompt was accepted, closes it and opens the share chooser.
 */
package com.allevia.quranradio;

import android.view.View;

/**
 * The share prompt's confirm: it is not offered again, and the share chooser opens.
 */
public class ShareConfirmClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public ShareConfirmClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The field covers this run and the saved preference covers later launches.
        activity.sharePressed = true;
        activity.saveBooleanPreference(MainActivity.PREF_SHARE_PRESSED, true);
        activity.dialog.dismiss();
        activity.shareApp();
    }
}
