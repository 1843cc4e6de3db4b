/*
 * Records that the rate prompt was accepted, closes it and opens the store page.
 */
package com.allevia.quranradio;

import android.view.View;

/**
 * The rate prompt's confirm: it is not offered again, and the store page opens.
 */
public class RateConfirmClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public RateConfirmClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The field covers this run and the saved preference covers later launches.
        activity.ratePressed = true;
        activity.saveBooleanPreference(MainActivity.PREF_RATE_KEY, true);
        activity.dialog.dismiss();
        activity.rateApp();
    }
}
