/*
 * Click listener that finishes its graffiti activity on any click, whichever view was clicked.
 */
package com.vk.attachpicker;

import android.view.View;

class GraffitiActivity$20 implements View.OnClickListener {
    final GraffitiActivity activity;

    GraffitiActivity$20(GraffitiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
