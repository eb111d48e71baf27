/*
 * Keeps the feed's entries in one list, fills it page by page through PaginationHelper, and turns
 * it into adapter rows after every change. loadPage replaces the list when the offset is 0 and
 * appends to it otherwise. onEvent applies removals, edits, bans and new posts. Events reach it
 * only between onCreate, which registers it, and onDestroy, which unregisters it and disposes
 * pending loads.
 */
package com.vk.newsfeed.presenters

import com.dalsaza.lite.api.newsfeed.NewsfeedGet
import com.vk.api.base.ApiUtils
import com.vk.core.util.AppContextHolder
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import com.vk.lists.PaginationHelper
import com.vk.newsfeed.a.CustomNewsfeedContractView
import com.vk.newsfeed.a.NewsfeedContractView
import com.vk.newsfeed.adapters.EntriesAdapter
import com.vk.newsfeed.b.PostDisplayItems
import com.vk.newsfeed.controllers.NewsfeedController
import com.vk.newsfeed.controllers.NotificationCenter
import com.vk.newsfeed.holders.BaseNewsEntryHolder
import io.reactivex.disposables.CompositeDisposable

/** The feed screen's logic: loads the feed by pages into the rows of [entriesAdapter] and follows what post actions change. */
class NewsfeedPresenter(private val view: NewsfeedContractView, entryListener: BaseNewsEntryHolder.EntryListener?) :
        PaginationHelper.PagedDataProvider, NotificationCenter.Listener {
    val entriesAdapter = EntriesAdapter(entryListener, null)
    private val entries = ArrayList<NewsEntry>()
    private val disposables = CompositeDisposable()
    /**
     * The helper from the latest loadPage, so refresh can ask it to reload; null until the first
     * page is requested.
     */
    private var pages: PaginationHelper? = null

    /** Own posts added on top since the user last went back to the top. */
    private var newCount = 0

    fun onCreate() = NewsfeedController.notificationCenter().addListener(this)

    fun onDestroy() {
        NewsfeedController.notificationCenter().removeListener(this)
        disposables.clear()
    }

    fun refresh() {
        pages?.reload()
    }

    /** A tap on the top bar goes back to the top of the feed. */
    fun onViewClick() {
        newCount = 0
        view.setBadgeCount(0)
        view.scrollTo(0, 0)
    }

    override fun loadPage(helper: PaginationHelper, offset: Int, count: Int) {
        pages = helper
        // The full progress view shows only for a first page that a refresh is not already
        // showing.
        if (offset == 0 && !view.isRefreshing()) view.showProgress()
        disposables.add(NewsfeedGet(offset, count).toUiObservable().subscribe({ page ->
            if (offset == 0) entries.clear()
            // Rows, not entries, mark where new content starts. With 35 rows shown, the next page
            // gets start 35 and animates; offset 0 starts at row 0 without animation.
            val start = if (offset == 0) 0 else entriesAdapter.itemCount
            entries.addAll(page)
            // The helper is told how many posts the page held; other entries are not counted.
            helper.onPageLoaded(page.count { it is Post })
            view.hideProgress()
            if (entries.isEmpty()) view.showEmpty() else view.hideEmpty()
            update(start, offset != 0)
        }, { e ->
            helper.onPageFailed()
            view.hideProgress()
            (view as? CustomNewsfeedContractView)?.showMessage(ApiUtils.getErrorMessage(AppContextHolder.context, e).toString())
        }))
    }

    override fun onEvent(id: Int, arg: Int, obj: Any) {
        when (id) {
            NewsfeedController.ENTRY_REMOVED -> entries.remove(obj)
            NewsfeedController.ENTRY_CHANGED -> {
                // An edited entry may be a different object from the one in the list, so it is
                // also matched by linkPath. An unknown entry leaves the feed untouched.
                val index = entries.indexOfFirst { it === obj || it.linkPath == (obj as NewsEntry).linkPath }
                if (index < 0) return
                entries[index] = obj as NewsEntry
            }
            // Removes every post whose owner or author has the banned id.
            NewsfeedController.OWNER_BANNED -> entries.removeAll { it is Post && (it.ownerId == obj || it.author.id == obj) }
            NewsfeedController.ENTRY_ADDED -> {
                entries.add(0, obj as NewsEntry)
                view.setBadgeCount(++newCount)
            }
            else -> return
        }
        // Every handled event rebuilds all rows from the top, without animation.
        update(0, false)
    }

    /** Rebuilds the rows; those from [start] on are new. */
    private fun update(start: Int, animate: Boolean) {
        // Each entry expands to zero or more rows, built with its index and the feed's REF.
        entriesAdapter.items = entries.flatMapIndexed { i, entry -> PostDisplayItems.build(entry, i, REF) }
        view.setRange(start, entriesAdapter.itemCount, animate)
    }

    companion object {
        const val REF = "feed"
    }
}
