/*
 * When several taps come quickly, only the latest request stays in the queue, because each request
 * drops the pending one before posting.
 */
package com.vk.camera.camera1;

import android.os.Looper;

/** Focuses the camera of a Camera1View on a tap; the request runs as message 0 on the given looper. */
public class FocusOverlayManager {
    private final Camera1View view;
    private final FocusOverlayHandler handler;

    FocusOverlayManager(Camera1View view, Looper looper) {
        this.view = view;
        this.handler = new FocusOverlayHandler(this, looper);
    }

    /** Focuses once, however many taps came before the handler ran. */
    void requestFocus() {
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    static void processFocusMessage(FocusOverlayManager manager) {
        // The camera is null while the view is detached or after a failed open, so a late message
        // does nothing then.
        if (manager.view.getCamera() != null) {
            manager.view.getCamera().autoFocus(null);
        }
    }
}
