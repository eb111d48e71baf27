/* Part of the API server stand-in (see ApiServer): the newsfeed section, the user's feed built from the walls. */
package com.vk.api.server

import org.json.JSONArray
import org.json.JSONObject

class NewsfeedSection(server: ApiServer) : ApiSection(server) {
    /** Owners whose posts the feed leaves out: users by positive, communities by negative id. */
    val bans = HashSet<Int>()

    /** Items the feed leaves out, "type:ownerId_itemId": ignored ones and those unsubscribed from. */
    val hidden = HashSet<String>()

    init {
        method("newsfeed.get") { call ->
            val wall = server.section<WallSection>()
            val shown = wall.posts.filter {
                it.getInt("owner_id") !in bans && it.getInt("from_id") !in bans && "wall:${it.getInt("owner_id")}_${it.getInt("id")}" !in hidden
            }.sortedByDescending { it.getInt("date") }
            val offset = call.optInt("start_from")
            val page = shown.drop(offset).take(call.optInt("count", 50)).map { post ->
                wall.view(post).put("type", "post").put("source_id", post.getInt("owner_id")).put("post_id", post.getInt("id")).also(::addActivity)
            }
            val items = if (offset == 0 && page.isNotEmpty()) page.take(1) + recommendations() + page.drop(1) else page
            // In this stub next_from is the count of items already given, and start_from is read
            // back as that number, whereas the API's next_from is an opaque string to be passed
            // back unchanged.
            wall.extended(items).put("next_from", (offset + page.size).toString())
        }
        method("newsfeed.addBan") { call ->
            val ids = call.optInts("user_ids").orEmpty() + call.optInts("group_ids").orEmpty().map { -it }
            val users = server.section<UsersSection>().users
            val groups = server.section<GroupsSection>().groups
            if (ids.isEmpty() || ids.any { if (it > 0) it !in users || it == ApiServer.CURRENT_USER_ID else -it !in groups }) {
                throw ApiError.param("user_ids")
            }
            bans.addAll(ids)
            true
        }
        method("newsfeed.ignoreItem") { call -> hidden.add(item(call)); true }
        method("newsfeed.unsubscribe") { call -> hidden.add(item(call)); true }
    }

    /**
     * People the user may know: the users other than the user whose posts the feed shows, each with the
     * URLs of the photos they posted, whether the user follows them and whether the address book has them.
     */
    private fun recommendations(): JSONObject {
        val wall = server.section<WallSection>()
        val contacts = server.section<AccountSection>().contacts.map { it.optInt("user_id") }
        return JSONObject().put("type", "friends_recomm").put("profiles", JSONArray(server.section<UsersSection>().users
                .filter { it.key != ApiServer.CURRENT_USER_ID && it.key !in bans }.map { (id, user) ->
                    val photos = wall.posts.filter { it.getInt("from_id") == id }.flatMap { WallSection.objects(it.optJSONArray("attachments")) }
                            .mapNotNull { it.optJSONObject("photo")?.getJSONArray("sizes")?.getJSONObject(0)?.getString("url") }
                    JSONObject(user.toString()).put("photos", JSONArray(photos)).put("is_subscribed", if (id in wall.subscriptions) 1 else 0)
                            .put("contact_status", if (id in contacts) 1 else 0)
                }))
    }

    /** A post is "wall" or "post" and must exist; photos and videos are kept by other sections. */
    private fun item(call: ApiCall): String {
        val id = "${call.int("owner_id")}_${call.int("item_id")}"
        val type = call.string("type")
        if (type != "wall" && type != "post") return "$type:$id"
        server.section<WallSection>().find(id)
        return "wall:$id"
    }

    /** Friends who like the post show over it: their names and photos. */
    private fun addActivity(post: JSONObject) {
        val users = server.section<UsersSection>().users
        val friends = server.section<LikesSection>().likers("post", post.getInt("owner_id"), post.getInt("id"))
                .filter { it != ApiServer.CURRENT_USER_ID }.mapNotNull { users[it] }
        if (friends.isEmpty()) return
        val names = friends.joinToString { it.getString("first_name") + " " + it.getString("last_name") }
        post.put("activity", JSONObject().put("type", 1).put("text", "$names liked this")
                .put("photos", JSONArray(friends.map { it.optString("photo_100") })))
    }
}
