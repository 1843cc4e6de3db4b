/*
 * Builds the station list from four parallel string-array resources once the process starts, and
 * keeps a process-wide flag for whether MainActivity is on screen. Every station's id is derived
 * from its position in the arrays.
 */
package com.allevia.quranradio;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

/**
 * Loads the stations when the process starts and keeps whether MainActivity is on screen.
 */
public class App extends Application {
    /**
     * Station ids are this plus the station's index, so the first station has MainActivity's
     * default currentStationId.
     */
    private static final int FIRST_STATION_ID = 50000;

    /**
     * Shared by the whole process. Only activityResumed and activityPaused change it.
     */
    private static boolean activityVisible;

    /**
     * The context is never read. The answer is the flag alone.
     */
    public static boolean isActivityVisible(Context context) {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Resources resources = getResources();
        String[] names = resources.getStringArray(R.array.station_names);
        String[] locations = resources.getStringArray(R.array.station_locations);
        String[] subtitles = resources.getStringArray(R.array.station_subtitles);
        String[] streamUrls = resources.getStringArray(R.array.station_urls);
        // Clearing first leaves the list holding exactly these stations, even if it already had
        // entries.
        MainActivity.stations.clear();
        for (int i = 0; i < names.length; i++) {
            // All four arrays are read at the same index, so each needs at least as many entries
            // as names, or this throws. The third name gets id 50002.
            MainActivity.stations.add(new StationEntry(FIRST_STATION_ID + i, names[i],
                    locations[i], subtitles[i], streamUrls[i]));
        }
    }
}
