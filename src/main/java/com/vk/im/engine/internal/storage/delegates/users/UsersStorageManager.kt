/*
 * Stores users in the users table keyed by id, upserting on conflict. Photos are kept as
 * newline-separated "width url" lines and sex as the UserSex ordinal. getList orders by rowid,
 * which for the INTEGER PRIMARY KEY id column is the id.
 */
package com.vk.im.engine.internal.storage.delegates.users

import android.database.Cursor
import android.util.SparseArray
import com.vk.im.engine.internal.storage.CacheEnvironmentImpl
import com.vk.im.engine.internal.storage.exec
import com.vk.im.engine.internal.storage.select
import com.vk.im.engine.models.Image
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.users.User
import com.vk.im.engine.models.users.UserSex
import com.vk.im.engine.utils.collection.IntCollection

class UsersStorageManager(private val env: CacheEnvironmentImpl) {

    /** Up to [limit] stored users, in the order they were first stored. */
    fun getList(limit: Int): List<User> = env.db.select("SELECT $COLUMNS FROM users ORDER BY rowid LIMIT ?", limit, row = ::read)

    /**
     * One query per id; ids with no stored user are absent from the result.
     */
    fun getByIds(ids: IntCollection): SparseArray<User> {
        val users = SparseArray<User>()
        ids.forEach { id -> env.db.select("SELECT $COLUMNS FROM users WHERE id = ?", id, row = ::read).forEach { users.put(id, it) } }
        return users
    }

    /**
     * Example: images of width 200 and 400 at urls a and b become the two lines "200 a" and "400
     * b". A url may hold spaces but not line breaks. sex.ordinal ties stored rows to UserSex's
     * declaration order.
     */
    fun putAll(users: Collection<User>) = users.forEach { user ->
        val photos = user.imageList.images.joinToString("\n") { "${it.width} ${it.url}" }
        env.db.exec("INSERT INTO users (id, first_name, last_name, photos, update_time, sex) VALUES (?, ?, ?, ?, ?, ?)" +
                " ON CONFLICT(id) DO UPDATE SET first_name = excluded.first_name, last_name = excluded.last_name," +
                " photos = excluded.photos, update_time = excluded.update_time, sex = excluded.sex",
                user.id, user.firstName, user.lastName, photos, user.updateTime, user.sex.ordinal)
    }

    private fun read(c: Cursor): User {
        val images = ImageList()
        // Blank lines are skipped. Each line splits at its first space into width and url, so "200
        // a b" reads as width 200 and url "a b".
        c.getString(3).lines().filter { it.isNotEmpty() }
                .forEach { images.add(Image(it.substringBefore(' ').toInt(), it.substringAfter(' '))) }
        // values()[ordinal] turns the stored int back into the UserSex it was written from.
        return User(c.getInt(0), c.getString(1), c.getString(2), images, c.getLong(4), UserSex.values()[c.getInt(5)])
    }

    private companion object {
        const val COLUMNS = "id, first_name, last_name, photos, update_time, sex"
    }
}
