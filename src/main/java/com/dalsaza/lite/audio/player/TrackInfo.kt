package com.dalsaza.lite.audio.player

import com.vk.dto.music.MusicTrack

/** The player's current track. */
class TrackInfo(val track: MusicTrack) {
    /** Podcasts are not music: a music restriction leaves them playing. */
    fun isExemptFromRestriction() = track.podcastEpisode != null
}
