/*
 * One process-wide NotificationCenter carries feed events by id; the post action consumers fire
 * ENTRY_REMOVED and ENTRY_CHANGED through it, and every registered listener receives them.
 */
package com.vk.newsfeed.controllers

/** The feed's shared parts: the centre that tells every screen of changed entries. */
object NewsfeedController {
    /** An entry left the feed (hidden, deleted, reposted from). */
    const val ENTRY_REMOVED = 100

    /** An entry changed: liked, edited. */
    const val ENTRY_CHANGED = 102

    /** An owner's posts are banned from the feed; the owner id is the object. */
    const val OWNER_BANNED = 103

    /** A new own post, to show at the top. */
    const val ENTRY_ADDED = 105

    private val center = NotificationCenter()

    fun notificationCenter() = center
}

/** Hands each event (an id, an int argument and an object) to every listener, on the caller's thread. */
class NotificationCenter {
    fun interface Listener {
        fun onEvent(id: Int, arg: Int, obj: Any)
    }

    private val listeners = ArrayList<Listener>()

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun fire(id: Int, obj: Any) = fireWithArg(id, 0, obj)

    fun fireWithArg(id: Int, arg: Int, obj: Any) {
        // Iterates a copy, so a listener may add or remove listeners during onEvent; a listener
        // added then misses the current event. A listener added twice is called twice.
        ArrayList(listeners).forEach { it.onEvent(id, arg, obj) }
    }
}
