/*
 * Runs one open or close step of PhotoViewer: it aligns the pager, then animates the preview with
 * the transformed values over the viewer's duration.
 */
package com.vk.photoviewer

/**
 * Deferred animation step. When invoked, it animates the preview using the transformed properties,
 * and PreviewAnimationEnd gets this for completion.
 */
internal class PreviewAnimation(
    private val photoViewer: PhotoViewer,
    private val previewView: ClippingImageView,
    private val transform: Function1<Properties, Properties>,
    private val anim: Properties,
    val onFinish: () -> Unit
) : () -> Unit {

    override fun invoke() {
        runAnimation()
    }

    fun runAnimation() {
        // The pager is moved to the current position before the preview animation starts.
        PhotoViewer.getPager(photoViewer).setCurrentItem(PhotoViewer.getCurrentPosition(photoViewer))
        // The identity transform from show plays anim as it is; ReverseProperties from dismiss
        // plays it backwards. onFinish then hides the preview or closes the dialog.
        PhotoViewer.animateView(
            photoViewer,
            previewView,
            transform.invoke(anim),
            PhotoViewer.getAnimationDuration(photoViewer),
            PreviewAnimationEnd(this)
        )
    }
}
