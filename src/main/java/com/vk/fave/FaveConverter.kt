/*
 * Maps a favable to the values the fave cache keys and indexes its rows by. Only Article and Post
 * are handled: getUniqueKey and getOwnerId throw IllegalArgumentException for anything else.
 */
package com.vk.fave

import com.vk.core.util.TimeUtils
import com.vk.dto.articles.Article
import com.vk.dto.common.Favable
import com.vk.dto.newsfeed.entries.Post
import com.vk.fave.entities.FaveItem
import com.vk.fave.entities.FaveType
import com.vk.fave.entities.WithFaveType

/** What the fave cache stores of a favable: its type, key, owner and, for pages, its url. */
object FaveConverter {

    fun toFaveItem(favable: Favable) = FaveItem(favable, TimeUtils.currentTimeSeconds())

    /**
     * Any favable other than a Post must implement WithFaveType, or the cast throws
     * ClassCastException; a type name matching no FaveType makes byId throw.
     */
    fun toFaveType(favable: Favable) = if (favable is Post) FaveType.POST else FaveType.byId((favable as WithFaveType).type)

    /** "ownerId_id", prefixed with the type name when [withType]. */
    fun getUniqueKey(favable: Favable, withType: Boolean): String {
        val key = when (favable) {
            is Article -> "${favable.ownerId}_${favable.id}"
            is Post -> favable.fullId
            else -> throw IllegalArgumentException("Not a fave entry: $favable")
        }
        // The type id is joined with no separator, so an article typed "article" with owner 5 and
        // id 7 gives "article5_7".
        return if (withType) toFaveType(favable).id + key else key
    }

    /**
     * Only articles carry a url; posts give null.
     */
    fun getUrl(favable: Favable): String? = (favable as? Article)?.url

    fun getOwnerId(favable: Favable): Int = when (favable) {
        is Article -> favable.ownerId
        is Post -> favable.ownerId
        else -> throw IllegalArgumentException("Not a fave entry: $favable")
    }
}
