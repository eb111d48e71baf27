package com.vk.im.engine.internal.storage

import com.vk.im.engine.internal.storage.models.DialogStorageModel

/** Makes the triggers that storage delegates call with the models they replaced. */
class StorageTriggerFactory(private val onDialogsReplaced: (Collection<Int>) -> Unit) {

    /** Hands on the ids of the replaced dialogs. */
    fun dialogsTrigger(): StorageTrigger<DialogStorageModel> =
            StorageTrigger<DialogStorageModel> { models -> onDialogsReplaced(models.map { it.model.id }) }
}
