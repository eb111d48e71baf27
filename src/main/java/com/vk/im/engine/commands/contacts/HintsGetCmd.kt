/*
 * Suggests message recipients from the stored users.
 */
package com.vk.im.engine.commands.contacts

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.models.Profile
import com.vk.im.engine.models.Source

/** Up to [count] stored users other than the account, as recipients to suggest; a source other than CACHE loads the contacts first. */
class HintsGetCmd(private val count: Int, private val source: Source) : BaseImEngineCmd<List<Profile>>() {

    override fun execute(env: ImEnvironment): List<Profile> {
        // The refresh's result is ignored and matters only for what it stores; if the refresh
        // fails, this command fails too.
        if (source != Source.CACHE) env.executeCmd(this, ContactsGetAllCmd(source))
        // Reads every stored user and drops the account before take, so with count 5 the account
        // never uses one of the five slots.
        return env.storageManager.usersStorageManager.getList(Int.MAX_VALUE).filter { it.id != env.member.id }.take(count)
    }
}
