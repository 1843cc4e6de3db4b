/*
 * Maps popup-menu positions to MainActivity actions, and offers the e-mail intent that the contact
 * prompt also uses.
 */
package com.allevia.quranradio;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import f.d.a.h_2;

/**
 * Does what the popup menu's item at each position stands for, in the order MainActivity adds
 * them: channels, share, rate, more apps, contact, exit.
 */
public class MenuItemClickListener implements h_2.OnItemClickListener {
    private final MainActivity activity;

    public MenuItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // Positions past 5 do nothing.
        switch (position) {
            case 0:
                MainActivity.scrollToSecondPage();
                break;
            case 1:
                activity.shareApp();
                break;
            case 2:
                activity.rateApp();
                break;
            case 3:
                activity.openDeveloperStore();
                break;
            case 4:
                sendEmail(activity);
                break;
            case 5:
                activity.exitApp();
                break;
        }
    }

    /**
     * Opens an e-mail to the developer's contact address. Nothing happens without a mail app.
     */
    static void sendEmail(Activity activity) {
        // ACTION_SENDTO with a mailto address limits the choice to mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + activity.getString(R.string.contact_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        try {
            // Without a mail app the ActivityNotFoundException is swallowed, so nothing happens.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
