/*
 * Contract for a camera renderer: a readiness check, start, and an optional frame listener.
 */
package com.vk.media.camera

interface CameraRenderControl {
    fun isReady(): Boolean
    fun start()
    fun setFrameListener(listener: com.vk.media.camera.FrameListener?)
}
