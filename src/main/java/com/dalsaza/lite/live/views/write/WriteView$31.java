/*
 * Click listener that passes the click to the write view's listener via onButtonClick, and does
 * nothing when no listener is set.
 */
package com.dalsaza.lite.live.views.write;

import android.view.View;

class WriteView$31 implements View.OnClickListener {
    final WriteView view;

    WriteView$31(WriteView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if(WriteView.getListener(this.view) != null) {
            WriteView.getListener(this.view).onButtonClick();
        }

    }
}
