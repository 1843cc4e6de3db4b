/*
 * Adds cancel handling to the no-internet dialog that runs the same retry as its button.
 */
package com.allevia.quranradio;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Cancelling the no-internet dialog retries, as its Retry button does.
 */
public class NoInternetCancelListener extends RetryClickListener
        implements DialogInterface.OnCancelListener {

    public NoInternetCancelListener(MainActivity activity, Dialog dialog) {
        super(activity, dialog);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // The dialog is shown again at once if there is still no network, so cancelling cannot get
        // past it.
        retry();
    }
}
