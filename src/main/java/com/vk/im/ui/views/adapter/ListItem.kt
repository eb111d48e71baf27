package com.vk.im.ui.views.adapter

/** An item of a list screen. */
interface ListItem
