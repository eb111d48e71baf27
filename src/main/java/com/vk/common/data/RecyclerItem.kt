package com.vk.common.data

/** An item of a list of several item kinds. */
interface RecyclerItem
