/*
 * Routes engine events to the chat screen for one peer. Dialog updates push the matching dialog
 * in, cache invalidation reloads from cache, and message or typing failures for this peer reload
 * from the network. Other events are ignored.
 */
package com.vk.im.ui.fragments

import com.vk.im.engine.events.Event
import com.vk.im.engine.events.OnCacheInvalidateEvent
import com.vk.im.engine.events.OnDialogUpdateEvent
import com.vk.im.engine.events.OnMsgFailedEvent
import com.vk.im.engine.events.OnTypingFailedEvent
import com.vk.im.engine.models.Source
import io.reactivex.functions.Consumer

class EventConsumer(private var peerId: Int, private val chatFragment: ChatFragment) : Consumer<Event> {

    override fun accept(event: Event) {

        when (event) {
            is OnDialogUpdateEvent -> {
                val dialogs = event.dialogs

                // Updates that carry no entry for this peer end here.
                val dialog = dialogs[peerId] ?: return

                chatFragment.updateDialog(dialog)
            }
            is OnCacheInvalidateEvent -> chatFragment.reload(Source.CACHE)
            is OnMsgFailedEvent -> if (event.dialogId == peerId) {
                chatFragment.reload(Source.NETWORK)
            }
            is OnTypingFailedEvent -> if (event.dialogId == peerId) {
                chatFragment.reload(Source.NETWORK)
            }
        }
    }
}
