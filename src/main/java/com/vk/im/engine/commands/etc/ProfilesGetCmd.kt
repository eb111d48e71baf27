/*
 * Loads users' profiles from the server when the source calls for it, merges them into the storage
 * and announces them with OnProfilesUpdateEvent, then always builds the answer by reading the
 * storage again. Users come from the users storage. Contacts are only read from the stored contact
 * list and are never loaded here, so a contact id that is not stored is missing from the result.
 */
package com.vk.im.engine.commands.etc

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.events.OnProfilesUpdateEvent
import com.vk.im.engine.internal.api_commands.ApiFields
import com.vk.im.engine.internal.api_commands.callApi
import com.vk.im.engine.internal.api_parsers.UsersParser
import com.vk.im.engine.internal.merge.profiles.ProfilesMergeTask
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.Source
import org.json.JSONArray

/** The stored profiles [args] names; its users are loaded first for NETWORK, and for ACTUAL when one is not stored. */
class ProfilesGetCmd(private val args: ProfilesInfoGetArgs) : BaseImEngineCmd<ProfilesInfo>() {

    override fun execute(env: ImEnvironment): ProfilesInfo {
        val userIds = args.ids.userIds
        val users = env.storageManager.usersStorageManager
        val load = when (args.source) {
            Source.CACHE -> false
            Source.NETWORK -> true
            // ACTUAL loads only when some id is not stored: with ids 1, 2 and 3 and only 1 and 3
            // stored, 2 < 3, so all three ids are requested again.
            Source.ACTUAL -> users.getByIds(userIds).size() < userIds.size()
        }
        // An empty id list never reaches the server, not even for NETWORK.
        if (load && !userIds.isEmpty) {
            val answer = env.callApi("users.get", "user_ids" to (0 until userIds.size()).joinToString(",") { userIds.get(it).toString() },
                    "fields" to ApiFields.Account.buildBunchED(), awaitNetwork = args.awaitNetwork) as JSONArray
            val loaded = ProfilesSimpleInfo().also { UsersParser.parseAll(answer, it.users) }
            val merged = ProfilesMergeTask(loaded, env.currentTime, false).merge(env)
            env.sendEvent(this, OnProfilesUpdateEvent(args.changerTag, ProfilesInfo(merged)))
        }
        val info = ProfilesSimpleInfo()
        val stored = users.getByIds(userIds)
        for (i in 0 until stored.size()) info.users.put(stored.keyAt(i), stored.valueAt(i))
        env.storageManager.contactsStorageManager.getAll()
                .filter { args.ids.contactIds.contains(it.id) }.forEach { info.contacts.put(it.id, it) }
        return ProfilesInfo(info)
    }
}
