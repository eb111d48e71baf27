/*
 * Small callbacks for ViewController: one dims the gallery when invoked, the other clears the
 * controller's viewer once that viewer is dismissed.
 */
package com.vk.photogallery

import com.vk.mediastore.system.MediaStoreEntry
import com.vk.photoviewer.PhotoViewer

internal class ShowProgressAction(private val view: PhotoGalleryView) : () -> Unit {
    override fun invoke() = view.showProgress()
}

internal class ViewControllerListener(private val controller: ViewController, private val items: List<MediaStoreEntry>) : PhotoViewer.Callback {
    override fun onDismiss() {
        controller.photoViewer = null
    }
}
