package com.vk.im.ui.components.dialogs_list.vc_models

/** Where a list is scrolled: its first visible row and that row's top offset in pixels. */
data class ScrollParams(val position: Int, val offset: Int)
