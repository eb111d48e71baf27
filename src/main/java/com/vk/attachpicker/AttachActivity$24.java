/*
 * Click listener tied to an activity whose onClick takes no action for any view.
 */
package com.vk.attachpicker;

import android.view.View;

class AttachActivity$24 implements View.OnClickListener {
    final AttachActivity activity;

    AttachActivity$24(AttachActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
