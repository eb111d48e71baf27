/*
 * Binds a Section into a header row whose layout is picked by the compact flag. The title goes to
 * the header text and the subtitle to the button view. The processing container is always hidden.
 */
package com.vk.music.sections.types

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.dto.music.Section
import com.vk.music.ui.common.MusicViewHolder
import com.dalsaza.lite.R
import com.dalsaza.lite.ViewUtils

class MusicFakeAudioSectionHeaderHolder(parent: ViewGroup, isCompact: Boolean) : MusicViewHolder<Section>(if (isCompact) R.layout.music_section_header_fake_audio_compact else R.layout.music_section_header_fake_audio, parent) {

    private val itemHeaderTV: TextView = itemView.findViewById(R.id.item_header)
    private val buttonTV: TextView = itemView.findViewById(R.id.button)
    private val processingContainer: View = itemView.findViewById(R.id.processing_container)

    /**
     * The processing container is hidden once, at construction, and binding never shows it, so it
     * stays hidden for every item this holder binds.
     */
    init {
        processingContainer.visibility = View.GONE
    }

    /**
     * Title and subtitle are set again on each bind, so a reused row does not keep the text of the
     * item it showed before.
     */
    override fun bind(item: Section) {
        bindSection(item)
    }

    protected fun bindSection(item: Section) {
        ViewUtils.setText(itemHeaderTV, item.title)
        ViewUtils.setTextOrGone(buttonTV, item.subtitle, true)
    }

}
