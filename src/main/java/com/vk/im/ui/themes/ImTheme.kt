/*
 * Lists the messenger themes, each pairing a saved id with a style.
 */
package com.vk.im.ui.themes

import com.vk.im.ui.R

/** A messenger theme: [id] is what settings save, [themeResId] the style its views inflate with. */
enum class ImTheme(val id: Int, val themeResId: Int) {
    VKAPP_LIGHT(1, R.style.VkimTheme_Light)
}
