/*
 * Loads contact profiles from the local cache, from the network, or from the network only when the
 * cache is stale. The network path requests the contact list, drops the current member's own
 * contacts, merges the result into storage and publishes an update event. It then marks contacts
 * as synced and re-reads the cache. As a result, every source returns the list built by
 * loadCached.
 */
package com.vk.im.engine.commands.contacts

import com.vk.api.internal.MethodCall
import com.vk.core.extensions.toList
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.events.OnProfilesUpdateEvent
import com.vk.im.engine.internal.api_commands.ApiFields
import com.vk.im.engine.internal.api_parsers.ContactsParser
import com.vk.im.engine.internal.merge.profiles.ProfilesMergeTask
import com.vk.im.engine.models.Profile
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.users.User
import com.vk.im.engine.utils.collection.IntArrayList
import com.vk.im.engine.utils.collection.toIntCollection

/**
 * Class to load information about all contacts
 */
class ContactsGetAllCmd(
        private val source: Source,
        private val awaitNetwork: Boolean = true,
        private val changerTag: Any? = null) : BaseImEngineCmd<List<Profile>>() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContactsGetAllCmd) return false

        return source == other.source &&
                awaitNetwork == other.awaitNetwork &&
                changerTag == other.changerTag
    }

    override fun hashCode(): Int {
        var result = source.hashCode()
        result = 31 * result + (if (awaitNetwork) 1 else 0)
        result = 31 * result + (changerTag?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ContactsGetAllCmd(source=$source, awaitNetwork=$awaitNetwork, changerTag=$changerTag)"
    }

    /**
     * Matching ids are collected first and removed afterwards, so the size()/valueAt index loop is
     * not disturbed by removals. Contacts whose userId is null are kept.
     */
    private fun removeContactsOfUser(result: ProfilesSimpleInfo, userId: Int) {
        IntArrayList().apply {
            val contacts = result.updateContactsRaw
            for (i in 0 until contacts.size()) {
                val contact = contacts.valueAt(i)
                if (contact.userId?.equals(userId) == true) {
                    add(contact.id)
                }
            }
            forEach { result.updateContactsRaw.remove(it) }
        }
    }

    /**
     * The order of steps matters: the cache must hold the merged data before loadCached runs at
     * the end.
     */
    private fun loadNetwork(env: ImEnvironment): List<Profile> {
        val apiCmd = MethodCall.Builder()
                .version("5.93")
                .awaitNetwork(awaitNetwork)
                .method("account.getContactList")
                .param("device_id", env.deviceId)
                .param("extended", "1")
                .param("fields", ApiFields.Account.buildBunchED())
                .build()
        // The parser returns mutable ProfilesSimpleInfo, which removeContactsOfUser edits in place
        // before the merge.
        val result = env.apiManager.execute(apiCmd, ContactsParser)

        // delete the contacts of the account's own user
        removeContactsOfUser(result, env.member.id)

        // The merge is stamped with env.currentTime, which loadActual later compares against
        // contactsMaxAge.
        val upToDateResult = ProfilesMergeTask(result, env.currentTime, true).merge(env)

        // notify subscribers about the updated contact profiles
        env.sendEvent(this, OnProfilesUpdateEvent(
                changerTag = changerTag,
                info = ProfilesInfo(upToDateResult)))

        // всегда обновляется/инвалидируется кеш
        env.storageManager.contactsStorageManager.setSynced(true)

        // The result is read back from storage rather than built from the response, so it has the
        // same shape as a cache-only load.
        return loadCached(env)
    }

    private fun loadCached(env: ImEnvironment): List<Profile> {
        // Int.MAX_VALUE serves as the limit, so no stored user is cut off.
        val storedUsers = env.storageManager.usersStorageManager.getList(Int.MAX_VALUE)

        val cachedContacts = ArrayList(env.storageManager.contactsStorageManager.getAll())
        val contactUsers = env.storageManager.usersStorageManager
                .getByIds(cachedContacts.toIntCollection { it.userId })
                .toList()

        // The list holds stored users first, then users linked to cached contacts, then the
        // contacts themselves.
        return storedUsers + contactUsers + cachedContacts
    }

    private fun loadActual(env: ImEnvironment): List<Profile> {
        val cacheResult = loadCached(env)

        val currentTime = env.currentTime

        // проверяем актуальность контактов
        val maxTimeAliveApp = env.config.contactsMaxAge
        // Only User entries are checked for age. For example, with currentTime 10000, updateTime
        // 2000 and contactsMaxAge 5000, the age is 8000, which exceeds 5000, so a refresh is
        // needed.
        val needUpdate = cacheResult.any {
            val user = it as? User
            user != null && currentTime - user.updateTime > maxTimeAliveApp
        }

        // кешированные контакты актуальны
        if (!needUpdate && cacheResult.isNotEmpty()) return cacheResult

        // если кеша еще нет, он еще не проиницализирован или устарел
        return loadNetwork(env)
    }

    /**
     * The when covers every Source value, so adding a new value will not compile until it is
     * handled here.
     */
    override fun execute(env: ImEnvironment): List<Profile> {
        return when (source) {
            Source.CACHE -> loadCached(env)
            Source.NETWORK -> loadNetwork(env)
            Source.ACTUAL -> loadActual(env)
        }
    }
}
