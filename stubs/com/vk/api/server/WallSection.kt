/* Part of the API server stand-in (see ApiServer): the wall section, the walls' posts, their comments and subscriptions. */
package com.vk.api.server

import org.json.JSONArray
import org.json.JSONObject

class WallSection(server: ApiServer) : ApiSection(server) {
    /** Posts in the order made, in the API's shape: id, owner_id, from_id, date (seconds), text...; LikesSection keeps their likes. */
    val posts = ArrayList<JSONObject>()

    /** Each post's comments by "ownerId_postId", oldest first. */
    val comments = HashMap<String, MutableList<JSONObject>>()

    /** Owners whose new posts the user is told of. */
    val subscriptions = HashSet<Int>()
    private var nextId = 10

    init {
        val now = now()
        add(-1, -1, "The city park opens again on Saturday.", now - 7200).put("attachments", JSONArray()
                .put(JSONObject().put("type", "photo").put("photo", JSONObject().put("id", 5).put("owner_id", -1)
                        .put("sizes", JSONArray().put(JSONObject().put("url", "").put("width", 640).put("height", 480))))))
        val trip = add(2, 2, "Back from the mountains!", now - 3600)
        comments[id(trip)] = mutableListOf(JSONObject().put("id", 1).put("from_id", 3).put("text", "Great view!").put("date", now))
        add(ApiServer.CURRENT_USER_ID, ApiServer.CURRENT_USER_ID, "My first post here", now - 600)
                .put("easy_promote", JSONObject().put("status", 4).put("union_id", 7))
        add(3, 3, "Worth a visit", now - 60).put("copy_history", JSONArray().put(posts[0]))
        method("wall.post") { call ->
            val post = add(call.optInt("owner_id", ApiServer.CURRENT_USER_ID), ApiServer.CURRENT_USER_ID, call.string("message"), now())
            JSONObject().put("post_id", post.getInt("id"))
        }
        method("wall.getById") { call -> extended(call.string("posts").split(',').map { view(find(it)) }) }
        method("wall.edit") { call ->
            val post = own(call).put("text", call.optString("message") ?: "")
            val kept = call.optString("attachments")?.split(',')
            if (kept != null) post.put("attachments", JSONArray(objects(post.optJSONArray("attachments")).filter {
                val body = it.getJSONObject(it.getString("type"))
                it.getString("type") + body.getInt("owner_id") + "_" + body.getInt("id") in kept
            }))
            true
        }
        method("wall.delete") { call -> posts.remove(own(call)) }
        method("wall.closeComments") { call -> own(call).put("comments_closed", true); true }
        method("wall.openComments") { call -> own(call).remove("comments_closed"); true }
        method("wall.pin") { call -> pin(call, true) }
        method("wall.unpin") { call -> pin(call, false) }
        method("wall.repost") { call ->
            val original = find(call.string("object").removePrefix("wall"))
            original.put("reposted_by", (original.optJSONArray("reposted_by") ?: JSONArray()).put(ApiServer.CURRENT_USER_ID))
            val copy = add(ApiServer.CURRENT_USER_ID, ApiServer.CURRENT_USER_ID, call.optString("message") ?: "", now())
                    .put("copy_history", JSONArray().put(original))
            // The answer has only success and post_id, whereas the API also gives reposts_count
            // and likes_count.
            JSONObject().put("success", 1).put("post_id", copy.getInt("id"))
        }
        method("wall.subscribe") { call -> subscriptions.add(owner(call)); true }
        method("wall.unsubscribe") { call -> subscriptions.remove(owner(call)); true }
        method("wall.getComments") { call ->
            val list = comments[id(post(call))].orEmpty().map { it.put("likes", server.section<LikesSection>().likesOf("comment", post(call).getInt("owner_id"), it.getInt("id"))) }
            extended(list).put("count", list.size)
        }
    }

    fun add(ownerId: Int, fromId: Int, text: String, date: Int): JSONObject = JSONObject().put("id", nextId++)
            .put("owner_id", ownerId).put("from_id", fromId).put("text", text).put("date", date).also { posts.add(it) }

    /** The post "ownerId_postId"; error 100 when there is none. */
    fun find(id: String): JSONObject = posts.firstOrNull { id(it) == id } ?: throw ApiError(100, "Post not found: $id")

    fun post(call: ApiCall) = find("${call.int("owner_id")}_${call.int("post_id")}")

    /** The post as the API shows it to the user: with likes, reposts and comment counts. */
    fun view(post: JSONObject): JSONObject {
        val closed = post.optBoolean("comments_closed")
        val own = post.getInt("owner_id") == ApiServer.CURRENT_USER_ID
        return JSONObject(post.toString()).put("likes", server.section<LikesSection>().likesOf("post", post.getInt("owner_id"), post.getInt("id")))
                .put("reposts", JSONObject().put("count", post.optJSONArray("reposted_by")?.length() ?: 0))
                .put("comments", JSONObject().put("count", comments[id(post)].orEmpty().size).put("can_post", if (closed) 0 else 1)
                        .put("can_close", if (own && !closed) 1 else 0))
                .put("is_subscribed", if (post.getInt("owner_id") in subscriptions) 1 else 0)
    }

    /** [items] with the users and communities they name, as an extended answer. */
    fun extended(items: List<JSONObject>): JSONObject {
        val ids = HashSet<Int>()
        fun collect(o: JSONObject) {
            listOf("owner_id", "from_id").forEach { if (o.has(it)) ids.add(o.getInt(it)) }
            objects(o.optJSONArray("copy_history")).forEach(::collect)
        }
        items.forEach(::collect)
        val users = server.section<UsersSection>().users
        val groups = server.section<GroupsSection>().groups
        return JSONObject().put("items", JSONArray(items)).put("profiles", JSONArray(ids.mapNotNull { users[it] }))
                .put("groups", JSONArray(ids.mapNotNull { groups[-it] }))
    }

    private fun id(post: JSONObject) = "${post.getInt("owner_id")}_${post.getInt("id")}"

    /** A post the user may change: on their wall or written by them; error 15 otherwise. */
    private fun own(call: ApiCall) = post(call).also {
        if (ApiServer.CURRENT_USER_ID != it.getInt("owner_id") && ApiServer.CURRENT_USER_ID != it.getInt("from_id")) throw ApiError(15, "Access denied")
    }

    private fun pin(call: ApiCall, pinned: Boolean): Boolean {
        val post = own(call)
        posts.filter { it.getInt("owner_id") == post.getInt("owner_id") }.forEach { it.remove("is_pinned") }
        if (pinned) post.put("is_pinned", 1)
        return true
    }

    /** An existing user or community other than the user; error 100 otherwise. */
    private fun owner(call: ApiCall): Int {
        val id = call.int("owner_id")
        val known = if (id > 0) server.section<UsersSection>().users.containsKey(id) else server.section<GroupsSection>().groups.containsKey(-id)
        if (!known || id == ApiServer.CURRENT_USER_ID) throw ApiError.param("owner_id")
        return id
    }

    private fun now() = (System.currentTimeMillis() / 1000).toInt()

    companion object {
        fun objects(array: JSONArray?): List<JSONObject> = List(array?.length() ?: 0) { array!!.getJSONObject(it) }
    }
}
