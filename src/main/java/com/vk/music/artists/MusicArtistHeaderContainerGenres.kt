/*
 * Turns a Genre into display text, using its name or an empty string when the name is null,
 * through one shared instance.
 */
package com.vk.music.artists

import com.vk.dto.music.Genre

internal class MusicArtistHeaderContainerGenres : (Genre) -> CharSequence {

    override fun invoke(genre: Genre) = genreToText(genre)

    fun genreToText(genre: Genre) = genre.name ?: ""

    companion object {
        val instance = MusicArtistHeaderContainerGenres()
    }
}
