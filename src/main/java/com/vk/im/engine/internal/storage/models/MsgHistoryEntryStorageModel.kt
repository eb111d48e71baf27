package com.vk.im.engine.internal.storage.models

import com.vk.im.engine.models.Weight

/** Where a stored message stands in its dialog's history. */
class MsgHistoryEntryStorageModel(val localId: Int, val vkId: Int, val dialogId: Int, val weight: Weight?)
