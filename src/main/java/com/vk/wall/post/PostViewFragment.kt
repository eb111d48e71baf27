/*
 * Builds a RecyclerView with a ProgressBar over it and hands both to PostViewPresenter, which
 * calls back through the view methods here. The list merges the presenter's entries adapter and
 * comments adapter, and getAutoPlay looks only at the entries. The presenter lives as long as the
 * fragment but is told onDestroy when the view goes.
 */
package com.vk.wall.post

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import com.dalsaza.lite.live.LiveVideoFragment
import com.dalsaza.lite.ui.adapters.CardMergeAdapter
import com.vk.common.links.LinkProcessor
import com.vk.core.fragments.FragmentImpl
import com.vk.dto.common.VideoFile
import com.vk.extensions.visible

/** The post screen: the post named in the arguments with its comments under it. */
class PostViewFragment : FragmentImpl(), PostViewContract.View {
    private val presenter = PostViewPresenter(this)
    private lateinit var list: RecyclerView
    private lateinit var progress: View

    override fun getPresenter(): PostViewContract.Presenter = presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = CardMergeAdapter(presenter.entriesAdapter, presenter.comments.adapter)
        }
        progress = ProgressBar(context)
        // KEY_POST is required, and its absence throws; a missing KEY_COMMENT reads as 0. list and
        // progress are set first because the presenter may call back at once.
        presenter.onCreate(arguments!!.getString(KEY_POST)!!, arguments!!.getInt(KEY_COMMENT))
        return FrameLayout(context).apply {
            addView(list)
            // -2 is WRAP_CONTENT, so the bar keeps its own size, centered over the list.
            addView(progress, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
        }
    }

    override fun onDestroyView() {
        presenter.onDestroy()
        super.onDestroyView()
    }

    override fun showProgress() {
        progress.visible = true
    }

    override fun hideProgress() {
        progress.visible = false
    }

    /**
     * showProgress, hideProgress and setCommentsLoading all drive the same bar, so the last call
     * wins.
     */
    override fun setCommentsLoading(loading: Boolean) {
        progress.visible = loading
    }

    override fun refresh() {
        list.adapter?.notifyDataSetChanged()
    }

    override fun scrollToPosition(position: Int) = list.scrollToPosition(position)

    override fun showError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Live videos open in LiveVideoFragment; others open the video link built from the owner id
     * and video id joined by an underscore.
     */
    override fun showVideo(video: VideoFile) = if (video.live) LiveVideoFragment.open(requireContext(), video.ownerId, video.videoId)
            else LinkProcessor.open(requireContext(), "https://vk.com/video${video.ownerId}_${video.videoId}")

    override fun showVideoWithTitle(video: VideoFile, title: String) {
        Toast.makeText(requireContext(), title, Toast.LENGTH_SHORT).show()
        showVideo(video)
    }

    /**
     * Null until onCreateView has set list.
     */
    override fun getRecyclerView(): RecyclerView? = if (::list.isInitialized) list else null

    /**
     * Positions beyond the entries give null, so those rows get no autoplay.
     */
    override fun getAutoPlay(position: Int) = presenter.entriesAdapter.items.getOrNull(position)?.autoPlay

    override fun getAdapterOffset() = 0

    companion object {
        const val KEY_POST = "post"
        const val KEY_COMMENT = "comment_id"
    }
}
