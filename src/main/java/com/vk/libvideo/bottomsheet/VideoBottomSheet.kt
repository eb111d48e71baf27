/*
 * Shows a bottom-sheet menu of actions for one video and runs the chosen one. show stores the
 * video, the callback and the sheet in singleton state, then fills the sheet with options chosen
 * from the video's flags. A tap goes through OptionClickListener to onAction, which reads the
 * stored video, and then closes the sheet after a short delay. Only one video and callback are
 * held at a time, so a later show replaces them.
 */
package com.vk.libvideo.bottomsheet

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import com.vk.bridges.VideoBridgeProvider
import com.vk.core.dialogs.adapter.ModalAdapter.ModalAdapterBuilder
import com.vk.core.dialogs.adapter.ModalListAdapter
import com.vk.core.dialogs.alert.VkAlertDialog.AlertDialogBuilder
import com.vk.core.dialogs.bottomsheet.ModalBottomSheet
import com.vk.core.dialogs.bottomsheet.ModalBottomSheet.ModalBottomSheetBuilder
import com.vk.core.util.ContextExt
import com.vk.dto.common.VideoFile
import com.vk.libvideo.R

object VideoBottomSheet {
    /**
     * onAction acts only while this is non-null and clears it afterwards.
     */
    private var pendingVideo: VideoFile? = null
    private var bottomSheet: ModalBottomSheet? = null
    /**
     * Only the confirmed-removal path invokes this, as the callback passed to removeVideo.
     */
    private var onDismissCallback: (() -> Unit)? = null

    /**
     * Each option carries a view id, and onAction dispatches on that id rather than on the
     * constant.
     */
    enum class VideoOptions(val id: Int) {
        REMOVE(R.id.remove), ADD(R.id.add), ADD_TO_ALBUM(R.id.video_album_add),
        COPY_LINK(R.id.video_copy_link), REPORT(R.id.video_report)
    }

    private fun buildAdapter(activity: Activity): ModalListAdapter<VideoOptions> {
        val inflater = LayoutInflater.from(activity)
        return ModalAdapterBuilder<VideoOptions>().setLayout(R.layout.bottom_menu_simple_item_view, inflater)
            .setBinder(VideoOptionsAdapter())
            .setClickListener(VideoBottomSheet.OptionClickListener(activity))
            .build()
    }

    /**
     * Example: canAdd and added, a nonzero videoId, an empty accessKey and withReport true give
     * REMOVE, ADD_TO_ALBUM, COPY_LINK, REPORT. With canAdd false, a non-empty accessKey and
     * withReport false, the list is empty.
     */
    private fun buildOptions(video: VideoFile, withReport: Boolean): List<VideoOptions> {
        val options = mutableListOf<VideoOptions>()

        if (video.canAdd) {
            if (video.added) options.add(VideoOptions.REMOVE)
            else options.add(VideoOptions.ADD)
            options.add(VideoOptions.ADD_TO_ALBUM)
        }
        if (video.videoId != 0 && video.accessKey.isEmpty()) {
            options.add(VideoOptions.COPY_LINK)
        }

        if (withReport) {
            options.add(VideoOptions.REPORT)
        }

        return options
    }

    private fun onAction(context: Context, option: VideoOptions) {
        // The lambda reads onDismissCallback only when invoked, so a later show may have replaced
        // it by then.
        val callback: () -> Unit = { onDismissCallback?.invoke() }
        val video = pendingVideo
        if (video != null) {
            when (option.id) {
                R.id.video_album_add -> ContextExt.toActivity(context)?.let { activity ->
                    VideoBridgeProvider.get().addToAlbum(activity, video)
                }
                R.id.add -> VideoBridgeProvider.get().addVideo(context, video)
                // Only the positive button calls removeVideo. The alert is separate from the
                // sheet, which still closes on its own delay.
                R.id.remove -> AlertDialogBuilder(context)
                    .setMessage(R.string.video_confirm_remove)
                    .setPositiveButton(R.string.delete, ConfirmRemoveListener(video, option, context, callback))
                    .setNegativeButton(R.string.cancel, null)
                    .show()
                R.id.video_copy_link -> copyLink(context, video)
                R.id.video_report -> {
                }
            }
        }
        // This runs even when no branch matched, so each show allows one action.
        pendingVideo = null
    }

    /**
     * The sheet is kept so DismissRunnable can close it. REPORT is listed only when withReport is
     * true.
     */
    fun show(activity: Activity, video: VideoFile, onDismiss: (() -> Unit)?, withReport: Boolean = false) {
        pendingVideo = video
        onDismissCallback = onDismiss
        bottomSheet = ModalBottomSheetBuilder(activity)
            .setOnDismissListener(VideoBottomSheet.DismissListener)
            .setAdapter(buildAdapter(activity).apply { setItems(buildOptions(video, withReport)) }, true)
            .show()
    }

    private class ConfirmRemoveListener(
        private val video: VideoFile,
        private val option: VideoOptions,
        private val context: Context,
        private val callback: (() -> Unit)?) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            VideoBridgeProvider.get().removeVideo(context, video, null, callback)
        }
    }

    private class OptionClickListener(private val activity: Activity) :
        ModalListAdapter.OnItemClickListener<VideoOptions> {
        private object DismissRunnable : Runnable {
            override fun run() {
                VideoBottomSheet.bottomSheet?.dismiss()
                VideoBottomSheet.bottomSheet = null
            }
        }

        private fun hideAfterDelay(view: View) {
            // The delay is the platform's short animation time in milliseconds, so the sheet
            // closes just after the tap.
            view.postDelayed(DismissRunnable, activity.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
        }

        override fun onItemClick(view: View, item: VideoOptions, position: Int) {
            onAction(view.context, item)
            hideAfterDelay(view)
        }
    }

    private object DismissListener : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface?) {
            // This covers dismissals not made by DismissRunnable.
            VideoBottomSheet.bottomSheet = null
        }
    }

    fun copyLink(context: Context, video: VideoFile) {
        // The link is built from owner id and video id, and the same text serves as both the clip
        // label and its content.
        val link = "https://vk.com/video${video.ownerId}_${video.videoId}"
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(link, link))
        Toast.makeText(context, R.string.link_copied, Toast.LENGTH_SHORT).show()
    }
}
