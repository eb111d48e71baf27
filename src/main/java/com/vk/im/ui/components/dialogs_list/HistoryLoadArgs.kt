package com.vk.im.ui.components.dialogs_list

import com.vk.im.engine.models.Weight
import com.vk.im.engine.utils.collection.IntArrayList
import com.vk.im.engine.utils.collection.IntCollection

/** A page of the dialog list to load: up to [limit] dialogs weighing at most [sinceWeight]. */
data class HistoryLoadArgs(val sinceWeight: Weight, val limit: Int) {
    /** The expired dialogs the page is loaded for. */
    var expired: IntCollection = IntArrayList()
        private set

    fun withExpired(expired: IntCollection) = copy().also { it.expired = expired }

    companion object {
        @JvmStatic
        fun latest(limit: Int) = HistoryLoadArgs(Weight.max(), limit)

        @JvmStatic
        fun since(weight: Weight, limit: Int) = HistoryLoadArgs(weight, limit)
    }
}
