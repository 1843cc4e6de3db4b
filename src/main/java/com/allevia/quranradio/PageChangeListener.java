/*
 * Updates MainActivity's static title view whenever the pager settles on a page.
 */
package com.allevia.quranradio;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the title on the page shown: the app's name on the player, "channels" on the list.
 */
public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final MainActivity activity;

    public PageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 gets the channels title.
        MainActivity.radioTitleView.setText(
                activity.getString(position == 0 ? R.string.app_name : R.string.channels));
    }
}
