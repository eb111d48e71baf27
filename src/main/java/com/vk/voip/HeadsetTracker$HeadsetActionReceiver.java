/*
 * On any intent received, posts a new headset event to the shared RxBus instance, ignoring the
 * intent's content.
 */
package com.vk.voip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vk.rx.RxBus;

final class HeadsetActionReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        RxBus.Companion.getInstance().post(new HeadsetTracker.HeadsetEvent());
    }
}
