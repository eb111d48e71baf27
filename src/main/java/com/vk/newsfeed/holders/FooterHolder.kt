package com.vk.newsfeed.holders

import android.view.ViewGroup

/**
 * Footer with a fixed layout; its behaviour comes from BaseFooterHolder.
 */
class FooterHolder(parent: ViewGroup) : BaseFooterHolder(2131493607, parent)
