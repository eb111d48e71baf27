/*
 * Callback that receives frame information, which may be null.
 */
package com.vk.media.camera

import com.vk.media.frame.Frame

interface FrameListener {
    fun onFrame(frameInfo: Frame.FrameInfo?)
}
