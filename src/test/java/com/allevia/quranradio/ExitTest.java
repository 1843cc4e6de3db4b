/*
 * Presets the saved exit count, calls exitApp and checks which prompt appears. It also checks that
 * confirming runs the prompt's action and is remembered, and that the no-internet dialog persists
 * until a network shows up.
 */
package com.allevia.quranradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class ExitTest extends RadioTest {

    /** Exits with this many earlier exits saved and returns the prompt that shows. */
    private View exitAfter(int exits) {
        // commit writes synchronously, so launch reads the new count.
        preferences().edit().putInt("exit_counter", exits).commit();
        launch().exitApp();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Each exit raises the saved count by one.
        assertEquals(exits + 1, preferences().getInt("exit_counter", 0));
        return prompt.getWindow().getDecorView();
    }

    @Test
    public void exitsTwoThreeAndFourAskForContactRatingAndSharingInTurn() {
        // One earlier exit gives the contact prompt. Two gives rating and three gives sharing; the
        // 23rd exit asks for a rating again.
        View prompt = exitAfter(1);
        assertEquals("Contact us", text(prompt, R.id.exit_dialogTitle));
        assertEquals("Send e-mail", text(prompt, R.id.confirm));
        assertEquals("Exit", text(prompt, R.id.cancel));
        prompt = exitAfter(2);
        assertEquals("Rate", text(prompt, R.id.exit_dialogTitle));
        assertEquals("If you like the app, please rate it.", text(prompt, R.id.exit_dialogMessage));
        prompt = exitAfter(3);
        assertEquals("Share the app", text(prompt, R.id.exit_dialogTitle));
        assertEquals("Rate", text(exitAfter(22), R.id.exit_dialogTitle));
    }

    @Test
    public void confirmDoesTheActionAndTheNextLaunchNoLongerOffersIt() {
        // The keys and actions are in the same order as the prompts for one, two and three earlier
        // exits.
        String[] keys = {"contact_pressed", "rate_key", "share_pressed"};
        String[] actions = {Intent.ACTION_SENDTO, Intent.ACTION_VIEW, Intent.ACTION_CHOOSER};
        for (int i = 0; i < 3; i++) {
            exitAfter(i + 1).findViewById(R.id.confirm).performClick();
            // Confirming closes the prompt before the action opens.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertTrue(preferences().getBoolean(keys[i], false));
            assertEquals(actions[i], shadowOf(app).getNextStartedActivity().getAction());
        }
        MainActivity relaunched = launch();
        assertTrue(relaunched.contactPressed && relaunched.ratePressed && relaunched.sharePressed);
    }

    @Test
    public void withoutNetworkTheDialogStaysUntilRetryFindsOne() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // A null active network means no connection at all.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.retry).performClick();
        assertTrue(dialog.isShowing());
        // Cancelling retries as well, and the dialog is back.
        dialog.cancel();
        idle();
        assertTrue(dialog.isShowing());

        // With a connected Wi-Fi network, the next retry closes the dialog for good.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        dialog.findViewById(R.id.retry).performClick();
        assertFalse(dialog.isShowing());
    }
}
