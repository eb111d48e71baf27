/*
 * A mutable width and height that an adapter fills for the layout.
 */
package com.vk.im.ui.views.image_zhukov

/** A tile's picture size in pixels. */
class ZhukovItemSize {
    var width = 0
    var height = 0
}
