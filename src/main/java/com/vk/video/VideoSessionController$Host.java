/*
 * Callbacks the video session uses to query and drive its host.
 */
package com.vk.video;

interface Host {
    boolean isFinishing();

    boolean isPlaying();

    void setControlsVisible(boolean isControlsVisible);

    void showControls();
}
