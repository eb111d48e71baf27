/*
 * Writes a long-poll batch into the storage and sends typing events. Most events are applied
 * immediately in list order, and new or deleted messages each get their own transaction.
 * Whole-dialog updates and restores are collected and handled only after the rest, so a dialog's
 * stored ranges are cleared after this batch's new messages have been stored.
 */
package com.vk.im.engine.internal.longpoll

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.longpoll.a.MsgImportantChangeLpTask
import com.vk.im.engine.internal.merge.dialogs.DialogMemberRemoveMergeTask
import com.vk.im.engine.models.events.DialogFullUpdateLpEvent
import com.vk.im.engine.models.events.DialogMemberRemoveLpEvent
import com.vk.im.engine.models.events.LpEvent
import com.vk.im.engine.models.events.MsgImportantChangeLpEvent
import com.vk.im.engine.models.events.MsgRestoreTillLpEvent
import com.vk.im.engine.events.OnDialogTypingEvent
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.events.DialogTypingLpEvent
import com.vk.im.engine.models.events.MsgDeleteLpEvent
import com.vk.im.engine.models.events.MsgNewLpEvent
import com.vk.im.engine.models.typing.MsgComposing

/** Applies long-poll events in order; a dialog changed as a whole or restored is, once per batch, marked expired with its history incomplete. */
object LongPollEventsApplier {

    fun apply(env: ImEnvironment, events: List<LpEvent>) {
        val invalidated = LinkedHashSet<LpEvent>()
        // Typing from the user's own account is dropped, and no event is sent when no other user
        // remains: ids [me] send nothing, while [me, 7] send one MsgComposing for user 7. Event
        // types not listed here have no effect.
        events.forEach { event ->
            when (event) {
                is MsgImportantChangeLpEvent -> MsgImportantChangeLpTask(event.msgId, event.important).apply(env)
                is DialogMemberRemoveLpEvent -> DialogMemberRemoveMergeTask(event.dialogId, event.member).run(env)
                is MsgNewLpEvent -> env.storageManager.runInTransaction { it.msgStorageManager.putAll(listOf(event.msg)) }
                is MsgDeleteLpEvent -> env.storageManager.runInTransaction { it.msgStorageManager.delete(listOf(event.msgId)) }
                is DialogTypingLpEvent -> event.userIds.filter { it != env.member.id }.takeIf { it.isNotEmpty() }?.let { ids ->
                    env.sendEvent(this, OnDialogTypingEvent(ids.map { MsgComposing(event.dialogId, Member(MemberType.USER, it)) }))
                }
                is DialogFullUpdateLpEvent, is MsgRestoreTillLpEvent -> invalidated += event
            }
        }
        // The set holds only the two deferred types, so any event that is not a
        // DialogFullUpdateLpEvent can be cast to MsgRestoreTillLpEvent.
        invalidated.forEach { event ->
            val dialogId = if (event is DialogFullUpdateLpEvent) event.dialogId else (event as MsgRestoreTillLpEvent).dialogId
            env.storageManager.runInTransaction { storage ->
                storage.msgStorageManager.clearRanges(dialogId)
                storage.dialogsStorageManager.dialogsEntryStorageManager.change(dialogId) {
                    // historyMaxCount is reset to the system storage's current maximum.
                    it.copy(historyComplete = false, historyMaxCount = storage.systemStorageManager.getMaxCount(), expired = true)
                }
            }
        }
    }
}
