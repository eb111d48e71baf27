/*
 * Loads a dialog list page through DialogsHistoryGetCmd, gathers user ids from it and loads their
 * profiles through ProfilesGetCmd; both run as nested commands tagged with args.changerTag.
 */
package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.commands.etc.ProfilesGetCmd
import com.vk.im.engine.commands.etc.ProfilesInfoGetArgs
import com.vk.im.engine.models.ProfilesIds
import com.vk.im.engine.models.dialogs.DialogsHistoryExt

/** A page of the dialog list (see DialogsHistoryGetCmd) with the stored profiles of its peers and senders. */
class DialogsHistoryExtGetCmd(private val args: DialogsHistoryGetArgs) : BaseImEngineCmd<DialogsHistoryExt>() {

    override fun execute(env: ImEnvironment): DialogsHistoryExt {
        val history = env.executeCmd(args.changerTag, DialogsHistoryGetCmd(args))
        val ids = ProfilesIds()
        // A dialog's own id counts only when it is positive and the dialog is not a chat. Its
        // latest message adds the sender when fromId is positive, so a chat whose last message
        // came from 30 adds only 30.
        history.list.forEach { dialog ->
            if (dialog.id > 0 && !dialog.isChat) ids.userIds.add(dialog.id)
            history.latestMsg.get(dialog.id)?.let { if (it.fromId > 0) ids.userIds.add(it.fromId) }
        }
        val profiles = env.executeCmd(args.changerTag, ProfilesGetCmd(ProfilesInfoGetArgs.Builder().ids(ids).changerTag(args.changerTag).build()))
        return DialogsHistoryExt(history, profiles)
    }
}
