/*
 * Runnable that refreshes the write view and judges whether the soft keyboard is open from the
 * visible window frame, storing that as both keyboard and input state. On API 22 and below it
 * resets the views after an orientation change, and it records the orientation for the next run.
 */
package com.dalsaza.lite.live.views.write;

import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;

import com.vk.core.util.ContextExt;
import com.vk.core.util.Screen;

class WriteView$19 implements Runnable {
    final WriteView view;

    WriteView$19(WriteView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.updateViews();
        DisplayMetrics metrics = this.view.getContext().getResources().getDisplayMetrics();
        Rect frame = new Rect();
        ContextExt.toActivity(this.view.getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        boolean keyboardVisible;
        // More than 200 dp covered at the bottom of the screen counts as an open keyboard
        if(metrics.heightPixels - frame.bottom > Screen.dp(200.0F)) {
            keyboardVisible = true;
        } else {
            keyboardVisible = false;
        }

        WriteView.setKeyboardVisible(this.view, keyboardVisible);
        // Input state follows keyboard visibility, so a hidden keyboard also ends input.
        WriteView.setInputActive(this.view, WriteView.isKeyboardVisible(this.view));
        int orientation = this.view.getContext().getResources().getConfiguration().orientation;
        // Integer.MAX_VALUE means no orientation has been recorded yet, so the first run never
        // resets the views.
        if(orientation != WriteView.getLastOrientation(this.view) && WriteView.getLastOrientation(this.view) != Integer.MAX_VALUE && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            this.view.resetViews();
        }

        WriteView.setLastOrientation(this.view, orientation);
    }
}
