/*
 * Answers, for a set of dialogs, which ones carry a send marker in key-value storage; the two
 * commands differ only in the key prefix they check.
 */
package com.vk.im.engine.commands.etc

import android.util.SparseBooleanArray
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.commands.messages.MsgSendCmd
import com.vk.im.engine.utils.collection.IntCollection

/** Which of the dialogs [dialogIds] have a message being sent (true for each such id). */
class ContainsSendingMsgCmd(private val dialogIds: IntCollection) : BaseImEngineCmd<SparseBooleanArray>() {
    override fun execute(env: ImEnvironment) = marked(env, dialogIds, MsgSendCmd.SENDING)
}

/** Which of the dialogs [dialogIds] have a last send that failed (true for each such id). */
class ContainsRecentlyFailedMsgCmd(private val dialogIds: IntCollection) : BaseImEngineCmd<SparseBooleanArray>() {
    override fun execute(env: ImEnvironment) = marked(env, dialogIds, MsgSendCmd.FAILED)
}

/**
 * Looks up prefix + id for each dialog, so for id 42 the key is the prefix with 42 appended. Ids
 * with no stored value are left out, and SparseBooleanArray.get returns false for them.
 */
private fun marked(env: ImEnvironment, dialogIds: IntCollection, prefix: String) = SparseBooleanArray().also { marked ->
    dialogIds.forEach { id -> if (env.storageManager.keyValueStorageManager.get(prefix + id) != null) marked.put(id, true) }
}
