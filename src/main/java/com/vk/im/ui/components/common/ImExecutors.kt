/*
 * Shares one cached thread pool across the messenger screens: idle threads are reused and new ones
 * are made when none is free.
 */
package com.vk.im.ui.components.common

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The background threads the messenger screens read the engine on. */
object ImExecutors {
    /**
     * Daemon threads never keep the process alive.
     */
    private val executor = Executors.newCachedThreadPool { Thread(it, "im-ui").apply { isDaemon = true } }

    @JvmStatic
    fun executor(): ExecutorService = executor
}
