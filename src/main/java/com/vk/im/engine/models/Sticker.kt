package com.vk.im.engine.models

/** A sticker: its [images] in several sizes and, for an animated one, its Lottie [animationUrl]. */
data class Sticker(val id: Int = 0, val images: ImageList = ImageList(), val animationUrl: String? = null)
