/*
 * Inflates the player page with the current station's name and location, and keeps its wallpaper
 * ImageView for BackgroundAnimator.
 */
package com.allevia.quranradio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The player page: the sliding wallpaper with the current station's name and location over it.
 */
public class WallpaperProvider extends Fragment {
    /**
     * The view from the latest onCreateView, replaced each time the page is made again.
     */
    private static ImageView imageView;

    public static ImageView getImageView() {
        return imageView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View page = inflater.inflate(R.layout.page_player, container, false);
        imageView = page.findViewById(R.id.wallpaper_image);
        String name = MainActivity.getStationNameById(MainActivity.currentStationId);
        ((TextView) page.findViewById(R.id.mainRadioName)).setText(name);
        ((TextView) page.findViewById(R.id.mainRadioLocation))
                .setText(MainActivity.getStationLocationByName(name));
        // The first creation makes the animator and clears the flag. Later ones restart the zoom
        // on the new view.
        if (MainActivity.isFirstLaunch) {
            MainActivity.isFirstLaunch = false;
            MainActivity.initBackgroundAnimator();
        } else {
            MainActivity.refreshWallpaper();
        }
        return page;
    }
}
