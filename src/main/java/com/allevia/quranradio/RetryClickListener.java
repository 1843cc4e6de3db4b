/*
 * Rechecks the network for the no-internet dialog and keeps the dialog up until one is found.
 */
package com.allevia.quranradio;

import android.app.Dialog;
import android.view.View;

/**
 * The no-internet dialog's Retry: it closes once a network is there, and stays otherwise.
 */
public class RetryClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final Dialog dialog;

    public RetryClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        retry();
    }

    /**
     * Final and package-visible so the cancel subclass runs the same steps.
     */
    final void retry() {
        // Dismissing first and showing again on failure leaves the dialog visible whenever no
        // network is found.
        dialog.dismiss();
        if (!activity.isNetworkAvailable()) {
            dialog.show();
        }
    }
}
