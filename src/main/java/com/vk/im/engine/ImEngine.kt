/*
 * Owns the command queue and the long poll, both built on one environment. Screens submit commands
 * here, and the long poll reports back through the listener methods, which turn its results into
 * events on env. Construction starts polling at once. submitSingle defers submission until
 * subscription, so each subscribe queues the command again, and Single.fromFuture holds an io
 * thread while the command runs.
 */
package com.vk.im.engine

import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.events.Event
import com.vk.im.engine.events.OnCacheInvalidateEvent
import com.vk.im.engine.events.OnLongPollStatusEvent
import com.vk.im.engine.internal.ImEnvironmentImpl
import com.vk.im.engine.internal.h.CmdQueueExecutor
import com.vk.im.engine.internal.longpoll.LongPollManager
import com.vk.im.engine.internal.longpoll.LongPollManagerEventListener
import com.vk.im.engine.models.Member
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ExecutionException

/** The messenger engine: runs commands in submit order and keeps the storage in step with the server through the long poll. */
class ImEngine(private val env: ImEnvironmentImpl) : LongPollManagerEventListener {
    private val executor = CmdQueueExecutor(env)
    /**
     * Declared after executor, which it is given: property initializers run in declaration order,
     * and init runs after both.
     */
    private val longPoll = LongPollManager(env, executor, this)

    init {
        longPoll.start()
    }

    val currentMember: Member get() = env.member

    fun getConfig(): ImConfig = env.config

    /** What the engine's config turns on. */
    fun getFeatures(): ImConfig = env.config

    /** Runs [cmd] and waits for its result; its failure is thrown here. */
    fun <T> submitBlocking(changer: Any?, cmd: BaseImEngineCmd<T>): T = try {
        // Future.get blocks the caller until the queue has run cmd. An ExecutionException is
        // unwrapped so callers catch the command's own exception; an interrupt comes through as
        // InterruptedException.
        executor.submit(changer, cmd).get()
    } catch (e: ExecutionException) {
        throw e.cause ?: e
    }

    fun <T> submitCommand(changer: Any?, cmd: BaseImEngineCmd<T>): T = submitBlocking(changer, cmd)

    /** Runs [cmd] when subscribed; the result or failure arrives on the main thread. */
    fun <T> submitSingle(changer: Any?, cmd: BaseImEngineCmd<T>): Single<T> =
            Single.defer { Single.fromFuture(executor.submit(changer, cmd)) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    /** The engine's events, on the main thread. */
    fun observeEvents(): Observable<Event> = env.events.observeOn(AndroidSchedulers.mainThread())

    /** Stops the long poll, lets the queued commands finish and closes the storage. */
    fun stop() {
        longPoll.stop()
        executor.shutdown()
        env.storageManager.close()
    }

    /**
     * Each long-poll update sends an OnCacheInvalidateEvent carrying null, with the long poll as
     * changer.
     */
    override fun onUpdate() = env.sendEvent(longPoll, OnCacheInvalidateEvent(null))

    override fun onUpdateStatus(isSuccessUpdate: Boolean) = env.sendEvent(longPoll, OnLongPollStatusEvent(isSuccessUpdate))

    /**
     * getInstance fails until ImEngineHolder.set has run, because the holder's lateinit field is
     * still unset.
     */
    companion object {
        /** The app's engine. */
        @JvmStatic
        fun getInstance(): ImEngine = ImEngineHolder.get()
    }
}
