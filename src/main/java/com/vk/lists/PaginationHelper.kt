/*
 * Asks for pages of PAGE_SIZE rows as the user scrolls near the end of a RecyclerView.
 * Builder.buildAndBind adds the scroll listener and starts the first load. The pager must answer
 * each loadPage with onPageLoaded or onPageFailed, because until then pageRequested blocks every
 * further request. nextOffset grows by each page's row count, and a short page ends loading until
 * reload.
 */
package com.vk.lists

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/** Loads a list by pages: near its end it asks for the next page, unless one is on its way or the last came back short. */
class PaginationHelper private constructor(private val pager: PagedDataProvider, private val dataProvider: DataProvider?) {

    /** The list's own state. */
    interface DataProvider {
        fun isLoading(): Boolean
        fun isEmpty(): Boolean
    }

    /** Loads a page and hands it back through [onPageLoaded] or [onPageFailed]. */
    interface PagedDataProvider {
        fun loadPage(helper: PaginationHelper, offset: Int, count: Int)
    }

    private var nextOffset = 0
    /**
     * True from a request until the pager answers; without it every scroll event would ask for the
     * same offset again.
     */
    private var pageRequested = false
    private var hasMore = true

    /** Starts over from the first page. */
    fun reload() {
        nextOffset = 0
        hasMore = true
        pageRequested = false
        loadNext()
    }

    /** A page of [count] rows arrived; fewer than a page size means it was the last. */
    fun onPageLoaded(count: Int) {
        pageRequested = false
        nextOffset += count
        // For example, 30 rows keep hasMore true, while 12 or 0 rows make it false. A final page
        // of exactly 30 rows therefore costs one more request, which returns 0.
        hasMore = count >= PAGE_SIZE
    }

    /** The page did not come; scrolling asks for it again. */
    fun onPageFailed() {
        pageRequested = false
    }

    private fun loadNext() {
        // Also skipped while the list reports that it is loading.
        if (pageRequested || !hasMore || dataProvider?.isLoading() == true) return
        pageRequested = true
        pager.loadPage(this, nextOffset, PAGE_SIZE)
    }

    private fun onScrolled(list: RecyclerView) {
        val layout = list.layoutManager as? LinearLayoutManager ?: return
        val count = layout.itemCount
        // With 40 rows and PRELOAD 5, the next page is asked for once row 34 is visible. An empty
        // list, or a layout manager that is not linear, never triggers a load.
        if (count > 0 && layout.findLastVisibleItemPosition() >= count - 1 - PRELOAD) loadNext()
    }

    private companion object {
        const val PRELOAD = 5
        const val PAGE_SIZE = 30
    }

    class Builder(private val pager: PagedDataProvider) {
        private var dataProvider: DataProvider? = null

        fun setDataProvider(provider: DataProvider) = apply { dataProvider = provider }

        /** Watches the list's scrolling and loads the first page unless the list already holds rows. */
        fun buildAndBind(list: RecyclerView): PaginationHelper {
            val helper = PaginationHelper(pager, dataProvider)
            list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = helper.onScrolled(recyclerView)
            })
            // The test is also true with no data provider, so the first page then always loads.
            if (dataProvider?.isEmpty() != false) helper.loadNext()
            return helper
        }
    }
}
