/*
 * Models a wall post read from the API. parse builds the post, its flag bits, counters, repost
 * chain and extras from one JSON object, and looks authors up in an owner map. writeTo and CREATOR
 * carry only ids, date, text, author and the fave flag, so a post read back from a stream has no
 * attachments, default flags and counters, and no extras.
 */
package com.vk.dto.newsfeed.entries

import android.util.SparseArray
import com.dalsaza.lite.NewsComment
import com.dalsaza.lite.attachments.DocumentAttachment
import com.dalsaza.lite.attachments.PhotoAttachment
import com.dalsaza.lite.attachments.PodcastAttachment
import com.dalsaza.lite.attachments.VideoAttachment
import com.vk.api.wall.objects
import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment
import com.vk.dto.common.Favable
import com.vk.dto.common.Image
import com.vk.dto.common.VideoFile
import com.vk.dto.newsfeed.Likable
import com.vk.dto.newsfeed.Ownable
import com.vk.dto.newsfeed.Owner
import com.vk.dto.newsfeed.WithAttachments
import com.vk.dto.photo.Photo
import org.json.JSONObject

/** A wall post on the wall [ownerId] by [author]; its hash code is the object's own, as a running like request is keyed by it. */
class Post(
        val postId: Int,
        val ownerId: Int,
        val date: Int,
        var text: String,
        val author: Owner,
        private val attachmentList: List<Attachment> = emptyList(),
        val flags: Flags = Flags()
) : NewsEntry(), Likable, Ownable, WithAttachments, Favable, Serializer.StreamParcelable {
    override val type get() = TYPE_POST
    override val linkPath get() = "wall$fullId"
    /**
     * Owner -1 and post 5 give "-1_5", so linkPath reads "wall-1_5".
     */
    val fullId get() = "${ownerId}_$postId"

    /** "post", "copy", "reply", "topic", "market"... */
    var postType: String? = null
    override var isLiked = false
    override var likesCount = 0
    override var repostsCount = 0
    var commentsCount = 0
    var isFavorite = false
    var isMarkedAsAd = false
    var isCommentable = true
    var repostedPost: Post? = null

    /** The post whose content this one shows: the reposted original. */
    val repost: Post? get() = repostedPost
    var signer: Owner? = null

    /** The background picture a short text is shown on. */
    var poster: String? = null
    var sourceInfo: SourceInfo? = null
    var linkInfo = LinkInfo(null)
    var trackData: TrackData? = null
    var activity: Activity? = null
    var easyPromote: EasyPromote? = null
    var cut = Cut(false, false, 0)
    var platform: Source.Platform? = null

    override fun getOwner() = author

    override fun getAttachments() = attachmentList

    override fun isFaved() = isFavorite

    override fun setExplicit(faved: Boolean) {
        isFavorite = faved
    }

    /** The fave cache's copy: ids, date, text, author and the fave flag. */
    override fun writeTo(s: Serializer) {
        s.writeInt(postId)
        s.writeInt(ownerId)
        s.writeInt(date)
        s.writeString(text)
        s.writeStreamParcelable(author)
        // CREATOR reads the fave int last too; a field added here must be read at the same place.
        s.writeInt(if (isFavorite) 1 else 0)
    }

    /** The same post under another id and date, with flags of its own. */
    fun copy(postId: Int = this.postId, date: Int = this.date) =
            Post(postId, ownerId, date, text, author, attachmentList, Flags(flags.value)).also {
                // Only these three extras carry over. The Flags is a fresh object with the same
                // value, so flag changes on the copy leave this post alone; attachments and the
                // reposted post are shared, and counters start at zero.
                it.postType = postType
                it.repostedPost = repostedPost
                it.signer = signer
            }

    class Flags(var value: Int = 0) {
        /**
         * Kotlin binds the infix and tighter than !=, so this tests (value and flag) != 0; value
         * 1024 with FLAG_PINNED gives true.
         */
        fun has(flag: Int) = value and flag != 0

        fun set(flag: Int, on: Boolean) {
            // Turning a flag on ORs its bit in, and turning it off clears the bit with the inverse
            // mask. Value 1024 with FLAG_PINNED turned off becomes 0, and setting a bit that is
            // already set changes nothing.
            value = if (on) value or flag else value and flag.inv()
        }
    }

    /** The community or user the post came through, when it is not the wall's owner. */
    class SourceInfo(val ownerId: Int, val ownerName: String?)

    class LinkInfo(val url: String?)

    /** What the feed's statistics report with the post: its track code and place in the list. */
    class TrackData(val trackCode: String?) {
        private var position = -1

        fun setPosition(position: Int) {
            this.position = position
        }

        fun getPosition() = position
    }

    /** Friends' activity shown over the post: [TYPE_LIKES] with their [photos], or a comment. */
    class Activity(val type: Int, val text: String?, val photos: List<String>?, val comments: List<NewsComment>?) {
        companion object {
            const val TYPE_LIKES = 1
        }
    }

    /** The state of an own post's paid promotion (3 checked ... 7 finished). */
    class EasyPromote(val status: Int, val unionId: Int)

    /** Whether the post shows only its first [attachmentsLimit] attachments until expanded. */
    class Cut(val isEnabled: Boolean, val isCollapsed: Boolean, val attachmentsLimit: Int)

    object Source {
        enum class Platform { android, iphone, ipad, wphone, windows, instagram, prisma }
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<Post>() {
            // Reads in writeTo's order, with arguments taken left to right. Attachments and flags
            // take their defaults, and the fave int is read last, after the post is built.
            override fun createFromSerializer(s: Serializer) = Post(s.readInt(), s.readInt(), s.readInt(), s.readString(),
                    s.readStreamParcelable<Owner>(Owner::class.java.classLoader)).also { it.isFavorite = s.readInt() == 1 }

            override fun newArray(size: Int) = arrayOfNulls<Post>(size)
        }

        /**
         * Each flag is a single bit, so the value is their sum: pinned and subscribed together
         * give 525312.
         */
        const val FLAG_PINNED = 1024
        const val FLAG_COMMENTS_CLOSABLE = 33554432
        const val FLAG_SUBSCRIBED = 524288

        /** Reads a post of the API; [owners] are the users and communities of the answer by id. */
        @JvmStatic
        fun parse(json: JSONObject, owners: Map<Int, Owner>): Post {
            // An object without owner_id falls back to source_id; with neither key, the wall owner
            // is 0.
            val ownerId = json.optInt("owner_id", json.optInt("source_id"))
            // An owner missing from the map becomes an Owner with a null name, so author and
            // signer are never null here.
            val owner = { id: Int -> owners[id] ?: Owner(id, null) }
            // A missing comments object becomes an empty one, so the count reads 0 and can_post
            // takes its default of 1.
            val comments = json.optJSONObject("comments") ?: JSONObject()
            val flags = Flags()
            flags.set(FLAG_PINNED, json.optInt("is_pinned") == 1)
            flags.set(FLAG_COMMENTS_CLOSABLE, comments.optInt("can_close") == 1)
            flags.set(FLAG_SUBSCRIBED, json.optInt("is_subscribed") == 1)
            val attachments = json.optJSONArray("attachments").objects()
            // The id falls back to post_id, and the author falls back to the wall owner when
            // from_id is missing.
            val post = Post(json.optInt("id", json.optInt("post_id")), ownerId, json.optInt("date"), json.optString("text"),
                    owner(json.optInt("from_id", ownerId)), parseAttachments(attachments, owners), flags)
            post.postType = json.optString("post_type", "post")
            json.optJSONObject("likes")?.let {
                post.likesCount = it.optInt("count")
                post.isLiked = it.optInt("user_likes") == 1
            }
            post.repostsCount = json.optJSONObject("reposts")?.optInt("count") ?: 0
            post.commentsCount = comments.optInt("count")
            post.isCommentable = comments.optInt("can_post", 1) == 1
            post.isFavorite = json.optBoolean("is_favorite")
            post.isMarkedAsAd = json.optInt("marked_as_ads") == 1
            // Only the first copy_history element is parsed, recursively with the same owners, so
            // a repost of a repost becomes a chain of repostedPost links.
            post.repostedPost = json.optJSONArray("copy_history")?.optJSONObject(0)?.let { parse(it, owners) }
            // has is checked first because getInt throws on a missing key.
            if (json.has("signer_id")) post.signer = owner(json.getInt("signer_id"))
            post.trackData = TrackData(json.optString("track_code", null))
            json.optJSONObject("activity")?.let { a ->
                val photos = a.optJSONArray("photos")
                // Comments are never read from JSON and stay null. photos is null without a photos
                // array; otherwise it lists the array's strings in order.
                post.activity = Activity(a.optInt("type"), a.optString("text", null),
                        photos?.let { List(it.length()) { i -> it.getString(i) } }, null)
            }
            json.optJSONObject("easy_promote")?.let { post.easyPromote = EasyPromote(it.optInt("status"), it.optInt("union_id")) }
            val platform = json.optJSONObject("post_source")?.optString("platform")
            // The platform text must equal an enum name exactly, so an unknown or missing platform
            // leaves null.
            post.platform = Source.Platform.values().firstOrNull { it.name == platform }
            // Only the first link attachment counts, and getJSONObject throws when that attachment
            // has no link object.
            attachments.firstOrNull { it.optString("type") == "link" }
                    ?.let { post.linkInfo = LinkInfo(it.getJSONObject("link").optString("url", null)) }
            return post
        }

        private fun parseAttachments(list: List<JSONObject>, owners: Map<Int, Owner>): List<Attachment> = list.mapNotNull { a ->
            val body = a.optJSONObject(a.optString("type")) ?: JSONObject()
            // mapNotNull drops the null from an unknown type, so the result can be shorter than
            // the JSON array. A podcast gets the owners copied into a SparseArray.
            when (a.optString("type")) {
                "photo" -> PhotoAttachment(Photo(body))
                "video" -> VideoAttachment(VideoFile(body))
                "doc" -> DocumentAttachment(body.optString("title"),
                        body.optJSONObject("preview")?.optJSONObject("photo")?.let { Image(it.optJSONArray("sizes")) })
                "podcast" -> PodcastAttachment.fromJson(body, SparseArray<Owner>().apply { owners.forEach { (id, o) -> put(id, o) } })
                else -> null
            }
        }
    }
}
