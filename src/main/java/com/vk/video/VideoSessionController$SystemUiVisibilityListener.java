/*
 * Reacts to system UI visibility changes, throttled by a timestamp kept on the controller. When
 * the navigation bar's hide flag is cleared, the host is checked for playback and finishing. If
 * playing and not finishing, the controls are made visible and shown. The check and the calls are
 * posted to the window's decor view, so they run later on its message queue rather than inside the
 * callback.
 */
package com.vk.video;

import android.os.SystemClock;
import android.view.View;
import android.view.Window;

final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final VideoSessionController controller;
    final Window window;

    SystemUiVisibilityListener(VideoSessionController controller, Window window) {
        this.controller = controller;
        this.window = window;
    }

    public final void onSystemUiVisibilityChange(int visibility) {
        // Ignore changes that follow the previous one within 500 ms.
        if (SystemClock.elapsedRealtime() >= VideoSessionController.getLastUiChangeTime(controller) + 500) {
            // The time is stored only for accepted changes, so the 500 ms window counts from the
            // last accepted change rather than the last received one.
            VideoSessionController.setLastUiChangeTime(controller, SystemClock.elapsedRealtime());
            // Hide-navigation flag cleared: the navigation bar is visible again.
            if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                this.window.getDecorView().post(new Runnable() {
                    public final void run() {
                        if (VideoSessionController.getHost(SystemUiVisibilityListener.this.controller).isPlaying() && !VideoSessionController.getHost(SystemUiVisibilityListener.this.controller).isFinishing()) {
                            VideoSessionController.getHost(SystemUiVisibilityListener.this.controller).setControlsVisible(true);
                            VideoSessionController.getHost(SystemUiVisibilityListener.this.controller).showControls();
                        }
                    }
                });
            }
        }
    }
}
