/*
 * Predicate matching list items whose profile equals, by equals, the profile held by the given
 * search holder.
 */
package com.vk.search.holder

import com.vk.common.data.RecyclerItem
import com.vk.dto.discover.search.SearchProfileItem

internal class ProfileMatcher(private val holder: SearchHolder.SearchProfileHolder) : (RecyclerItem) -> Boolean {
    override fun invoke(item: RecyclerItem): Boolean {
        return item is SearchProfileItem && holder.profile == item.profile
    }
}
