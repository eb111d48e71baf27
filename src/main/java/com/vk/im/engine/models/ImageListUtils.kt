/*
 * Picks the single image with the greatest width from an image list.
 */
package com.vk.im.engine.models

object ImageListUtils {
    /** The widest image of [list], or null when it has none. */
    @JvmStatic
    fun pickImage(list: ImageList?): Image? = list?.images?.maxByOrNull { it.width }
}
