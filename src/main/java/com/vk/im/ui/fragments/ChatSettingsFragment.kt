/*
 * Lists a chat's member names. The dialog is read from cache, and its members' ids go into one
 * profiles request fetched from Source.ACTUAL. The names, in member order, are then handed to the
 * view controller. The view is returned at once and filled when the chain finishes, and
 * onDestroyView disposes a chain that is still running.
 */
package com.vk.im.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.core.fragments.FragmentImpl
import com.vk.im.engine.ImEngine
import com.vk.im.engine.commands.dialogs.DialogGetCmd
import com.vk.im.engine.commands.etc.ProfilesGetCmd
import com.vk.im.engine.commands.etc.ProfilesInfoGetArgs
import com.vk.im.engine.models.ProfilesIds
import com.vk.im.engine.models.Source
import com.vk.im.ui.components.chat_settings.vc.ChatSettingsVc
import com.vk.im.ui.formatters.DisplayNameFormatter
import com.vk.navigation.NavigatorKeys
import io.reactivex.disposables.Disposable

/** The settings of a chat: its members. */
class ChatSettingsFragment : FragmentImpl() {
    /**
     * The load chain, kept so onDestroyView can dispose it.
     */
    private var loading: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val vc = ChatSettingsVc(inflater.context)
        val engine = ImEngine.getInstance()
        loading = engine.submitSingle(this, DialogGetCmd(arguments!!.getInt(NavigatorKeys.DIALOG_ID), Source.CACHE)).flatMap { dialog ->
            val members = dialog.value?.chatSettings?.members.orEmpty()
            // Every member id goes in as a user id; a missing dialog or missing settings gives an
            // empty list and an empty request.
            val ids = ProfilesIds().apply { members.forEach { userIds.add(it.id) } }
            engine.submitSingle(this, ProfilesGetCmd(ProfilesInfoGetArgs.Builder().ids(ids).source(Source.ACTUAL).build()))
                    .map { profiles -> members.map { DisplayNameFormatter().formatName(it, profiles) } }
        }.subscribe({ vc.setMembers(it) }, { showImError(inflater.context, it) })
        return vc.view
    }

    override fun onDestroyView() {
        loading?.dispose()
        super.onDestroyView()
    }
}
