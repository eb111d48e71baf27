/*
 * Creates a playlist from the typed title and description when the button is tapped. On success it
 * posts MusicPlaylistAddedEvent, so listening screens such as MusicFragment can add the playlist,
 * and then closes. An API error is shown and the form stays open; other errors are dropped without
 * a message.
 */
package com.vk.music.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.dalsaza.lite.R
import com.vk.api.audio.AudioCreatePlaylist
import com.vk.api.base.ApiUtils
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.core.extensions.wrapProgress
import com.vk.core.fragments.BaseFragment
import com.vk.extensions.findView
import com.vk.music.engine.Music
import com.vk.music.engine.events.MusicPlaylistAddedEvent
import com.vk.navigation.Navigator

/** Creates a playlist from its title and description, then closes. */
class EditPlaylistFragment : BaseFragment() {

    /**
     * A Navigator set up to open this fragment.
     */
    class Builder : Navigator(EditPlaylistFragment::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.music_edit_playlist, container, false)
        val title = view.findView<EditText>(R.id.title)
        val description = view.findView<EditText>(R.id.description)
        view.findView<View>(R.id.button) {
            // Both fields are read when the button is tapped, not when the view is built.
            attach(AudioCreatePlaylist(title.text.toString(), description.text.toString()).toUiObservable()
                    .wrapProgress(requireContext())
                    .subscribe({ playlist ->
                        Music.post(MusicPlaylistAddedEvent(playlist))
                        finish()
                    }, { e -> if (e is VKApiExecutionException) ApiUtils.showError(requireContext(), e) }))
        }
        return view
    }
}
