/*
 * Three feed actions that answer with a boolean: hiding an owner's posts, ignoring one entry, and
 * unsubscribing from an item's updates. Each turns app-side values into the API's parameters. The
 * sign of an owner id picks users or groups, and an entry's class or type constant picks the item
 * type string.
 */
package com.dalsaza.lite.api.newsfeed

import com.vk.api.base.BooleanRequest
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Photos
import com.vk.dto.newsfeed.entries.Post
import com.vk.dto.newsfeed.entries.Videos

/** Hides the user's ([ownerId] > 0) or community's posts from the feed (newsfeed.addBan). */
class NewsfeedAddBan(ownerId: Int, ref: String?, trackCode: String?) : BooleanRequest("newsfeed.addBan") {
    init {
        // The sign picks the list and the absolute value is sent: -5 goes as group_ids=5, 5 as
        // user_ids=5, and 0 as group_ids=0.
        param(if (ownerId > 0) "user_ids" else "group_ids", Math.abs(ownerId))
        param("ref", ref)
        param("track_code", trackCode)
    }
}

/** Tells the feed the user is not interested in the entry (newsfeed.ignoreItem). */
class NewsfeedIgnoreItem(entry: NewsEntry, ref: String?) : BooleanRequest("newsfeed.ignoreItem") {
    init {
        // Throws for entries that canIgnore rejects, so callers check it first.
        val (type, ownerId, itemId) = target(entry)!!
        param("type", type)
        param("owner_id", ownerId)
        param("item_id", itemId)
        param("ref", ref)
    }

    companion object {
        /** Posts, photos and videos can be ignored. */
        fun canIgnore(entry: NewsEntry) = target(entry) != null

        private fun target(entry: NewsEntry): Triple<String, Int, Int>? = when (entry) {
            is Post -> Triple("wall", entry.ownerId, entry.postId)
            is Photos -> Triple("photo", entry.ownerId, entry.itemId)
            is Videos -> entry.first()?.videoFile?.let { Triple("video", it.ownerId, it.videoId) }
            else -> null
        }
    }
}

/** Stops the feed's updates of an item; [type] is the entry's kind, sent as the API's name. */
class NewsfeedUnsubscribe(ownerId: Int, itemId: Int, type: Int) : BooleanRequest("newsfeed.unsubscribe") {
    init {
        param("type", when (type) {
            NewsEntry.TYPE_PHOTOS -> "photo"
            NewsEntry.TYPE_VIDEOS -> "video"
            else -> "post"
        })
        param("owner_id", ownerId)
        param("item_id", itemId)
    }
}
