/*
 * getBlock turns the counter key "market" into the block "goods" and any other key into null. An
 * event is created with its screen, gets parameters through chained setters, and goes out on send.
 */
package com.vk.profile.tracking

import com.dalsaza.lite.data.Analytics

object CommunityScreenTracker {
    /** The statistics name of a community screen block, by its counter key. */
    fun getBlock(key: String): String? = if (key == "market") "goods" else null
}

/** What the user did on a community screen, sent to the server's statistics. */
class CommunityScreenTrackerEvent(private val screen: String) {
    private val event = Analytics.track("community_screen").addParam("screen", screen).toServer()

    fun setBlock(block: String?) = apply { event.addParam("block", block) }

    fun setType(type: String) = apply { event.addParam("type", type) }

    fun setTargetId(id: String) = apply { event.addParam("target_id", id) }

    fun send() = event.send()
}
