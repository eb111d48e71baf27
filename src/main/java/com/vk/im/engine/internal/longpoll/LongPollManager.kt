/*
 * Runs the long-poll loop. A Runnable on the main-thread Handler hands each cycle to the executor
 * on the "longpoll" queue, and the cycle reposts itself after config.longPollIntervalMs. Until
 * inSession is set, a cycle opens a session and stores the pts and ts the init call returns. After
 * that, each cycle fetches history from the stored ts and pts, applies its events and stores the
 * new pts. Any exception clears inSession, so the next cycle opens a new session. After every
 * cycle the listener hears whether it succeeded, and it also gets onUpdate when a session opens or
 * a poll brings events.
 */
package com.vk.im.engine.internal.longpoll

import android.os.Handler
import android.os.Looper
import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.CallableImEngineCmd
import com.vk.im.engine.internal.api_commands.c.ExecuteImLpInitApiCmd
import com.vk.im.engine.internal.h.CmdQueueExecutor
import java.util.concurrent.Callable

/** Polls the server for events every config.longPollIntervalMs and applies them; a failed request drops the session, so the next starts one. */
class LongPollManager(
        private val env: ImEnvironment,
        private val executor: CmdQueueExecutor,
        private val listener: LongPollManagerEventListener) {
    /**
     * Only the Runnable is posted to the main looper; the cycle's work itself is submitted to
     * executor, not run here.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val cycle = Runnable { executor.submit(this, CallableImEngineCmd(Callable { runCycle() }, QUEUE)) }
    @Volatile
    private var stopped = false
    private var inSession = false

    fun start() {
        handler.post(cycle)
    }

    fun stop() {
        // The flag is set before the callbacks are removed, so a cycle already queued or running
        // sees it: a queued cycle returns, and a running one skips reposting.
        stopped = true
        handler.removeCallbacks(cycle)
    }

    private fun runCycle() {
        if (stopped) return
        val success = try {
            // The first cycle, and every cycle after a failure, opens a session instead of
            // polling.
            if (inSession) poll() else startSession()
            true
        } catch (e: Exception) {
            // Clearing the session on any exception makes the next cycle call the init request
            // again rather than poll with the stored pts.
            inSession = false
            false
        }
        // Checked again because stop may come while the request runs; the listener below is still
        // told the result of that last cycle.
        if (!stopped) handler.postDelayed(cycle, env.config.longPollIntervalMs)
        listener.onUpdateStatus(success)
    }

    private fun startSession() {
        val response = ExecuteImLpInitApiCmd.Builder()
                .setOwnerId(env.member.id)
                .setDeviceId(env.deviceId)
                .setAwaitNetwork(true)
                .build()
                .execute(env.apiManager)
        save(LongPollInfo(response.pts, response.ts))
        inSession = true
        listener.onUpdate()
    }

    private fun poll() {
        val system = env.storageManager.systemStorageManager
        val history = env.apiManager.execute(MethodCall.Builder()
                .method("messages.getLongPollHistory")
                .param("ts", system.getTs())
                .param("pts", system.getPts())
                .param("lp_version", 4)
                .version("5.93")
                .build(), LongPollHistoryParser)
        LongPollEventsApplier.apply(env, history.events)
        // The stored ts is written back as it was; only pts moves forward here.
        save(LongPollInfo(history.newPts, system.getTs()))
        // A poll with no events reports only through onUpdateStatus.
        if (history.events.isNotEmpty()) listener.onUpdate()
    }

    private fun save(info: LongPollInfo) {
        env.storageManager.runInTransaction(SaveLongPollInfoTransaction<Any>(info))
    }

    private companion object {
        const val QUEUE = "longpoll"
    }
}
