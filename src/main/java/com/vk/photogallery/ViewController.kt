/*
 * Connects a PhotoGalleryView to media store loading and to item selection. When the view is
 * attached, it subscribes to MediaStoreHelper.load for the album and merges each emitted state
 * into one shared GalleryState. It then pushes that state to the view and hands the delegate a
 * copy. Clicks and selection changes are routed by the delegate's current mode. Detaching ends the
 * subscription and drops pending handler callbacks, and a later attach loads again.
 */
package com.vk.photogallery

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import com.vk.mediastore.system.MediaStoreEntry
import com.vk.photogallery.Adapter.OnItemSelectionListener
import com.vk.photogallery.PhotoGalleryView.Mode.ClickMode
import com.vk.photogallery.PhotoGalleryView.Mode.SelectMode
import com.vk.photogallery.PhotoGalleryView.PhotoGalleryDelegate
import com.vk.photoviewer.PhotoViewer
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

internal class ViewController(
    private val view: PhotoGalleryView,
    private val galleryId: Int,
    private var albumId: Int
) : View.OnAttachStateChangeListener, OnItemSelectionListener {

    var photoViewer: PhotoViewer? = null

    private var loadDisposable: Disposable = Disposables.empty()

    private val handler = Handler(Looper.getMainLooper())

    private val state: GalleryState = GalleryState()

    var delegate: PhotoGalleryDelegate = object : PhotoGalleryDelegate {}

    init {
        view.setAdapterListener(this)
        view.addOnAttachStateChangeListener(this)
    }

    private fun loadData() {
        loadDisposable = MediaStoreHelper.load(albumId).subscribe { state ->
            this@ViewController.state.update(state)
            // Every emission cancels the delayed progress action, so progress appears only if
            // nothing arrives within the 500 ms delay.
            handler.removeCallbacksAndMessages(null)
            this@ViewController.view.setData(this@ViewController.state)
            // The delegate receives copy() rather than the shared state object the controller
            // keeps updating.
            delegate.bindState(this@ViewController.state.copy())
        }
        handler.postDelayed(LambdaRunnable(ShowProgressAction(view)), 500L)
    }

    // OnItemSelectionListener
    override fun onItemClick(view: View, pos: Int) {
        // open
        when (val mode = delegate.getMode()) {
            is ClickMode -> {
                mode.getCallback().invoke(state.getEntry(pos))
            }
            is SelectMode -> {
                val items = state.getAlbum().getEntries()
                // The viewer gets the album's full entry list and starts at the clicked position.
                photoViewer = PhotoViewer(pos, items, this@ViewController.view.context as Activity, ViewControllerListener(this@ViewController, items))
                photoViewer?.show()
            }
        }
    }

    override fun onItemSelectionChanged(isSelected: Boolean, pos: Int) {
        when (val mode = delegate.getMode()) {
            is SelectMode -> {
                if (isSelected) {
                    state.select(pos)
                } else {
                    state.unselect(pos)
                    // After an unselect, every remaining selected position is redrawn as well, not
                    // just the one removed.
                    for (valuePos in state.getSelectedPositions()) {
                        view.updateItem(valuePos)
                    }
                }
                view.updateItem(pos)
                // The callback always receives the whole current selection, not just the item that
                // changed.
                mode.getCallback().invoke(state.getSelectedItems())
            }
            is ClickMode -> {
            }
        }
    }

    fun getSelectedItems(): ArrayList<MediaStoreEntry> {
        return state.getSelectedItems()
    }

    // OnAttachStateChangeListener
    override fun onViewAttachedToWindow(view: View) {
        loadData()
    }

    override fun onViewDetachedFromWindow(view: View) {
        loadDisposable.dispose()
        // An empty disposable replaces the spent one, so a second detach has nothing left to
        // dispose.
        loadDisposable = Disposables.empty()
        handler.removeCallbacksAndMessages(null)
    }
}
