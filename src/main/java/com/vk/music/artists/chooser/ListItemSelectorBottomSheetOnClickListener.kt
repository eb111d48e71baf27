/*
 * A function object over StreamParcelable items: invoke forwards each item to onItemSelected,
 * whose body is empty, and one shared instance is exposed.
 */
package com.vk.music.artists.chooser

import com.vk.core.serialize.Serializer.StreamParcelable

internal class ListItemSelectorBottomSheetOnClickListener : (StreamParcelable) -> Unit {

    override fun invoke(item: StreamParcelable) {
        onItemSelected(item)
    }

    fun onItemSelected(stream: StreamParcelable) {}

    companion object {
        val instance = ListItemSelectorBottomSheetOnClickListener()
    }
}
