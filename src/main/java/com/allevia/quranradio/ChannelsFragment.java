/*
 * Shows MainActivity.stations directly through an ArrayAdapter, so notifyDataSetChanged is enough
 * to redraw favourite stars. A tap sets MainActivity.currentStationId, sends playback code 0 and
 * returns the pager to the player page.
 */
package com.allevia.quranradio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The channels page: every station with its location, a star on the favourites. A tap makes the
 * station current, plays it and goes back to the player page.
 */
public class ChannelsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout's root view is the ListView itself, hence the cast.
        ListView list = (ListView) inflater.inflate(R.layout.page_channels, container, false);
        // The adapter wraps the shared list itself, so a position here is also an index into
        // MainActivity.stations.
        list.setAdapter(new ArrayAdapter<StationEntry>(inflater.getContext(),
                R.layout.channel_row, MainActivity.stations) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                // A recycled row is reused as is, with every field set again below.
                if (row == null) {
                    row = inflater.inflate(R.layout.channel_row, parent, false);
                }
                StationEntry station = getItem(position);
                ((TextView) row.findViewById(R.id.station_name)).setText(station.name);
                ((TextView) row.findViewById(R.id.station_location)).setText(station.location);
                // The int id is boxed, so contains compares Integer values. INVISIBLE keeps the
                // star's space so rows line up.
                row.findViewById(R.id.station_star).setVisibility(
                        MainActivity.favorites.contains(station.id) ? View.VISIBLE : View.INVISIBLE);
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Valid because the adapter and this lookup use the same list.
                MainActivity.currentStationId = MainActivity.stations.get(position).id;
                ((MainActivity) requireActivity()).sendPlaybackAction(0);
                MainActivity.goToFirstPage();
            }
        });
        return list;
    }
}
