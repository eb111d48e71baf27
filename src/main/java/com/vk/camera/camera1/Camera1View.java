/*
 * Shows a legacy android.hardware.Camera preview in a SurfaceView. The camera opens when the view
 * attaches and is released when it detaches, while the surface callbacks start and stop the
 * preview. Either the surface or the camera can be ready first, so open and surfaceCreated each
 * check for the other before starting. Taps go to a FocusOverlayManager on the main looper.
 */
package com.vk.camera.camera1;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.dalsaza.lite.R;
import com.dalsaza.lite.utils.L;

import java.io.IOException;

/** The legacy camera's preview, open while attached; a tap focuses, and a dialog offers a retry when no camera opens. */
public class Camera1View extends FrameLayout implements SurfaceHolder.Callback {
    private final SurfaceView surface;
    private final FocusOverlayManager focusManager;
    private Camera camera;

    public Camera1View(Context context) {
        super(context);
        surface = new SurfaceView(context);
        addView(surface);
        surface.getHolder().addCallback(this);
        focusManager = new FocusOverlayManager(this, Looper.getMainLooper());
        setOnClickListener(v -> focusManager.requestFocus());
    }

    Camera getCamera() {
        return camera;
    }

    /** The dialog's answer: opens the camera [cameraId], the first one when null. */
    static void handleDialogClick(Camera1View view, Integer cameraId) {
        view.open(cameraId == null ? 0 : cameraId);
    }

    private void open(int cameraId) {
        try {
            // An out-of-range id becomes a RuntimeException, so it reaches the same retry dialog
            // as a failed open.
            if (cameraId >= Camera.getNumberOfCameras()) {
                throw new RuntimeException("no camera " + cameraId);
            }
            camera = Camera.open(cameraId);
            camera.setErrorCallback(new Camera1ViewErrorCallback(this));
            // If the surface already exists, its creation callback has already run, so the preview
            // starts here; otherwise surfaceCreated starts it later.
            if (surface.getHolder().getSurface().isValid()) {
                surfaceCreated(surface.getHolder());
            }
        } catch (RuntimeException e) {
            L.e("Can't open the camera", e);
            // Camera.open throws a RuntimeException when the camera can't be opened, and that case
            // ends up here.
            new AlertDialog.Builder(getContext())
                    .setMessage(R.string.camera_error)
                    .setPositiveButton(R.string.camera_retry, new Camera1ViewClickListener(this))
                    .show();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        open(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (camera != null) {
            // Releasing frees the camera for other users. Setting it to null makes surfaceCreated
            // and focus requests skip the camera after detach.
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            L.e("Can't show the camera preview", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
