/*
 * A three-column grid whose Adapter draws a GalleryState; setData swaps in a new state and redraws
 * every cell. The delegate lives in a ViewController built with this view, its id and the album
 * id, and the delegate property reads and writes through to it. showProgress dims the grid, and
 * setData restores full opacity.
 */
package com.vk.photogallery

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import com.vk.mediastore.system.MediaStoreEntry

/** A grid of the pictures of one album of the device; its delegate's mode tells what a tap does. */
class PhotoGalleryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, albumId: Int = 0) : RecyclerView(context, attrs) {
    sealed class Mode {
        /** A tap picks the picture. */
        class ClickMode(private val callback: (MediaStoreEntry) -> Unit) : Mode() {
            fun getCallback() = callback
        }

        /** A tap opens the picture, its box adds it to the selection. */
        class SelectMode(private val callback: (ArrayList<MediaStoreEntry>) -> Unit) : Mode() {
            fun getCallback() = callback
        }
    }

    interface PhotoGalleryDelegate {
        /**
         * By default a tap picks the picture and nothing is done with it.
         */
        fun getMode(): Mode = Mode.ClickMode {}

        fun bindState(state: GalleryState) {}
    }

    private val galleryAdapter = com.vk.photogallery.Adapter()
    private val controller: ViewController

    init {
        layoutManager = GridLayoutManager(context, 3)
        adapter = galleryAdapter
        // id is read once here, as construction left it; a later change of id does not reach the
        // controller.
        controller = ViewController(this, id, albumId)
    }

    var delegate: PhotoGalleryDelegate
        get() = controller.delegate
        set(value) {
            controller.delegate = value
        }

    fun setAdapterListener(listener: com.vk.photogallery.Adapter.OnItemSelectionListener) {
        galleryAdapter.listener = listener
    }

    fun setData(state: GalleryState) {
        galleryAdapter.state = state
        galleryAdapter.notifyDataSetChanged()
        alpha = 1f
    }

    fun updateItem(pos: Int) = galleryAdapter.notifyItemChanged(pos)

    /** Dims the grid while a load takes long. */
    fun showProgress() {
        alpha = 0.5f
    }
}
