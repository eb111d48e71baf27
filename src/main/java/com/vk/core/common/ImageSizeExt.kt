package com.vk.core.common

import com.vk.dto.common.ImageSize

object ImageSizeExt {
    /** The size a list shows: the widest; null for no sizes. */
    fun selectSize(sizes: List<ImageSize>?): ImageSize? = sizes?.maxByOrNull { it.width }
}
