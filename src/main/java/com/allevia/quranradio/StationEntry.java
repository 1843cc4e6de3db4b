/*
 * Holds one station as immutable fields; App creates these at start-up.
 */
package com.allevia.quranradio;

/**
 * One radio station: its id, what the screen shows of it and the address of its stream.
 */
public class StationEntry {
    /**
     * Station ids run on from 50000, in App's loading order.
     */
    public final int id;
    public final String name;
    public final String location;
    public final String subtitle;
    public final String streamUrl;

    public StationEntry(int id, String name, String location, String subtitle, String streamUrl) {
        this.id = id;
        this.name = name;
        this.location = location;
        this.subtitle = subtitle;
        this.streamUrl = streamUrl;
    }
}
