/*
 * start records the music stream volume and registers observer. Its Handler on the main looper
 * makes its callbacks run on the main thread, and stop unregisters it. onSettingsChanged compares
 * the new volume with the last one and tells the listener only when they differ.
 */
package com.vk.video;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/** Follows the media volume while a video plays and tells its listener each new level. */
public class AudioSessionController {
    public interface VolumeListener {
        void onVolumeChanged(int volume);
    }

    private final Context context;
    private final AudioManager audioManager;
    private final VolumeListener listener;
    private final SettingsObserver observer = new SettingsObserver(this, new Handler(Looper.getMainLooper()));
    private int volume;

    public AudioSessionController(Context context, VolumeListener listener) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.listener = listener;
    }

    public void start() {
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Passing true also matches every setting under the System URI, so unrelated changes
        // arrive too.
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, observer);
    }

    public void stop() {
        context.getContentResolver().unregisterContentObserver(observer);
    }

    /** A system setting changed: the listener hears the volume when it is not the one it last heard. */
    void onSettingsChanged() {
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // This drops those changes. With 7 stored, a brightness change reads 7 and is ignored; a
        // volume key to 8 calls onVolumeChanged(8) and stores 8.
        if (current != volume) {
            volume = current;
            listener.onVolumeChanged(current);
        }
    }
}
