/*
 * Handler bound to a given looper that sends message code 0 to
 * FocusOverlayManager.processFocusMessage for its manager, so that step runs on the looper's
 * thread; other codes are dropped.
 */
package com.vk.camera.camera1;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class FocusOverlayHandler extends Handler {
    final FocusOverlayManager focusManager;

    public FocusOverlayHandler(FocusOverlayManager manager, Looper loop) {
        super(loop);
        focusManager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                FocusOverlayManager.processFocusMessage(focusManager);
                break;
            default:
                break;
        }
    }
}
