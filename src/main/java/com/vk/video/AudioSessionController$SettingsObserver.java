/*
 * Content observer that forwards every change notification, delivered through the given handler,
 * to the controller's onSettingsChanged, ignoring selfChange.
 */
package com.vk.video;

import android.database.ContentObserver;
import android.os.Handler;

final class SettingsObserver extends ContentObserver {
    final AudioSessionController controller;

    public SettingsObserver(AudioSessionController controller, Handler handler) {
        super(handler);
        this.controller = controller;
    }

    @Override
    public void onChange(boolean selfChange) {
        controller.onSettingsChanged();
    }
}
