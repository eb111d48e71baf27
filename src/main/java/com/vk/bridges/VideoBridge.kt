/*
 * Screens call this interface, and VideoBridgeProvider returns whichever implementation was
 * installed.
 */
package com.vk.bridges

import android.app.Activity
import android.content.Context
import com.vk.dto.common.VideoFile

/** What feature screens ask the app's video part to do with a video. */
interface VideoBridge {
    fun addVideo(context: Context, video: VideoFile)

    /** Lets the user pick one of their albums for [video]. */
    fun addToAlbum(activity: Activity, video: VideoFile)

    /** [onRemoved] runs once the video is removed; [ref] names where that was asked. */
    fun removeVideo(context: Context, video: VideoFile, ref: String?, onRemoved: (() -> Unit)?)
}

/** Hands feature screens the [VideoBridge] that the Application installs. */
object VideoBridgeProvider {
    /**
     * lateinit, so calling get before set throws UninitializedPropertyAccessException; a later set
     * replaces the bridge.
     */
    private lateinit var bridge: VideoBridge

    @JvmStatic
    fun set(bridge: VideoBridge) {
        this.bridge = bridge
    }

    @JvmStatic
    fun get(): VideoBridge = bridge
}
