package com.vk.im.engine.commands.etc

import com.vk.api.internal.MethodCall
import com.vk.api.sdk.VKApiResponseParser
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.events.OnProfilesUpdateEvent
import com.vk.im.engine.internal.api_commands.ApiFields
import com.vk.im.engine.internal.api_parsers.UsersParser
import com.vk.im.engine.internal.merge.profiles.ProfilesMergeTask
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.Source
import org.json.JSONException
import org.json.JSONObject

/**
 * The profiles [args] names, read from the storage. From NETWORK the users are loaded (users.get) and
 * stored first, and an OnProfilesUpdateEvent tells of them; from ACTUAL only when one is not stored.
 * Contacts come from the storage only.
 */
class ProfilesGetCmd(private val args: ProfilesInfoGetArgs) : BaseImEngineCmd<ProfilesInfo>() {

    override fun execute(env: ImEnvironment): ProfilesInfo {
        val userIds = args.ids.userIds
        val users = env.storageManager.usersStorageManager
        val load = when (args.source) {
            Source.CACHE -> false
            Source.NETWORK -> true
            Source.ACTUAL -> users.getByIds(userIds).size() < userIds.size()
        }
        if (load && !userIds.isEmpty) {
            val loaded = env.apiManager.execute(MethodCall.Builder()
                    .method("users.get")
                    .param("user_ids", (0 until userIds.size()).joinToString(",") { userIds.get(it).toString() })
                    .param("fields", ApiFields.Account.buildBunchED())
                    .awaitNetwork(args.awaitNetwork)
                    .version("5.93")
                    .build(), VKApiResponseParser { parse(it) })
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

    private fun parse(body: String) = try {
        val users = JSONObject(body).getJSONArray("response")
        ProfilesSimpleInfo().apply {
            for (i in 0 until users.length()) UsersParser.parse(users.getJSONObject(i)).let { this.users.put(it.id, it) }
        }
    } catch (e: JSONException) {
        throw VKApiIllegalResponseException(e)
    }

    override fun toString() = "ProfilesGetCmd(source=${args.source}, users=${args.ids.userIds})"
}
