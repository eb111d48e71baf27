/*
 * Gathers what a command needs into one object, so execute takes a single argument: the account
 * (member, deviceId), the server (apiManager), the storage, the config and the current time.
 * Nested work goes through executeCmd rather than back through ImEngine's queue.
 */
package com.vk.im.engine

import com.vk.api.sdk.VKApiManager
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.events.Event
import com.vk.im.engine.internal.e.SequenceGeneratorManager
import com.vk.im.engine.internal.storage.StorageManager
import com.vk.im.engine.models.Member

/** What engine commands run with: the account, the server, the storage and the engine's events. */
interface ImEnvironment {
    val deviceId: String
    val apiManager: VKApiManager
    val member: Member
    val currentTime: Long
    val storageManager: StorageManager
    val sequenceGenerator: SequenceGeneratorManager
    val config: ImConfig

    /** Tells the engine's observers about [event]; [changer] is what caused it. */
    fun sendEvent(changer: Any?, event: Event)

    /** Runs [cmd] within the running command, on its thread. */
    fun <T> executeCmd(changer: Any?, cmd: BaseImEngineCmd<T>): T
}
