package com.vk.j.a

/** How the rows of an action list look: the row layout, a TextView. */
class ActionStyle(val layoutId: Int)
