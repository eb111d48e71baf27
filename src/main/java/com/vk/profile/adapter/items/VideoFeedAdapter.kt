package com.vk.profile.adapter.items

import android.view.ViewGroup
import com.vk.dto.common.VideoFile
import com.vk.profile.presenter.BaseProfilePresenter
import com.dalsaza.lite.api.video.VideoGet
import me.grishka.appkit.utils.Preloader
import me.grishka.appkit.views.UsableRecyclerView

/**
 * The list from preloader.a() is the only item store; the count, binding and preview URLs all read
 * it.
 */
open class VideoFeedAdapter(private val presenter: BaseProfilePresenter<*>, initialList: List<VideoFile>)
    : UsableRecyclerView.ImageAdapter<VideoFeedHolder>(), Preloader.a<VideoFile>, UsableRecyclerView.LastItemListener {

    protected val preloader: Preloader<VideoFile> = Preloader<VideoFile>(this, 20)
    protected var isLoading = false

    init {
        preloader.a(initialList, true)
    }

    override fun getItemCount(): Int {
        return preloader.a().size
    }

    override fun onBindViewHolder(holder: VideoFeedHolder, i: Int) {
        holder.bind(preloader.a()[i])
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): VideoFeedHolder {
        return VideoFeedHolder(this, parent)
    }

    override fun getImageCount(item: Int): Int {
        return 1
    }

    override fun x_() {}

    override fun y_() {}

    override fun z_() {
        // Redraws the whole list rather than a changed range.
        notifyDataSetChanged()
    }

    override fun getImageUrl(position: Int, image: Int): String {
        return preloader.a().get(position).previewUrl
    }

    /**
     * Requests count videos of the presenter's owner starting at offset; aC_ reports the isLoading
     * flag set here.
     */
    override fun f(offset: Int, count: Int) {
        VideoGet.create(presenter.getOwnerId(), 0, offset, count).setCallback(VideoFeedCallback(this)).exec()
        isLoading = true
    }

    override fun i(): Boolean {
        return false
    }

    override fun a(items: List<VideoFile>) {}

    override fun aB_() {
        // Empties the shared item list in place.
        preloader.a().clear()
    }

    override fun aC_(): Boolean {
        return isLoading
    }

    override fun onLastItemShown() {
        preloader.d()
    }
}
