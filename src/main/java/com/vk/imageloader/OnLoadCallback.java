/*
 * Receives the loaded image's size, or news of a failure.
 */
package com.vk.imageloader;

/** Hears how an image load into a VKImageView ended. */
public interface OnLoadCallback {
    void onSuccess(int width, int height);

    void onFailure();
}
