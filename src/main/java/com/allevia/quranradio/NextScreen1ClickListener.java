/*
 * Opens the popup menu from the second menu button, all through NextScreenClickListener.
 */
package com.allevia.quranradio;

import f.d.a.h_2;

/**
 * Opens the popup menu from the second menu button.
 */
public class NextScreen1ClickListener extends NextScreenClickListener {

    public NextScreen1ClickListener(MainActivity activity, h_2 popupMenu) {
        super(activity, popupMenu);
    }
}
