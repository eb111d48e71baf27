/*
 * Part of the API server stand-in (see ApiServer): live broadcasts (videos, comments, events, viewers,
 * hidden chat authors), the current user's ban list and the sticker store's count of new items.
 */
package com.vk.api.server

import org.json.JSONArray
import org.json.JSONObject

class LiveSection(server: ApiServer) : ApiSection(server) {
    /** Videos by "owner_video", in the API's video shape; a broadcast has live_status "started" or "upcoming". */
    val videos = LinkedHashMap<String, JSONObject>()
    /** Each video's comments, oldest first. */
    val comments = HashMap<String, MutableList<JSONObject>>()
    /** Each broadcast's events, oldest first; an event's id is its place in the list, from 1. */
    val events = HashMap<String, MutableList<JSONObject>>()
    val viewers = HashMap<String, MutableSet<Int>>()
    /** The viewers each broadcast's owner picked out. */
    val selected = HashMap<String, MutableSet<Int>>()
    /** Chat authors hidden by a community (its id) or by the current user (0). */
    val hidden = HashMap<Int, MutableSet<Int>>()
    /** Reports as "type owner_item reason". */
    val reports = ArrayList<String>()
    var newStickers = 0
    private var lastCommentId = 0

    init {
        addVideo(-1, 1, "City News live", "started")
        addVideo(2, 2, "Evening stream", "started")
        addVideo(3, 3, "Tomorrow's show", "upcoming")
        addComment(-1, 1, 2, "Hello everyone")
        addComment(-1, 1, 3, "Great stream")
        method("video.get") { call ->
            // By "videos" ids, or a page of an owner's videos with their total as the count.
            val all = if ("videos" in call.params) call.string("videos").split(',').mapNotNull { videos[it.split('_').take(2).joinToString("_")] }
            else videos.values.filter { it.getInt("owner_id") == call.int("owner_id") }
            val found = if ("videos" in call.params) all else all.drop(call.optInt("offset")).take(call.optInt("count", 100))
            extended(found, found.map { it.getInt("owner_id") }).put("count", all.size)
        }
        method("video.getComments") { call ->
            val likes = server.section<LikesSection>()
            val list = comments.getValue(key(call)).takeLast(call.optInt("count", 20))
                    .map { JSONObject(it.toString()).put("likes", likes.likesOf("video_comment", call.int("owner_id"), it.getInt("id"))) }
            JSONObject().put("count", list.size).put("items", JSONArray(list))
        }
        method("video.createComment") { call ->
            val ownerId = call.int("owner_id")
            // A community's admin may write as the community.
            val from = if (call.optInt("from_group") == 1 && ownerId < 0 && isMine(ownerId)) ownerId else ApiServer.CURRENT_USER_ID
            addComment(ownerId, call.int("video_id"), from, call.string("message")).getInt("id")
        }
        method("video.deleteComment") { call ->
            val (key, comment) = findComment(call)
            if (comment.getInt("from_id") != ApiServer.CURRENT_USER_ID && !isMine(call.int("owner_id"))) throw ApiError(15, "Access denied")
            comments.getValue(key).remove(comment)
        }
        method("video.reportComment") { call -> findComment(call).let { reports.add("video_comment ${call.int("owner_id")}_${call.int("comment_id")} ${call.optInt("reason")}") } }
        method("video.getLiveEvents") { call ->
            val key = key(call)
            if (viewers.getOrPut(key) { LinkedHashSet() }.add(ApiServer.CURRENT_USER_ID)) addEvent(key, "join", ApiServer.CURRENT_USER_ID)
            val list = events.getValue(key).drop(call.optInt("start_from"))
            extended(list, list.flatMap { listOf(it.getInt("from_id"), it.optInt("target_id")) })
        }
        method("video.getRecommendedLives") {
            val found = videos.values.filter { it.optString("live_status") == "started" }
            extended(found, found.map { it.getInt("owner_id") })
        }
        method("video.getLiveViewers") { call ->
            val key = ownKey(call)
            val list = viewers[key].orEmpty().mapNotNull { users()[it] }.map {
                JSONObject(it.toString()).put("selected", if (it.getInt("id") in selected[key].orEmpty()) 1 else 0)
            }
            JSONObject().put("count", list.size).put("items", JSONArray(list))
        }
        method("video.selectLiveViewer") { call ->
            val key = ownKey(call)
            val id = call.int("user_id")
            if (id !in viewers[key].orEmpty()) throw ApiError.param("user_id")
            selected.getOrPut(key) { LinkedHashSet() }.add(id)
        }
        method("video.getHiddenUsers") { call ->
            JSONArray(call.optInts("user_ids").orEmpty().filter { it in hidden[call.optInt("group_id")].orEmpty() })
        }
        method("video.unhideUser") { call -> hidden[call.optInt("group_id")]?.remove(call.int("user_id")) == true }
        method("account.ban") { call -> owner(call).put("blacklisted_by_me", 1).let { true } }
        method("account.unban") { call -> owner(call).remove("blacklisted_by_me") != null }
        method("store.getNewItemsCount") { newStickers }
    }

    fun addVideo(ownerId: Int, id: Int, title: String, liveStatus: String): JSONObject {
        val video = JSONObject().put("id", id).put("owner_id", ownerId).put("title", title).put("live_status", liveStatus)
        videos["${ownerId}_$id"] = video
        comments["${ownerId}_$id"] = ArrayList()
        events["${ownerId}_$id"] = ArrayList()
        return video
    }

    /** A comment, with its "comment" event when the video is a broadcast. */
    fun addComment(ownerId: Int, videoId: Int, fromId: Int, text: String): JSONObject {
        val key = "${ownerId}_$videoId"
        val comment = JSONObject().put("id", ++lastCommentId).put("from_id", fromId).put("text", text).put("date", now())
        (comments[key] ?: throw ApiError(100, "Invalid video")).add(comment)
        addEvent(key, "comment", fromId).put("comment_id", comment.getInt("id")).put("text", text)
        return comment
    }

    /** A live event of [type]: "comment", "join", "video" (with "video"), or "action" (with "target_id", maybe "image"). */
    fun addEvent(key: String, type: String, fromId: Int): JSONObject {
        val list = events.getValue(key)
        return JSONObject().put("id", list.size + 1).put("type", type).put("from_id", fromId).put("date", now()).also { list.add(it) }
    }

    private fun now() = System.currentTimeMillis() / 1000

    private fun users() = server.section<UsersSection>().users

    private fun isMine(ownerId: Int) = ownerId == ApiServer.CURRENT_USER_ID ||
            ownerId < 0 && server.section<GroupsSection>().groups[-ownerId]?.optInt("is_admin") == 1

    private fun key(call: ApiCall) = "${call.int("owner_id")}_${call.int("video_id")}".takeIf { it in videos } ?: throw ApiError(100, "Invalid video")

    /** The key of a broadcast of the current user's own; another's gives error 15. */
    private fun ownKey(call: ApiCall) = key(call).also { if (!isMine(call.int("owner_id"))) throw ApiError(15, "Access denied") }

    private fun findComment(call: ApiCall): Pair<String, JSONObject> {
        val id = call.int("comment_id")
        return comments.entries.filter { it.key.startsWith("${call.int("owner_id")}_") }
                .firstNotNullOfOrNull { e -> e.value.find { it.getInt("id") == id }?.let { e.key to it } }
                ?: throw ApiError(100, "Invalid comment")
    }

    private fun owner(call: ApiCall): JSONObject = call.int("owner_id").let {
        (if (it > 0) users()[it] else server.section<GroupsSection>().groups[-it]) ?: throw ApiError.param("owner_id")
    }

    private fun extended(items: List<JSONObject>, ids: Collection<Int>): JSONObject {
        val groups = server.section<GroupsSection>().groups
        return JSONObject().put("count", items.size).put("items", JSONArray(items))
                .put("profiles", JSONArray(ids.filter { it > 0 }.distinct().mapNotNull { users()[it] }))
                .put("groups", JSONArray(ids.filter { it < 0 }.distinct().mapNotNull { groups[-it] }))
    }
}
