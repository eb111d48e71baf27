/*
 * Reading content and apply share one lock, so a handler's read and replace runs whole; assigning
 * content directly takes no lock.
 */
package com.vk.t

/** Holds one value that handlers replace in turn, one at a time. */
class VigoSyncStack<T> {
    var content: T? = null
        @Synchronized get

    interface ContentHandler<T> {
        fun process(content: T?): T?
    }

    @Synchronized
    fun apply(handler: ContentHandler<T>) {
        content = handler.process(content)
    }
}
