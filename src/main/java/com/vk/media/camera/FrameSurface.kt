package com.vk.media.camera

import com.vk.media.frame.Frame

/**
 * Вспомогательная поверхность для обновления кадров
 */
interface FrameSurface {
    /**
     * The origin x, y together with width and height define the drawn area.
     */
    fun setViewport(x: Int, y: Int, width: Int, height: Int)
    fun getFrameTime(currentFrame: Frame): Long
}
