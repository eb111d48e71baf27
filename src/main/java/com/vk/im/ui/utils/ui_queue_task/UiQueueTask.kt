/*
 * Runs UI tasks strictly in sequence. UiQueue starts one task, and that task's result or error,
 * posted to the main thread, calls onDone, which frees the queue for the next. cancelAll empties
 * the waiting tasks and cancels the running one, whose late delivery then does nothing.
 */
package com.vk.im.ui.utils.ui_queue_task

import android.os.Handler
import android.os.Looper

/**
 * A step of a screen's [UiQueue]: [execute] starts it on the main thread, and [deliverResult] or
 * [deliverError], from any thread, ends it: onSuccess or onError then runs on the main thread
 * unless the task was cancelled, and the queue goes on with its next task.
 */
abstract class UiQueueTask<T> {
    private val handler = Handler(Looper.getMainLooper())
    @Volatile
    private var cancelled = false
    internal var onDone: (() -> Unit)? = null

    protected abstract fun execute()

    protected open fun onSuccess(result: T) {}

    protected open fun onError(e: Throwable) {}

    protected open fun cancelTask() {}

    fun deliverResult(result: T) = finish { onSuccess(result) }

    fun deliverError(e: Throwable) = finish { onError(e) }

    private fun finish(block: () -> Unit) {
        handler.post {
            if (!cancelled) {
                block()
                // The queue moves on only after the callback has run.
                onDone?.invoke()
            }
        }
    }

    internal fun start() = execute()

    internal fun cancel() {
        cancelled = true
        cancelTask()
    }

    override fun toString() = javaClass.simpleName
}

/** Runs tasks one at a time, in the order submitted. */
class UiQueue {
    private val waiting = ArrayDeque<UiQueueTask<*>>()
    private var running: UiQueueTask<*>? = null

    fun submit(task: UiQueueTask<*>) {
        waiting.addLast(task)
        next()
    }

    fun cancelAll() {
        waiting.clear()
        running?.cancel()
        running = null
    }

    private fun next() {
        // Submitting A then B starts A at once; B waits until A delivers, because only then does
        // onDone clear running and call next.
        if (running != null) return
        val task = waiting.removeFirstOrNull() ?: return
        running = task
        task.onDone = {
            running = null
            next()
        }
        task.start()
    }
}
