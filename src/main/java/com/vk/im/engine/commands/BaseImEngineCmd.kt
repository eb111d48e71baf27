/*
 * A command returns its result from execute or throws; ImEngine hands either one back to the
 * submitter.
 */
package com.vk.im.engine.commands

import com.vk.im.engine.ImEnvironment

/** A unit of engine work that screens submit to ImEngine; the engine runs [execute] on its queue. */
abstract class BaseImEngineCmd<T> {
    abstract fun execute(env: ImEnvironment): T
}
