/*
 * Broadcast receiver that shows or hides the stickers button when a sticker-updates broadcast
 * arrives, depending on the view's input state and the count of pending updates.
 */
package com.dalsaza.lite.live.views.write;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.vk.stickers.Stickers;

class WriteView$1 extends BroadcastReceiver {
    final WriteView view;

    WriteView$1(WriteView view) {
        this.view = view;
    }

    public void onReceive(Context context, Intent intent) {
        // The null check on the action comes first because equals is called on it; a missing
        // button turns the broadcast into a no-op.
        if(intent.getAction() != null && intent.getAction().equals(Stickers.ACTION_UPDATES) && WriteView.getStickersButton(this.view) != null) {
            ImageView button = WriteView.getStickersButton(this.view);
            int visibility;
            // The button shows only while input is active and sticker updates are pending.
            if(WriteView.isInputActive(this.view) && Stickers.getInstance().getUpdatesCount() > 0) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }

            button.setVisibility(visibility);
        }

    }
}
