/*
 * Marks a list item's profile as a friend and returns the same item.
 */
package com.vk.search.holder

import com.vk.common.data.RecyclerItem
import com.vk.dto.discover.search.SearchProfileItem

internal object ProfileAddedMarker : (RecyclerItem) -> SearchProfileItem {
    override fun invoke(item: RecyclerItem): SearchProfileItem {
        // Any other item type throws ClassCastException here.
        item as SearchProfileItem
        item.profile?.let {
            it.isFriend = true
        }
        return item
    }
}
