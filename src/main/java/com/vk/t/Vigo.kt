/*
 * start fills stack with a fresh event; onQualityChanged then passes a Vigo$8 built from this and
 * the index to the stack.
 */
package com.vk.t

/** Video quality-of-service stats for one playback session. */
class Vigo {
    val stack = VigoSyncStack<VigoApiEvent>()

    fun start() {
        stack.content = VigoApiEvent(VigoApiEvent.Reporter())
    }

    /** The player switched to quality level [index]. */
    fun onQualityChanged(index: Int) = stack.apply(`Vigo$8`(this, index))
}
