/*
 * Extension properties that describe how the current user relates to a playlist, each resolved
 * through the auth bridge, plus helpers that copy a playlist for that user and build its share
 * address.
 */
package com.vk.music.playlist

import com.vk.bridges.AuthBridgeHolder
import com.vk.dto.music.Playlist

/**
 * Editable only when the playlist is not being followed, is owned by the current user, is not a
 * copy of another playlist, and has no followed link owned by the current user.
 */
val Playlist.isEditable: Boolean
    get() {
        if (isFollowing) {
            return false
        }
        if (!AuthBridgeHolder.get().isCurrentUser(ownerId)) {
            return false
        }
        if (original != null) {
            return false
        }
        val relation = followed
        return relation == null || !AuthBridgeHolder.get().isCurrentUser(relation.ownerId)
    }

/**
 * True for the user's own playlists and for copies whose original belongs to the user; a null
 * original counts as false.
 */
val Playlist.isMine: Boolean
    get() = this.isOwnedByCurrentUser || original?.let { AuthBridgeHolder.get().isCurrentUser(it.ownerId) } == true

val Playlist.isOwnedByCurrentUser: Boolean
    get() = AuthBridgeHolder.get().isCurrentUser(ownerId)

val Playlist.hasFlaggedArtist: Boolean
    get() = mainArtists?.any { it.isFlagged() } == true

val Playlist.isPublicAccessible: Boolean
    get() {
        // featured artists only count unless the playlist is limited to its main artists
        val hasOnlyMainArtist = featuredArtists?.any { it.isPublic() } == true && artistsMode != "main_only"
        // A null artist list counts as no public artist, so a playlist with neither list is not
        // accessible.
        val hasPublicArtist = mainArtists?.any { it.isPublic() } == true
        return hasPublicArtist || hasOnlyMainArtist
    }

fun Playlist.copyForCurrentUser(): Playlist {
    return this.copyForOwner(AuthBridgeHolder.get().currentUserId())
}

fun Playlist.buildShareUrl(): String {
    // The access key segment is added only when it is non-empty, e.g. owner 5, id 7, key abc ends
    // in audio_playlist5_7/abc.
    return "https://vk.com/music?z=audio_playlist${this.ownerId}_${this.id}${accessKey.takeIf { !it.isNullOrEmpty() }?.let { "/$accessKey" }.orEmpty()}"
}
