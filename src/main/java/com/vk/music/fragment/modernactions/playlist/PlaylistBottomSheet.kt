/*
 * Shows a bottom sheet of actions for one playlist: copy its share link, and either remove it when
 * it is the user's own or already followed, or follow it otherwise. A tap runs the action picked
 * by its id, through the clipboard or PlaylistModelImpl, and then dismisses the sheet.
 */
package com.vk.music.fragment.modernactions.playlist

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.dalsaza.lite.R
import com.vk.core.dialogs.bottomsheet.ModalBottomSheet
import com.vk.dto.music.Playlist
import com.vk.j.a.Action
import com.vk.j.a.ActionAdapter
import com.vk.j.a.ActionClickListener
import com.vk.j.a.ActionStyle
import com.vk.music.PlayerRefer
import com.vk.music.playlist.PlaylistModelImpl
import com.vk.music.playlist.buildShareUrl
import com.vk.music.playlist.isMine
import com.vk.music.playlist.modern.ErrorLogger

/** The actions on a playlist: copy its link, and add it to the user's music or take it out. */
class PlaylistBottomSheet(private val playlist: Playlist, val refer: PlayerRefer) {

    fun show(activity: Activity) {
        // The model's callback is empty and its errors go to ErrorLogger, so nothing here reacts
        // to the outcome.
        val model = PlaylistModelImpl(playlist, {}, ErrorLogger)
        val actions = listOf(
                Action(COPY_LINK, label = activity.getString(R.string.music_playlist_copy_link)),
                if (playlist.isMine || playlist.isFollowing) Action(REMOVE, label = activity.getString(R.string.music_playlist_remove_from_mine))
                else Action(FOLLOW, label = activity.getString(R.string.music_playlist_follow)))
        // Declared before the listener and assigned from show(), because the listener must dismiss
        // a sheet that is built only after it.
        var sheet: ModalBottomSheet? = null
        val adapter = ActionAdapter(activity, ActionStyle(R.layout.music_action_item))
        adapter.setActions(actions)
        adapter.clickListener = ActionClickListener { action ->
            when (action.id) {
                COPY_LINK -> copyLink(activity)
                REMOVE -> model.remove()
                FOLLOW -> model.follow()
            }
            sheet?.dismiss()
        }
        sheet = ModalBottomSheet.ModalBottomSheetBuilder(activity).setAdapter(adapter, true).show()
    }

    private fun copyLink(context: Context) {
        val link = playlist.buildShareUrl()
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(link, link))
        Toast.makeText(context, R.string.link_copied, Toast.LENGTH_SHORT).show()
    }

    private companion object {
        /**
         * The ids only need to differ from one another; they tie the Action list to the when in
         * the listener.
         */
        const val COPY_LINK = 1
        const val REMOVE = 2
        const val FOLLOW = 3
    }
}
