/*
 * Builds the live screen's Observables. Most go through call from LiveApi, while the video owner
 * and comment likes use their own request classes. Every int or boolean argument travels as text,
 * such as from_group 1 or 0 for createComment. Events and recommended lives resolve author and
 * owner ids against the users and groups that come in the same answer, and each viewer's selected
 * flag comes from its own item.
 */
package com.dalsaza.lite.live.controllers

import com.dalsaza.lite.NewsComment
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.models.VideoOwner
import com.dalsaza.lite.api.video.VideoGetById
import com.dalsaza.lite.api.video.VideoOwnerRequest
import com.vk.api.wall.WallLike
import com.vk.bridges.AuthBridgeHolder
import com.vk.dto.common.VideoFile
import com.vk.dto.live.LiveEventModel
import io.reactivex.Observable

/** The live screen's calls about broadcasts: the video, its comments and events, other broadcasts and viewers. */
object LiveVideoController : VideoGetById.VideoOwnerSource {
    @JvmStatic
    fun getInstance() = this

    /**
     * Only ownerId and videoId carry data here; the other arguments are zeros and empty strings,
     * and this object is passed in as the VideoOwnerSource.
     */
    fun getVideoOwner(ownerId: Int, videoId: Int): Observable<VideoOwner> =
            VideoOwnerRequest(this, 0, 0, "", 0L, ownerId, videoId, "", "", 0L).toUiObservable()

    /** Only the comment's author, or the owner of the video, may delete it. */
    fun deleteComment(ownerId: Int, commentId: Int, authorId: Int): Observable<Boolean> =
            call("video.deleteComment", "owner_id" to ownerId, "comment_id" to commentId, reader = ::isOne)

    /**
     * like false sends the unlike through the same WallLike request, with the type video_comment.
     */
    fun likeComment(like: Boolean, ownerId: Int, commentId: Int): Observable<WallLike.LikeResult> =
            WallLike(like, "video_comment", ownerId, commentId).toUiObservable()

    /** The latest [count] comments, oldest first. */
    fun getComments(videoId: Int, ownerId: Int, count: Int): Observable<List<NewsComment>> =
            call("video.getComments", "owner_id" to ownerId, "video_id" to videoId, "count" to count) { items(it).map(::NewsComment) }

    /** Sends a comment, as the community that owns the video when [fromGroup]; gives its id. */
    fun createComment(ownerId: Int, videoId: Int, text: String, fromGroup: Boolean): Observable<Int> =
            call("video.createComment", "owner_id" to ownerId, "video_id" to videoId, "message" to text,
                    "from_group" to if (fromGroup) 1 else 0) { it.getInt("response") }

    /** The broadcast's events after the first [startFrom], with their authors' names and targets. */
    fun getLiveEvents(ownerId: Int, videoId: Int, startFrom: Int): Observable<List<LiveEventModel>> =
            call("video.getLiveEvents", "owner_id" to ownerId, "video_id" to videoId, "start_from" to startFrom) { json ->
                val (users, groups) = VideoGetById.owners(json)
                // Read once per answer rather than once per event.
                val me = AuthBridgeHolder.get().currentUserId()
                // The answer must have response.items; each item becomes one event, in the
                // server's order.
                items(json).map {
                    // Every event gets ownerId from the request's own argument, not from the item.
                    LiveEventModel(it, ownerId).apply {
                        // users is tried first, then groups. A fromId found among users gives the
                        // user's full name, one found only among groups gives the group's name,
                        // and one found in neither gives an empty string.
                        name = users[fromId]?.fullName ?: groups[fromId]?.name ?: ""
                        // mine is true when the author's id equals the signed-in user's id from
                        // AuthBridgeHolder.
                        mine = fromId == me
                        // Both maps are queried for the target, and whichever has no entry leaves
                        // its field null.
                        targetProfile = users[targetId]
                        targetGroup = groups[targetId]
                    }
                }
            }

    /** The broadcasts running now. */
    fun getRecommended(): Observable<List<VideoOwner>> = call("video.getRecommendedLives") { json ->
        val (users, groups) = VideoGetById.owners(json)
        // Both maps are queried with the same ownerId, and a map with no entry passes null to
        // VideoOwner.
        items(json).map { VideoFile(it) }.map { VideoOwner(it, users[it.ownerId], groups[it.ownerId]) }
    }

    /** Who watches the current user's own broadcast; a viewer already picked out is selected. */
    fun getViewers(ownerId: Int, videoId: Int): Observable<List<UserProfile>> =
            call("video.getLiveViewers", "owner_id" to ownerId, "video_id" to videoId) { json ->
                items(json).map { UserProfile(it).apply { selected = it.optInt("selected") == 1 } }
            }

    /**
     * The response number is passed on as it is, so callers decide what counts as success.
     */
    fun selectViewer(ownerId: Int, videoId: Int, userId: Int): Observable<Int> =
            call("video.selectLiveViewer", "owner_id" to ownerId, "video_id" to videoId, "user_id" to userId) { it.getInt("response") }
}
