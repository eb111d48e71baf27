/*
 * Holds a bare View for an info item and ignores binding, so the row shows nothing.
 */
package com.vk.profile.adapter

import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.ui.holder.RecyclerHolder

internal class EmptyInfoHolder(group: ViewGroup) : RecyclerHolder<BaseInfoItem>(View(group.context)) {
    override fun onBind(item: BaseInfoItem?) {}
}
