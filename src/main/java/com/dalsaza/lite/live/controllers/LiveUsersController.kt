/*
 * Wraps the ban and hide calls for live chat authors and keeps a local set of banned owner ids, so
 * isBlocked answers without a request. The set starts empty on each run. It is fed by successful
 * ban and unban answers and by every getUser and getGroup answer, so it is only as fresh as the
 * latest of those.
 */
package com.dalsaza.lite.live.controllers

import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.models.Group
import io.reactivex.Observable
import org.json.JSONObject
import java.util.Collections

/** The live chat's calls about authors: the user's ban list (negative ids for communities) and hidden authors (group 0: the user's). */
object LiveUsersController {
    /** Banned owner ids as last heard from the server. */
    private val blocked: MutableSet<Int> = Collections.synchronizedSet(HashSet())

    @JvmStatic
    fun getInstance() = this

    /**
     * The id is added once the call answers, whatever the response number; a failed call leaves
     * the set unchanged.
     */
    fun blockUser(userId: Int): Observable<Int> =
            call("account.ban", "owner_id" to userId) { it.getInt("response") }.doOnNext { blocked.add(userId) }

    fun unblockUser(userId: Int): Observable<Int> =
            call("account.unban", "owner_id" to userId) { it.getInt("response") }.doOnNext { blocked.remove(userId) }

    /**
     * Communities go in by their negated id, so group 42 becomes owner_id -42; the result is true
     * only for a response of 1.
     */
    fun blockGroup(groupId: Int): Observable<Boolean> = blockUser(-groupId).map { it == 1 }

    fun unblockGroup(groupId: Int): Observable<Boolean> = unblockUser(-groupId).map { it == 1 }

    fun unhideUser(userId: Int): Observable<Boolean> = unhideInGroup(0, userId)

    fun unhideInGroup(groupId: Int, userId: Int): Observable<Boolean> =
            call("video.unhideUser", "group_id" to groupId, "user_id" to userId, reader = ::isOne)

    fun isHiddenInGroup(groupId: Int, userId: Int): Observable<Boolean> = hidden(groupId, userId).map { it.isNotEmpty() }

    /** The ids of [userId] that the current user hid: empty, or [userId] alone. */
    fun getHiddenIds(userId: Int): Observable<List<Int>> = hidden(0, userId)

    /**
     * The response array is read as plain ints; because only one id is asked about, a non-empty
     * list means that user is hidden.
     */
    private fun hidden(groupId: Int, userId: Int) = call("video.getHiddenUsers", "group_id" to groupId, "user_ids" to userId) { json ->
        json.getJSONArray("response").let { ids -> (0 until ids.length()).map { ids.getInt(it) } }
    }

    /**
     * Besides building the profile, the answer's blacklisted_by_me flag refreshes the local ban
     * set for userId.
     */
    fun getUser(userId: Int): Observable<UserProfile> =
            call("users.get", "user_ids" to userId, "fields" to "is_friend,blacklisted_by_me") { UserProfile(noteBlocked(first(it), userId)) }

    fun getGroup(groupId: Int): Observable<Group> =
            call("groups.getById", "group_id" to groupId, "fields" to "blacklisted_by_me") { Group(noteBlocked(first(it), -groupId)) }

    /**
     * Group ids are stored negated, so the lookup negates too: group 42 is found as -42.
     */
    fun isBlocked(group: Group) = -group.id in blocked

    fun isBlocked(profile: UserProfile) = profile.uid in blocked

    /**
     * Takes the first object of the response array; an empty array throws.
     */
    private fun first(json: JSONObject) = json.getJSONArray("response").getJSONObject(0)

    private fun noteBlocked(json: JSONObject, id: Int): JSONObject {
        // optInt gives 0 when the field is absent, so such an answer counts as not banned and
        // removes the id.
        if (json.optInt("blacklisted_by_me") == 1) blocked.add(id) else blocked.remove(id)
        return json
    }
}
