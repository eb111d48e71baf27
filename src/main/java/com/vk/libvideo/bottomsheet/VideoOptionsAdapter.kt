/*
 * Sets each video option row's text to that option's string; the row view must be a TextView. The
 * when is an expression over the enum, so a new VideoOptions value will not compile until it gets
 * a string here.
 */
package com.vk.libvideo.bottomsheet

import android.view.View
import android.widget.TextView
import com.vk.core.dialogs.adapter.ModalAdapter
import com.vk.libvideo.R
import com.vk.libvideo.bottomsheet.VideoBottomSheet.VideoOptions

class VideoOptionsAdapter : ModalAdapter.Binder<VideoOptions> {
    override fun bind(view: View, item: VideoOptions, position: Int) {
        (view as TextView).setText(when (item) {
            VideoOptions.REMOVE -> R.string.video_remove
            VideoOptions.ADD -> R.string.video_add
            VideoOptions.ADD_TO_ALBUM -> R.string.video_add_to_album
            VideoOptions.COPY_LINK -> R.string.video_copy_link
            VideoOptions.REPORT -> R.string.video_report
        })
    }
}
