/*
 * Maps queue names to single-thread executors that are created on first use. Commands on the same
 * queue never overlap, while different queues run side by side.
 */
package com.vk.im.engine.internal.h

import android.util.Log
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.commands.CallableImEngineCmd
import com.vk.im.engine.internal.causation.CauseProducer
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** Runs commands in submit order, one thread per queue (a CallableImEngineCmd names its own); a failure is logged with its cause. */
class CmdQueueExecutor(private val env: ImEnvironment) {
    private val queues = HashMap<String, ExecutorService>()

    fun <T> submit(changer: Any?, cmd: BaseImEngineCmd<T>): Future<T> =
            queue((cmd as? CallableImEngineCmd<*>)?.getQueue() ?: DEFAULT_QUEUE).submit(Callable {
                // A failure is logged and then rethrown, so the Future's get throws it wrapped in
                // an ExecutionException.
                try {
                    cmd.execute(env)
                } catch (e: Exception) {
                    Log.e(TAG, CauseProducer(changer, cmd, e).wrap().toString())
                    throw e
                }
            })

    /** Waits until the commands submitted to [queue] so far have run. */
    fun awaitQueue(queue: String) {
        // The no-op command is queued behind everything already submitted, and get blocks until it
        // runs. Called from a command running on that same queue, it never returns.
        submit(null, CallableImEngineCmd(NoOpCallable.INSTANCE, queue)).get()
    }

    /** Lets each queue run what it holds, then stops its thread. */
    fun shutdown() = synchronized(this) { queues.toMap() }.forEach { (name, queue) ->
        awaitQueue(name)
        queue.shutdown()
    }

    @Synchronized
    private fun queue(name: String): ExecutorService = queues.getOrPut(name) {
        // The threads are daemon threads named im-<name>, so they do not keep the process alive.
        Executors.newSingleThreadExecutor { Thread(it, "im-$name").apply { isDaemon = true } }
    }

    companion object {
        const val DEFAULT_QUEUE = "default"
        private const val TAG = "ImEngine"
    }
}
