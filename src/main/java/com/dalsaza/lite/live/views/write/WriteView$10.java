/*
 * Click listener that refreshes the write view's layout and then marks input as active.
 */
package com.dalsaza.lite.live.views.write;

import android.view.View;

class WriteView$10 implements View.OnClickListener {
    final WriteView view;

    WriteView$10(WriteView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.updateViews();
        WriteView.setInputActive(this.view, true);
    }
}
