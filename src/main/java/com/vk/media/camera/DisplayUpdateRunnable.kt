/*
 * When run, passes the record settings to the renderer's drawable, skipping this if the drawable
 * is null. It then logs the display and the record.
 */
package com.vk.media.camera

import android.util.Log
import com.vk.media.MediaUtils

/**
 * Runnable для передачи параметров записи в отрисовщик камеры
 */
internal class DisplayUpdateRunnable(private val renderer: CameraRenderBase, private val record: MediaUtils.RecordInfo) : Runnable {
    override fun run() {
        renderer.drawable()?.setRecordInfo(record)
        Log.d(CameraRenderBase.getTag(), "display:" + renderer.display.toString() + " record:" + record.toString())
    }
}
