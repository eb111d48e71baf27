/*
 * Runs the preview renderer's work on its own HandlerThread, named by getTag. start must run
 * first, and only once, since a thread cannot be started twice. It starts the thread, makes the
 * handler, and posts the creation of the CameraDrawable to that thread.
 */
package com.vk.media.camera

import android.os.Handler
import android.os.HandlerThread
import com.vk.media.MediaUtils

/** The camera preview's render thread for the surface [display]; the GL drawing itself is the device's. */
open class CameraRenderBase(val display: Any?) : CameraRenderControl {
    private val thread = HandlerThread(getTag())
    private var handler: Handler? = null
    private var drawable: CameraDrawable? = null
    private var frameListener: FrameListener? = null

    /** What the renderer draws the preview into, once started. */
    class CameraDrawable {
        var recordInfo: MediaUtils.RecordInfo? = null
            private set

        fun setRecordInfo(info: MediaUtils.RecordInfo) {
            recordInfo = info
        }
    }

    fun drawable(): CameraDrawable? = drawable

    /**
     * True as soon as start has made the handler, which can be before the posted task sets
     * drawable, so drawable() may still return null.
     */
    override fun isReady() = handler != null

    override fun start() {
        thread.start()
        handler = Handler(thread.looper)
        handler!!.post { drawable = CameraDrawable() }
    }

    override fun setFrameListener(listener: FrameListener?) {
        frameListener = listener
    }

    fun setRecordInfo(info: MediaUtils.RecordInfo) {
        // Before start the handler is null, and the info is silently dropped.
        handler?.post(DisplayUpdateRunnable(this, info))
    }

    companion object {
        @JvmStatic
        fun getTag() = "CameraRender"
    }
}
