/*
 * Runnable wrapper that invokes the given idle action when run.
 */
package com.vk.instantjobs.components.appstate

internal class FunctionRunnable(private val idleAction: () -> Unit) : Runnable {

    override fun run() {
        idleAction()
    }
}
