/*
 * The constructor installs a SystemUiVisibilityListener on the window's decor view, replacing any
 * listener set there. The static accessors let that listener read host and read and write
 * lastUiChangeTime.
 */
package com.vk.video;

import android.view.Window;

/** Keeps a fullscreen video screen's controls in step with the system bars. */
public class VideoSessionController {
    private final Host host;
    /**
     * Starts at 0; only setLastUiChangeTime changes it.
     */
    private long lastUiChangeTime;

    public VideoSessionController(Host host, Window window) {
        this.host = host;
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this, window));
    }

    static long getLastUiChangeTime(VideoSessionController controller) {
        return controller.lastUiChangeTime;
    }

    static void setLastUiChangeTime(VideoSessionController controller, long time) {
        controller.lastUiChangeTime = time;
    }

    static Host getHost(VideoSessionController controller) {
        return controller.host;
    }
}
