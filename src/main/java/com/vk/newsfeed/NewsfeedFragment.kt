/*
 * Builds the feed view in code and hands the work to a NewsfeedPresenter, which calls back through
 * the contract methods here for progress, the empty state, the badge count, inserted ranges and
 * scrolling. The list shows the presenter's entriesAdapter inside a NewsCardMergeAdapter, which
 * also supplies card flags for spacing, and PaginationHelper ties the list's scrolling to the
 * presenter. The view fields are lateinit and set only in onCreateView, so callbacks that touch
 * them need the view to exist.
 */
package com.vk.newsfeed

import android.graphics.Rect
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.adapters.CardMergeAdapter
import com.vk.common.links.openWallPost
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.Screen
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import com.vk.extensions.visible
import com.vk.lists.PaginationHelper
import com.vk.newsfeed.a.CustomNewsfeedContractView
import com.vk.newsfeed.a.NewsfeedContractView
import com.vk.newsfeed.adapters.NewsCardMergeAdapter
import com.vk.newsfeed.holders.BaseNewsEntryHolder
import com.vk.newsfeed.presenters.NewsfeedPresenter
import me.grishka.appkit.views.UsableRecyclerView

/** The feed screen: a top bar that counts new own posts and goes back to the top, and the paged feed; a tap opens a post. */
open class NewsfeedFragment : FragmentImpl(), NewsfeedContractView, CustomNewsfeedContractView, BaseNewsEntryHolder.EntryListener {
    /**
     * Null before onCreateView; setRange and clearItems return quietly while it is null.
     */
    private var presenter: NewsfeedPresenter? = null
    private lateinit var title: TextView
    private lateinit var list: RecyclerView
    private lateinit var refresh: SwipeRefreshLayout
    private lateinit var progress: View
    private lateinit var empty: View

    fun getPresenter() = presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // The local val shadows the field so the lambdas below hold a non-null presenter; also
        // stores the same instance in the field.
        val presenter = NewsfeedPresenter(this, this).also { presenter = it }
        presenter.onCreate()
        title = TextView(context).apply {
            textSize = 20f
            setPadding(Screen.dp(16), Screen.dp(12), Screen.dp(16), Screen.dp(12))
            setOnClickListener(NewsfeedClickListener(this@NewsfeedFragment))
        }
        // Must follow the title's assignment, because setBadgeCount writes to the lateinit title.
        setBadgeCount(0)
        val adapter = NewsCardMergeAdapter(false)
        adapter.addAdapter(presenter.entriesAdapter)
        adapter.setDisplayMode(if (Screen.isTablet(context)) 1 else 0)
        list = UsableRecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    // A view being removed has position -1 (NO_POSITION) and is skipped; rows
                    // flagged FLAG_CARD_TOP get an 8 dp gap above them.
                    val position = parent.getChildAdapterPosition(view)
                    if (position >= 0 && adapter.getCardFlags(position) and CardMergeAdapter.FLAG_CARD_TOP != 0) outRect.top = Screen.dp(8)
                }
            })
        }
        refresh = SwipeRefreshLayout(context).apply {
            addView(list)
            setOnRefreshListener { presenter.refresh() }
        }
        progress = ProgressBar(context).apply { visible = false }
        empty = TextView(context).apply {
            setText(R.string.newsfeed_empty)
            visible = false
        }
        val content = FrameLayout(context).apply {
            addView(refresh)
            // -2 is WRAP_CONTENT; both views sit centred over the list in the same frame.
            addView(progress, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
            addView(empty, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
        }
        PaginationHelper.Builder(presenter).setDataProvider(adapter).buildAndBind(list)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            // Height 0 with weight 1 gives the content all the height left under the title.
            addView(content, LinearLayout.LayoutParams(-1, 0, 1f))
        }
    }

    override fun onDestroyView() {
        presenter?.onDestroy()
        super.onDestroyView()
    }

    override fun onEntry(newsEntry: NewsEntry) {
        // Only posts open; other entries are ignored.
        if (newsEntry is Post) openWallPost(requireContext(), newsEntry.fullId, null, NewsfeedPresenter.REF)
    }

    override fun setRange(start: Int, end: Int, animate: Boolean) {
        val adapter = presenter?.entriesAdapter ?: return
        // end is exclusive: start 20 and end 30 insert 10 rows at position 20. Without animate,
        // the whole list rebinds.
        if (animate) adapter.notifyItemRangeInserted(start, end - start) else adapter.notifyDataSetChanged()
    }

    override fun setBadgeCount(count: Int) {
        // Any positive count goes into the title, so 3 fills newsfeed_title_new with 3; 0 or less
        // shows the plain title.
        title.text = if (count > 0) getString(R.string.newsfeed_title_new, count) else getString(R.string.newsfeed_title)
    }

    override fun showProgress() {
        progress.visible = true
    }

    override fun hideProgress() {
        progress.visible = false
        // Also ends a swipe refresh, so both loading indicators clear together.
        refresh.isRefreshing = false
    }

    override fun showEmpty() {
        empty.visible = true
    }

    override fun hideEmpty() {
        empty.visible = false
    }

    override fun isRefreshing() = refresh.isRefreshing

    /**
     * The cast holds because onCreateView sets a LinearLayoutManager; offset is in pixels.
     */
    override fun scrollTo(position: Int, offset: Int) {
        (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, offset)
    }

    override fun setPosition(position: Int) = scrollTo(position, 0)

    override fun clearItems() {
        presenter?.entriesAdapter?.apply {
            // Replaces the list rather than clearing it in place, then rebinds; does nothing
            // without a presenter.
            items = emptyList()
            notifyDataSetChanged()
        }
    }

    override fun showMessage(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}
