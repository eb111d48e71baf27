/*
 * Keeps events in a plain in-memory map with one growing list per key; an event leaves only
 * through removeEvent.
 */
package com.dalsaza.lite.live.controllers

import com.vk.dto.live.LiveEventModel

/** The live chats' events for the app's run, by broadcast (VideoOwner.id), so a chat opened again shows them. */
object LiveChatController {
    private val events = HashMap<String, MutableList<LiveEventModel>>()

    @JvmStatic
    fun getInstance() = this

    fun addEvent(key: String, event: LiveEventModel) {
        events.getOrPut(key) { ArrayList() }.add(event)
    }

    fun removeEvent(key: String, event: LiveEventModel) {
        events[key]?.remove(event)
    }

    /**
     * Returns a copy, empty for an unknown key, so later adds and removes do not change what the
     * caller holds.
     */
    fun getEvents(key: String): Collection<LiveEventModel> = events[key].orEmpty().toList()
}
