/*
 * Camera error callback that logs the numeric error code it receives and takes no other action on
 * the camera or the view.
 */
package com.vk.camera.camera1;

import android.hardware.Camera;

import com.dalsaza.lite.utils.L;

class Camera1ViewErrorCallback implements Camera.ErrorCallback {
    final Camera1View view;

    Camera1ViewErrorCallback(Camera1View view) {
        this.view = view;
    }

    @Override
    public void onError(int error, Camera camera) {
        L.e("camera error: " + error);
    }
}
