package com.dalsaza.lite.live.views.write;

import android.view.KeyEvent;
import android.view.View;

class WriteView$8 implements View.OnKeyListener {
    final WriteView view;

    WriteView$8(WriteView view) {
        this.view = view;
    }

    // The back key closes an open popup while the keyboard is hidden
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && !WriteView.isKeyboardVisible(this.view) && WriteView.getPopup(this.view) != null && WriteView.getPopup(this.view).isShowing()) {
            // Down and up are both consumed, but only ACTION_UP hides the popup.
            if(event.getAction() == KeyEvent.ACTION_UP) {
                WriteView.getPopup(this.view).hide();
            }

            return true;
        } else {
            return false;
        }
    }
}
