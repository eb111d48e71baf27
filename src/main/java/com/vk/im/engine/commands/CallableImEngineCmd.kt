/*
 * Wraps a Callable as an IM engine command that runs the callable on execute and carries a queue
 * name. Equality and hashing depend only on the wrapped callable.
 */
package com.vk.im.engine.commands

import com.vk.im.engine.ImEnvironment
import java.util.concurrent.Callable

class CallableImEngineCmd<T>(private val command: Callable<T>, private val queue: String) : BaseImEngineCmd<T>() {
    override fun execute(env: ImEnvironment): T {
        return command.call()
    }

    fun getQueue(): String {
        return queue
    }

    /**
     * Two commands wrapping the same Callable are equal even if their queue names differ, and a
     * non-matching type gives false.
     */
    override fun equals(other: Any?): Boolean {
        val otherCallableCmd = other as? CallableImEngineCmd<*>
        return command == otherCallableCmd?.command
    }

    override fun hashCode(): Int {
        return command.hashCode()
    }

    override fun toString(): String {
        return "CallableImEngineCmd"
    }
}
