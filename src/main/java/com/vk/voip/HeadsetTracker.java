/*
 * start registers a receiver for headset plug intents once, and a second start does nothing while
 * receiver is set. stop unregisters it and clears the field, so a later start registers again.
 */
package com.vk.voip;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;

/** During a call, posts a {@link HeadsetEvent} on the app's bus each time a headset is plugged in or out. */
public class HeadsetTracker {
    /** A headset was plugged in or out. */
    public static class HeadsetEvent {
    }

    private final Context context;
    private HeadsetActionReceiver receiver;

    public HeadsetTracker(Context context) {
        this.context = context;
    }

    public void start() {
        if (receiver == null) {
            receiver = new HeadsetActionReceiver();
            // The headset plug broadcast is sticky, so the last one may arrive at once on
            // registering.
            context.registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_HEADSET_PLUG));
        }
    }

    public void stop() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
