/*
 * Click listener that finishes its activity on any click, whichever view was clicked.
 */
package com.vk.attachpicker;

import android.view.View;

class AttachActivity$3 implements View.OnClickListener {
    final AttachActivity activity;

    AttachActivity$3(AttachActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
