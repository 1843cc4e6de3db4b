/*
 * Toggles the current station's id in MainActivity.favorites, saves the list and refreshes the
 * channels list if it exists.
 */
package com.allevia.quranradio;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Adds the current station to the favourites, or takes it out when it is there, saves them and
 * has the channels list show the change.
 */
public class PlusClickListener implements View.OnClickListener {
    private final MainActivity activity;

    public PlusClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Boxed on purpose: remove(Object) removes by value, while remove(int) would take an
        // index.
        Integer stationId = MainActivity.currentStationId;
        // remove returns false when the id is absent, and only then is it added.
        if (!MainActivity.favorites.remove(stationId)) {
            MainActivity.favorites.add(stationId);
        }
        MainActivity.saveFavorites();
        // Null while the channels page has no view, and then only the saved list changes.
        ListView channels = activity.findViewById(R.id.channels_list);
        if (channels != null) {
            ((ArrayAdapter<?>) channels.getAdapter()).notifyDataSetChanged();
        }
    }
}
