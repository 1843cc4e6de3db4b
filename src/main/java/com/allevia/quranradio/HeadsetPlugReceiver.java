/*
 * Listens for headset plug changes and sends the service STOPFOREGROUND_ACTION on an unplug.
 */
package com.allevia.quranradio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stops playback, as exiting does, when the headphones are pulled out. The broadcast that comes
 * at registration only tells the state they were in and changes nothing.
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {
    private final Context context;

    public HeadsetPlugReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        // In ACTION_HEADSET_PLUG, state 0 means unplugged. A missing extra reads as -1 and is
        // ignored.
        if (isInitialStickyBroadcast() || intent.getIntExtra("state", -1) != 0) {
            return;
        }
        // Starts the service through the context it was built with, not the receiver's.
        context.startService(new Intent(context, AudioPlayerService.class)
                .setAction("STOPFOREGROUND_ACTION"));
    }
}
