/*
 * Holds the community search's choices. Each enum carries its label resource and uses its ordinal
 * as its position, so positions follow declaration order.
 */
package com.vk.search

import com.dalsaza.lite.R

/** The community search's filters. */
class GroupsSearchParams {
    var communityType = defaultCommunityType
    var sortType = SortType.RELEVANCE
    var officialOnly = false
    var eventsOnly = false

    enum class CommunityType(val titleRes: Int) {
        /**
         * Reordering these constants changes every position already stored or shown.
         */
        ANY(R.string.search_any), GROUP(R.string.search_groups), PAGE(R.string.search_pages), EVENT(R.string.search_events);

        val position get() = ordinal

        companion object {
            /**
             * An out-of-range position throws; 2 gives PAGE.
             */
            fun fromPosition(position: Int) = values()[position]
        }
    }

    enum class SortType(val titleRes: Int) {
        RELEVANCE(R.string.search_by_relevance), MEMBERS(R.string.search_by_members);

        val position get() = ordinal

        companion object {
            fun fromPosition(position: Int) = values()[position]
        }
    }

    companion object {
        val defaultCommunityType = CommunityType.ANY
    }
}
