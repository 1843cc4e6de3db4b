/*
 * Ends the app for any button or prompt cancel that uses it. Its subclasses only give each
 * prompt's button its own type.
 */
package com.allevia.quranradio;

import android.content.DialogInterface;
import android.view.View;

/**
 * The Exit button and the cancel of an exit prompt: the app ends, as handleExit ends it when it
 * shows no prompt.
 */
public class EndAppListener implements View.OnClickListener, DialogInterface.OnCancelListener {
    private final MainActivity activity;

    public EndAppListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        endApp();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        endApp();
    }

    private void endApp() {
        activity.finish();
        // After finish, System.exit ends the whole process, so every static field starts afresh on
        // the next launch.
        System.exit(0);
    }
}
