/*
 * Tracks holders weakly: the WeakHashMap-backed set drops holders once nothing else references
 * them, and getHolders returns that live set.
 */
package com.vk.im.ui.utils

import android.support.v7.widget.RecyclerView
import java.util.Collections
import java.util.WeakHashMap

class ViewHolderRegistry<VH: RecyclerView.ViewHolder> {

    private val holders: MutableSet<VH> = Collections.newSetFromMap(WeakHashMap())

    fun register(vh: VH) = holders.add(vh)

    fun getHolders(): Set<VH> = holders

    fun clear() = holders.clear()

}
