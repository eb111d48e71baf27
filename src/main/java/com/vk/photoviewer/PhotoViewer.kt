/*
 * Shows a list of pictures in a full-screen dialog with a pager, starting at the given position.
 * show and dismiss each load the current picture into a preview laid over the pager and post a
 * PreviewAnimation. Opening scales the preview from half to full size while fading it in, then
 * hides it. Closing plays the same values reversed and dismisses the dialog at the end, which
 * calls callback.onDismiss. The companion's accessors let PreviewAnimation read the pager and the
 * position.
 */
package com.vk.photoviewer

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.vk.imageloader.view.VKImageView
import com.vk.mediastore.system.MediaStoreEntry

/** Pictures full screen, one a page; a preview grows in when it opens and shrinks away when a tap closes it. */
class PhotoViewer(position: Int, private val items: List<MediaStoreEntry>, activity: Activity, private val callback: Callback) {
    interface Callback {
        fun onDismiss()
    }

    /**
     * Follows the pager, so dismiss shrinks the picture on screen rather than the one first
     * opened.
     */
    private var current = position
    private val pager = ViewPager(activity)
    private val preview = ClippingImageView(activity)
    private val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    /**
     * Scale 0.5 to 1 and alpha 0 to 1; reversed for closing, this gives scale 1 to 0.5 and alpha 1
     * to 0.
     */
    private val anim = Properties(0.5f, 1f, 0f, 1f)

    init {
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = items.size

            // instantiateItem returns the page view itself, so the key is compared by identity.
            override fun isViewFromObject(view: View, obj: Any) = view === obj

            override fun instantiateItem(container: ViewGroup, pos: Int) =
                    VKImageView(container.context).also {
                        it.load(items[pos].uri.toString())
                        it.setOnClickListener { dismiss() }
                        container.addView(it)
                    }

            override fun destroyItem(container: ViewGroup, pos: Int, obj: Any) = container.removeView(obj as View)
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(pos: Int) {
                current = pos
            }
        })
        // The preview is added after the pager, so it is drawn on top.
        dialog.setContentView(FrameLayout(activity).apply { addView(pager); addView(preview) })
        dialog.setOnDismissListener { callback.onDismiss() }
    }

    fun show() {
        dialog.show()
        preview.load(items[current].uri.toString())
        preview.post(PreviewAnimation(this, preview, { it }, anim) { preview.visibility = View.GONE })
    }

    fun dismiss() {
        preview.load(items[current].uri.toString())
        preview.visibility = View.VISIBLE
        preview.post(PreviewAnimation(this, preview, ReverseProperties, anim) { dialog.dismiss() })
    }

    companion object {
        fun getPager(viewer: PhotoViewer) = viewer.pager

        fun getCurrentPosition(viewer: PhotoViewer) = viewer.current

        fun getAnimationDuration(viewer: PhotoViewer) = 225L

        internal fun animateView(viewer: PhotoViewer, view: ClippingImageView, properties: Properties, duration: Long, onEnd: PreviewAnimationEnd) {
            view.scaleX = properties.scaleFrom
            view.scaleY = properties.scaleFrom
            // Start values are set first, so the animation runs from them whatever the view showed
            // before; withEndAction runs onEnd when it ends.
            view.alpha = properties.alphaFrom
            view.animate().scaleX(properties.scaleTo).scaleY(properties.scaleTo).alpha(properties.alphaTo).setDuration(duration).withEndAction(onEnd).start()
        }
    }
}

/** The picture a viewer animates between the list and full screen. */
class ClippingImageView(context: Context) : VKImageView(context)

/** Where an open or close animation starts and ends: the preview's scale and alpha. */
data class Properties(val scaleFrom: Float, val scaleTo: Float, val alphaFrom: Float, val alphaTo: Float) {
    fun reversed() = Properties(scaleTo, scaleFrom, alphaTo, alphaFrom)
}

internal class PreviewAnimationEnd(private val step: PreviewAnimation) : Runnable {
    override fun run() = step.onFinish()
}
