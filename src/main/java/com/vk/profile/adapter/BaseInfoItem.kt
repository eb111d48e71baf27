/*
 * Each subclass must supply type; unless it overrides createViewHolder, it gets an EmptyInfoHolder
 * in the given parent.
 */
package com.vk.profile.adapter

import android.view.ViewGroup
import com.dalsaza.lite.ui.holder.RecyclerHolder

/** A block of a profile's info; one with no view of its own shows as an empty row. */
abstract class BaseInfoItem {
    abstract val type: Int

    open fun createViewHolder(parent: ViewGroup): RecyclerHolder<*> = EmptyInfoHolder(parent)
}
