/*
 * Feeds a list of the presenter owner's videos through a Preloader whose items list holds all the
 * data. The initial list seeds the preloader. When the last item is shown, the adapter asks the
 * preloader for its next page. loadPage starts a VideoGet request, hands this adapter to a
 * VideoFeedCallback and marks loading. The view learns of changes through onItemsChanged, which
 * redraws every item.
 */
package com.vk.profile.adapter.items

import android.view.ViewGroup
import com.vk.dto.common.VideoFile
import com.vk.profile.presenter.BaseProfilePresenter
import com.dalsaza.lite.api.video.VideoGet
import me.grishka.appkit.utils.Preloader
import me.grishka.appkit.views.UsableRecyclerView

/**
 * The list from preloader.items is the only item store; the count, binding and preview URLs all
 * read it.
 */
open class VideoFeedAdapter(private val presenter: BaseProfilePresenter<*>, initialList: List<VideoFile>)
    : UsableRecyclerView.ImageAdapter<VideoFeedHolder>(), Preloader.Callback<VideoFile>, UsableRecyclerView.LastItemListener {

    protected val preloader: Preloader<VideoFile> = Preloader<VideoFile>(this, 20)
    protected var isLoading = false

    init {
        preloader.onPageLoaded(initialList, true)
    }

    override fun getItemCount(): Int {
        return preloader.items.size
    }

    override fun onBindViewHolder(holder: VideoFeedHolder, position: Int) {
        holder.bind(preloader.items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoFeedHolder {
        return VideoFeedHolder(this, parent)
    }

    /**
     * Each video contributes one image, its preview, which getImageUrl returns whatever image
     * index is asked.
     */
    override fun getImageCount(item: Int): Int {
        return 1
    }

    override fun x_() {}

    override fun y_() {}

    override fun onItemsChanged() {
        notifyDataSetChanged()
    }

    override fun getImageUrl(position: Int, image: Int): String {
        return preloader.items.get(position).previewUrl
    }

    /**
     * Requests count videos of the presenter's owner starting at offset; isLoadingPage
     * reports the isLoading flag set here.
     */
    override fun loadPage(offset: Int, count: Int) {
        VideoGet.create(presenter.getOwnerId(), 0, offset, count).setCallback(VideoFeedCallback(this)).exec()
        // The flag is set after the request starts, and the VideoFeedCallback receives this
        // adapter along with the response.
        isLoading = true
    }

    override fun isRefreshing(): Boolean {
        return false
    }

    override fun onItemsAppended(items: List<VideoFile>) {}

    override fun clearItems() {
        // Empties the shared list in place, so the count and binding see an empty feed, and no
        // notify is sent from here.
        preloader.items.clear()
    }

    override fun isLoadingPage(): Boolean {
        return isLoading
    }

    override fun onLastItemShown() {
        preloader.loadNextPage()
    }
}
