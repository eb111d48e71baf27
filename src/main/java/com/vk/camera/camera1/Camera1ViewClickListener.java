/*
 * Forwards any dialog button press to Camera1View.handleDialogClick for the view it holds,
 * ignoring the dialog and which button was pressed.
 */
package com.vk.camera.camera1;

import android.content.DialogInterface;

class Camera1ViewClickListener implements DialogInterface.OnClickListener {
    final Camera1View view;

    Camera1ViewClickListener(Camera1View view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Camera1View.handleDialogClick(view, null);
    }
}
