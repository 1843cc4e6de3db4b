/*
 * Turns one stored preference string back into a list of integer ids.
 */
package com.allevia.quranradio;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Reads back a list of station ids that MainActivity.saveStationList stored, split on the same
 * three-character separator.
 */
public class FavoritesLoader {
    /** Between the ids of a stored list; MainActivity.saveStationList joins with it. */
    static final String SEPARATOR = "\u201a\u2017\u201a";

    private final Context context;

    public FavoritesLoader(Context context) {
        this.context = context;
    }

    /**
     * Returns an empty list when nothing, or an empty list, is stored under the key.
     */
    public ArrayList<Integer> load(String key) {
        ArrayList<Integer> ids = new ArrayList<>();
        // A missing key reads as an empty string, which yields an empty list.
        String stored = PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
        if (!TextUtils.isEmpty(stored)) {
            // Pattern.quote makes the separator match literally. For example, "50000", the
            // separator, "50001" gives [50000, 50001].
            for (String id : stored.split(Pattern.quote(SEPARATOR))) {
                // A piece that is not a whole number makes valueOf throw NumberFormatException.
                ids.add(Integer.valueOf(id));
            }
        }
        return ids;
    }
}
