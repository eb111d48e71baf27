/*
 * Keeps contacts in the contacts table. Their synced flag lives in the key-value store as "1" or
 * "0", and a missing flag reads as not synced.
 */
package com.vk.im.engine.internal.storage.delegates.contacts

import com.vk.im.engine.internal.storage.CacheEnvironmentImpl
import com.vk.im.engine.internal.storage.exec
import com.vk.im.engine.internal.storage.select
import com.vk.im.engine.models.contacts.Contact

/** The address book as last loaded from the server. */
class ContactsStorageManager(private val env: CacheEnvironmentImpl) {

    /** Whether the stored contacts were loaded from the server since the storage was made. */
    fun isSynced(): Boolean = env.storageManager.keyValueStorageManager.get(SYNCED) == "1"

    fun setSynced(synced: Boolean) = env.storageManager.keyValueStorageManager.put(SYNCED, if (synced) "1" else "0")

    /**
     * id is an INTEGER PRIMARY KEY, so rowid is the id and rows come in ascending id.
     */
    fun getAll(): Collection<Contact> = env.db.select("SELECT id, user_id, name, phone FROM contacts ORDER BY rowid") {
        Contact(it.getInt(0), it.getInt(1), it.getString(2), it.getString(3))
    }

    /** Stores [contacts] in place of all stored ones. */
    fun replaceAll(contacts: Collection<Contact>) {
        // Deletes, then inserts one statement at a time; a duplicate id in contacts fails its
        // insert on the primary key. ProfilesMergeTask calls this from inside runInTransaction.
        env.db.exec("DELETE FROM contacts")
        contacts.forEach {
            env.db.exec("INSERT INTO contacts (id, user_id, name, phone) VALUES (?, ?, ?, ?)", it.id, it.userId, it.fullName, it.phone)
        }
    }

    private companion object {
        const val SYNCED = "contacts_synced"
    }
}
