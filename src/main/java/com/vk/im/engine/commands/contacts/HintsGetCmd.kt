package com.vk.im.engine.commands.contacts

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.models.Profile
import com.vk.im.engine.models.Source

/**
 * Up to [count] people to suggest as recipients: the stored users other than the account itself, in
 * the order they were stored. A source other than CACHE loads the contacts first, as ContactsGetAllCmd does.
 */
class HintsGetCmd(private val count: Int, private val source: Source) : BaseImEngineCmd<List<Profile>>() {

    override fun execute(env: ImEnvironment): List<Profile> {
        if (source != Source.CACHE) env.executeCmd(this, ContactsGetAllCmd(source))
        return env.storageManager.usersStorageManager.getList(Int.MAX_VALUE).filter { it.id != env.member.id }.take(count)
    }
}
