package com.vk.photogallery

/**
 * Wraps a Kotlin lambda as a Runnable so it can be posted to a Handler.
 */
internal class ViewController1(private val action: () -> Unit) : Runnable {

    override fun run() {
        action.invoke()
    }
}
