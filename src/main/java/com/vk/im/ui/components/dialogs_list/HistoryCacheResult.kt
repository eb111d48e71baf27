package com.vk.im.ui.components.dialogs_list

import android.util.SparseArray
import android.util.SparseBooleanArray
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.dialogs.DialogsHistory
import com.vk.im.engine.utils.collection.IntCollection

/** What a reload from the cache gives the dialogs list. */
class HistoryCacheResult {
    lateinit var history: DialogsHistory
    lateinit var profiles: ProfilesInfo
    lateinit var bodies: SparseArray<CharSequence>
    lateinit var ids: IntCollection
    lateinit var sendingIds: SparseBooleanArray
    lateinit var failedIds: SparseBooleanArray
}
