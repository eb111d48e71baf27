/*
 * Keeps one process-wide bridge to the host app, which exposes the activity class used for
 * sharing.
 */
package com.vk.im.ui.bridges

/** What the messenger needs from the app around it. */
class ImBridge(private val activities: Activities) {
    fun getActivities(): Activities = activities

    /** The app's activities the messenger opens. */
    class Activities(private val shareActivityClass: Class<*>) {
        /** The activity that sends shared content to a conversation. */
        fun getShareActivityClass(): Class<*> = shareActivityClass
    }
}

/** Hands out the bridge, which the Application sets at start. */
object ImBridgeHolder {
    /**
     * lateinit: calling get before set throws, and a later set replaces the bridge.
     */
    private lateinit var bridge: ImBridge

    @JvmStatic
    fun set(bridge: ImBridge) {
        this.bridge = bridge
    }

    @JvmStatic
    fun get(): ImBridge = bridge
}
