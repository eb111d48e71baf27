/*
 * Rebuilds each loaded user with time as its update time and upserts it. Then it rewrites the
 * whole contact table from the loaded contacts, plus, for a partial list, the stored contacts
 * whose id the load did not bring. Everything runs in one runInTransaction call, which returns the
 * rebuilt info.
 */
package com.vk.im.engine.internal.merge.profiles

import com.vk.core.extensions.toList
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.merge.MergeTask
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.users.User

/** Stores loaded profiles, the users stamped with [time]; the contacts replace all stored ones when [isFullContactList]. */
class ProfilesMergeTask(
        private val info: ProfilesSimpleInfo,
        private val time: Long,
        private val isFullContactList: Boolean) : MergeTask<ProfilesSimpleInfo>() {

    public override fun merge(env: ImEnvironment): ProfilesSimpleInfo = env.storageManager.runInTransaction { storage ->
        val merged = ProfilesSimpleInfo()
        info.users.toList().forEach { merged.users.put(it.id, User(it.id, it.firstName, it.lastName, it.imageList, time, it.sex)) }
        info.contacts.toList().forEach { merged.contacts.put(it.id, it) }
        storage.usersStorageManager.putAll(merged.users.toList())
        val contacts = storage.contactsStorageManager
        // Example: stored 1 and 2, loaded 2 and 3. A partial list stores 1, then the loaded 2 and
        // 3; a full list stores only 2 and 3. Leaving loaded ids out of kept also keeps replaceAll
        // from inserting an id twice.
        val kept = if (isFullContactList) emptyList() else contacts.getAll().filter { merged.contacts.get(it.id) == null }
        contacts.replaceAll(kept + merged.contacts.toList())
        merged
    }
}
