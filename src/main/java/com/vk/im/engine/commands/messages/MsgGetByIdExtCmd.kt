/*
 * Reads messages by id from the storage only, never from the server, and wraps them in a MsgsExt.
 */
package com.vk.im.engine.commands.messages

import com.vk.core.extensions.SparseArrayExt
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.MsgIdType
import com.vk.im.engine.models.messages.MsgsExt
import com.vk.im.engine.utils.collection.IntArrayList

/** The stored messages with the ids [ids] of the kind [idType]; ids not stored are left out. */
class MsgGetByIdExtCmd(private val idType: MsgIdType, private val ids: IntArrayList) : BaseImEngineCmd<MsgsExt>() {

    /**
     * The stored messages are copied into the entities of a new EntityIntMap.
     */
    override fun execute(env: ImEnvironment) =
            MsgsExt(EntityIntMap<Msg>().apply { SparseArrayExt.putAll(entities, env.storageManager.msgStorageManager.getByLocalIds(ids)) })
}
