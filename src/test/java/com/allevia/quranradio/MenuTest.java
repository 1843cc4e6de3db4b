/*
 * Drives the popup menu that either menu button opens. It checks the six item titles, then taps
 * each item and inspects what that item starts: a page change, a share chooser, store and mail
 * views, and the exit path. openMenu gathers the popup's rows and pick taps one row of the
 * nextScreen menu. pick then returns the next started activity, so each call uses up one started
 * intent.
 */
package com.allevia.quranradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MenuTest extends RadioTest {
    /**
     * The share text expects this page with https, while the Rate fallback expects it as written.
     */
    private static final String STORE_PAGE =
            "http://play.google.com/store/apps/details?id=com.allevia.quranradio";

    private MainActivity activity;

    /** Opens the menu from the given button and returns its rows, separators left out. */
    private List<ViewGroup> openMenu(int button) {
        activity.findViewById(button).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup content = (ViewGroup) popup.getContentView();
        List<ViewGroup> rows = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            // Only ViewGroup children count as rows, so separator lines don't shift the indexes
            // that pick and the title check use.
            if (content.getChildAt(i) instanceof ViewGroup) {
                rows.add((ViewGroup) content.getChildAt(i));
            }
        }
        return rows;
    }

    private Intent pick(int item) {
        openMenu(R.id.nextScreen).get(item).performClick();
        // Idling runs the work posted by the tap before the popup and the started activity are
        // checked.
        idle();
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
        // This is null when the item started no activity, as Channels must.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void bothMenuButtonsShowTheSixItems() {
        activity = launch();
        for (int button : new int[] {R.id.nextScreen, R.id.nextScreen1}) {
            List<String> titles = new ArrayList<>();
            for (ViewGroup row : openMenu(button)) {
                // Child 1 of a row is its title; child 0 is the icon.
                titles.add(((TextView) row.getChildAt(1)).getText().toString());
            }
            assertEquals(Arrays.asList("Channels", "Share", "Rate", "More apps", "Contact us",
                    "Exit"), titles);
            shadowOf(app).getLatestPopupWindow().dismiss();
        }
    }

    @Test
    public void eachItemDoesItsJob() {
        activity = launch();
        // Channels starts nothing and instead moves the pager to page 1.
        assertNull(pick(0));
        assertEquals(1, MainActivity.pager.getCurrentItem());

        Intent chooser = pick(1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual share intent as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Listen to Quran radio stations with this app:\n"
                + STORE_PAGE.replace("http:", "https:"), share.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals("market://details?id=com.allevia.quranradio", pick(2).getDataString());
        assertEquals("market://search?q=pub:Allevia", pick(3).getDataString());
        assertEquals("mailto:contact@example.com", pick(4).getDataString());

        // exit_counter is set to 1 before a fresh launch. Exit then takes the path that sends the
        // stop action to the playback service and shows the Contact us prompt.
        preferences().edit().putInt("exit_counter", 1).commit();
        activity = launch();
        pick(5);
        assertEquals("STOPFOREGROUND_ACTION", shadowOf(app).getNextStartedService().getAction());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("Contact us", text(prompt.getWindow().getDecorView(), R.id.exit_dialogTitle));
    }

    @Test
    public void rateFallsBackToTheWebStoreWithoutAStoreApp() {
        activity = launch();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // The web page is made resolvable to a browser, and activity checks are switched on, so an
        // intent nothing handles throws. Rate must then fall back from the market link to this
        // page.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE)), browser);
        shadowOf(app).checkActivities(true);

        assertEquals(STORE_PAGE, pick(2).getDataString());
    }
}
