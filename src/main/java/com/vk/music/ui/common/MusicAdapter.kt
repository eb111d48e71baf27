/*
 * Shows tracks in one row layout, and the list only grows: addItems appends and announces just the
 * inserted range. Each holder reads its current item at tap time, so a recycled row plays or adds
 * the track it now shows.
 */
package com.vk.music.ui.common

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.audio.AudioFacade
import com.vk.dto.music.MusicTrack
import com.vk.extensions.findView
import com.vk.music.engine.MusicTrackModel

/** Track rows: a tap plays the track, its add button adds it to the user's music. */
class MusicAdapter(private val trackModel: MusicTrackModel) : RecyclerView.Adapter<MusicAdapter.TrackHolder>() {
    private val tracks = ArrayList<MusicTrack>()

    fun addItems(items: List<MusicTrack>) {
        val start = tracks.size
        tracks.addAll(items)
        // Example: 100 rows plus 50 new items inserts positions 100 to 149; an empty list inserts
        // nothing.
        notifyItemRangeInserted(start, items.size)
    }

    override fun getItemCount() = tracks.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TrackHolder(parent)

    override fun onBindViewHolder(holder: TrackHolder, position: Int) = holder.onBind(tracks[position])

    inner class TrackHolder(parent: ViewGroup) : MusicViewHolder<MusicTrack>(R.layout.music_track_item, parent) {
        private val title = itemView.findView<TextView>(R.id.title)
        private val artist = itemView.findView<TextView>(R.id.artist)

        init {
            // item is null before the first bind, so a tap that early is ignored.
            itemView.setOnClickListener { item?.let { AudioFacade.play(it) } }
            // The add button hands the track to trackModel, whose listener reports the result.
            itemView.findView<TextView>(R.id.add) { item?.let { trackModel.addTrack(it) } }
        }

        override fun bind(item: MusicTrack) {
            title.text = item.title
            artist.text = item.artist
        }
    }
}
