/*
 * Wires the engine's parts for one account: the storage, a sequence generator built on that
 * storage, wall-clock time and an event stream. Commands run directly on the caller's thread
 * through executeCmd. Every event, including those raised by the storage's dialog triggers, goes
 * out on events, and toSerialized lets several threads call onNext without their calls
 * interleaving.
 */
package com.vk.im.engine.internal

import android.content.Context
import com.vk.api.sdk.VKApiManager
import com.vk.im.engine.ImConfig
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.events.Event
import com.vk.im.engine.events.OnDialogUpdateEvent
import com.vk.im.engine.internal.e.SequenceGeneratorManager
import com.vk.im.engine.internal.storage.StorageManager
import com.vk.im.engine.internal.storage.StorageTriggerFactory
import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.dialogs.Dialog
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/** The environment of the app's engine: its storage is the database [dbName] of the account [member]. */
class ImEnvironmentImpl(
        context: Context,
        override val config: ImConfig,
        override val apiManager: VKApiManager,
        override val member: Member,
        override val deviceId: String,
        dbName: String = "im.db") : ImEnvironment {

    /** Every event the engine sends, on the thread that sent it. */
    val events: Subject<Event> = PublishSubject.create<Event>().toSerialized()

    /**
     * The trigger reads storageManager only when it fires, which is after construction has
     * assigned it. For each changed id it adds the dialog that getDialog finds, and ids it cannot
     * find are left out of the map.
     */
    override val storageManager: StorageManager = StorageManager(context, dbName, member,
            StorageTriggerFactory { ids -> sendEvent(this, OnDialogUpdateEvent(this, EntityIntMap<Dialog>().also { map ->
                ids.forEach { id -> storageManager.dialogsStorageManager.getDialog(id)?.let { map.put(id, it) } }
            })) })

    override val sequenceGenerator = SequenceGeneratorManager(storageManager)

    override val currentTime: Long get() = System.currentTimeMillis()

    override fun sendEvent(changer: Any?, event: Event) = events.onNext(event)

    /**
     * The command runs synchronously on the calling thread, and its result or exception goes
     * straight back to the caller.
     */
    override fun <T> executeCmd(changer: Any?, cmd: BaseImEngineCmd<T>): T = cmd.execute(this)
}
