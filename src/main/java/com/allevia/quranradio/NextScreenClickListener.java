/*
 * Shows the popup menu it is given when its view is clicked.
 */
package com.allevia.quranradio;

import android.view.View;

import f.d.a.h_2;

/**
 * Opens the popup menu.
 */
public class NextScreenClickListener implements View.OnClickListener {
    private final h_2 popupMenu;

    /**
     * The activity is accepted but not kept.
     */
    public NextScreenClickListener(MainActivity activity, h_2 popupMenu) {
        this.popupMenu = popupMenu;
    }

    @Override
    public void onClick(View view) {
        popupMenu.show();
    }
}
