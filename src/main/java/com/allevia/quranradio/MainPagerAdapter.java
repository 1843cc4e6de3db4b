/*
 * Provides the pager's two fixed pages, with the player at 0 and channels at 1.
 */
package com.allevia.quranradio;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The two pages of the main screen: the player with the wallpaper, then the list of channels.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    public MainPagerAdapter(FragmentManager fragmentManager) {
        // Only the page on screen gets resumed; the other stays started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment on each call. The pager asks only when it holds none for that position.
        return position == 0 ? new WallpaperProvider() : new ChannelsFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
