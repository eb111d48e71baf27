/*
 * Selection is kept as positions in the current album, in the order they were picked.
 * getSelectedItems maps them to entries in that order.
 */
package com.vk.photogallery

import com.vk.mediastore.system.MediaStoreEntry

/** What the gallery shows: an album, and which of its pictures are selected, in the order chosen. */
class GalleryState {
    private var album = MediaStoreAlbum(0, emptyList())
    private val selected = LinkedHashSet<Int>()

    fun update(album: MediaStoreAlbum) {
        this.album = album
        // Positions past the new album's end are dropped: with {2, 7} selected and 5 pictures, {2}
        // remains.
        selected.retainAll { it < album.getEntries().size }
    }

    fun copy() = GalleryState().also {
        it.album = album
        it.selected.addAll(selected)
    }

    fun getAlbum() = album

    fun getEntry(pos: Int) = album.getEntries()[pos]

    fun select(pos: Int) = selected.add(pos)

    fun unselect(pos: Int) = selected.remove(pos)

    fun isSelected(pos: Int) = pos in selected

    fun getSelectedPositions(): Iterable<Int> = selected

    fun getSelectedItems() = selected.mapTo(ArrayList()) { getEntry(it) }
}
