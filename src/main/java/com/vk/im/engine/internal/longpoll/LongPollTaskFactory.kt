package com.vk.im.engine.internal.longpoll

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.longpoll.a.MsgImportantChangeLpTask
import com.vk.im.engine.internal.merge.dialogs.DialogMemberRemoveMergeTask
import com.vk.im.engine.models.events.DialogFullUpdateLpEvent
import com.vk.im.engine.models.events.DialogMemberRemoveLpEvent
import com.vk.im.engine.models.events.LpEvent
import com.vk.im.engine.models.events.MsgImportantChangeLpEvent
import com.vk.im.engine.models.events.MsgRestoreTillLpEvent

/**
 * Applies long-poll events to the storage. Flag changes and member removals run in the order they
 * came; a dialog that changed as a whole or got messages restored counts once per batch, and its
 * stored history stops counting as complete, so that it is loaded from the server again.
 */
object LongPollTaskFactory {

    fun apply(env: ImEnvironment, events: List<LpEvent>) {
        val invalidated = LinkedHashSet<LpEvent>()
        events.forEach { event ->
            when (event) {
                is MsgImportantChangeLpEvent -> MsgImportantChangeLpTask(event.msgId, event.important).apply(env)
                is DialogMemberRemoveLpEvent -> DialogMemberRemoveMergeTask(event.dialogId, event.member).run(env)
                is DialogFullUpdateLpEvent, is MsgRestoreTillLpEvent -> invalidated += event
            }
        }
        invalidated.forEach { event ->
            val dialogId = if (event is DialogFullUpdateLpEvent) event.dialogId else (event as MsgRestoreTillLpEvent).dialogId
            env.storageManager.runInTransaction { storage ->
                storage.msgStorageManager.clearRanges(dialogId)
                storage.dialogsStorageManager.dialogsEntryStorageManager
                        .setHistoryState(dialogId, false, storage.systemStorageManager.getMaxCount())
            }
        }
    }
}
