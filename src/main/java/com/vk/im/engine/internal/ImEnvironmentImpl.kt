package com.vk.im.engine.internal

import android.content.Context
import com.vk.api.sdk.VKApiManager
import com.vk.im.engine.ImConfig
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.events.Event
import com.vk.im.engine.events.OnCacheInvalidateEvent
import com.vk.im.engine.internal.e.SequenceGeneratorManager
import com.vk.im.engine.internal.storage.StorageManager
import com.vk.im.engine.internal.storage.StorageTriggerFactory
import com.vk.im.engine.models.Member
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

    override val storageManager = StorageManager(context, dbName, member,
            StorageTriggerFactory { sendEvent(this, OnCacheInvalidateEvent(null)) })

    override val sequenceGenerator = SequenceGeneratorManager(storageManager)

    override val currentTime: Long get() = System.currentTimeMillis()

    override fun sendEvent(changer: Any?, event: Event) = events.onNext(event)

    override fun <T> executeCmd(changer: Any?, cmd: BaseImEngineCmd<T>): T = cmd.execute(this)
}
