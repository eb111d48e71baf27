/*
 * Each run call invokes the action once, on the calling thread.
 */
package com.vk.photogallery

/**
 * Wraps a Kotlin lambda as a Runnable so it can be posted to a Handler.
 */
internal class LambdaRunnable(private val action: () -> Unit) : Runnable {

    override fun run() {
        action.invoke()
    }
}
