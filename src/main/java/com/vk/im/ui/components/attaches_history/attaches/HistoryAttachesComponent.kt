/*
 * Shows a dialog's link attachments as a tab bar over a paged list. LinksPageLoadingModel holds
 * the paging state and pushes each state's items to a BehaviorSubject, which start subscribes to
 * so the list redraws. loadNext asks the engine for the next page and appends it; start, scrolling
 * near the end and a tab tap all trigger it. destroy drops the subscriptions and closes popups.
 */
package com.vk.im.ui.components.attaches_history.attaches

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.common.links.LinkProcessor
import com.vk.im.engine.ImEngine
import com.vk.im.engine.commands.messages.HistoryAttaches
import com.vk.im.engine.commands.messages.HistoryAttachesGetCmd
import com.vk.im.engine.models.attaches.AttachLink
import com.vk.im.ui.components.attaches_history.attaches.adapter.delegates.LinkAttachAdapterDelegate
import com.vk.im.ui.components.attaches_history.attaches.adapter.delegates.LinkAttachCallback
import com.vk.im.ui.components.attaches_history.attaches.adapter.delegates.LinkItem
import com.vk.im.ui.components.attaches_history.attaches.pagination.PageLoadingModel
import com.vk.im.ui.components.attaches_history.attaches.pagination.PageLoadingState
import com.vk.im.ui.components.attaches_history.tabs.HistoryAttachesTabsVc
import com.vk.im.ui.components.attaches_history.tabs.VcCallback
import com.vk.im.ui.components.viewcontrollers.popup.PopupVc
import com.vk.im.ui.fragments.showImError
import com.vk.im.ui.utils.recycler.OnVisibleRangeChangedScrollListener
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

/** The pages of links loaded so far. */
class LinksPageLoadingModel : PageLoadingModel<HistoryAttaches, LinkItem> {
    private var state = PageLoadingState<LinkItem>(emptyList(), null, false)
    /**
     * A BehaviorSubject replays its last list to each new subscriber, so start draws at once.
     */
    private val items = BehaviorSubject.createDefault<List<LinkItem>>(emptyList())

    override fun getState() = state

    override fun setState(state: PageLoadingState<LinkItem>) {
        // The state is stored before items are pushed, so a subscriber reading getState already
        // sees it.
        this.state = state
        items.onNext(state.items)
    }

    override fun getItemsObservable(): Observable<List<LinkItem>> = items
}

/** The links attached in a dialog, loaded a page at a time as the list is scrolled down; a tap on the tab loads anew. */
class HistoryAttachesComponent(private val context: Context, private val engine: ImEngine, private val dialogId: Int) : LinkAttachCallback, VcCallback {
    private val model = LinksPageLoadingModel()
    private val popupVc = PopupVc(context)
    private val disposables = CompositeDisposable()
    private val delegate = LinkAttachAdapterDelegate(this)
    private var items: List<LinkItem> = emptyList()
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size

        // Every row is a new plain TextView handed to the link delegate.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = delegate.create(TextView(context))

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = delegate.bind(holder, items[position])
    }
    private val tabs = HistoryAttachesTabsVc(context).also { it.callback = this }
    val view = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        addView(tabs.view)
        addView(RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@HistoryAttachesComponent.adapter
            addOnScrollListener(object : OnVisibleRangeChangedScrollListener() {
                override fun onVisibleRangeChanged(firstVisible: Int, lastVisible: Int, firstCompletelyVisible: Int) {
                    // Fires when the last visible row is among the final three; e.g. with 30
                    // items, row 27 triggers it.
                    if (lastVisible >= items.size - 3) loadNext()
                }
            })
        })
    }

    fun start() {
        // distinctUntilChanged skips redraws for an equal list, such as the items repeated in the
        // loading state.
        disposables.add(model.itemsObservable.distinctUntilChanged().subscribe {
            items = it
            adapter.notifyDataSetChanged()
        })
        loadNext()
    }

    fun destroy() {
        // Disposing also keeps a page still in flight from updating the model.
        disposables.dispose()
        popupVc.dismissAll()
    }

    private fun loadNext() {
        val state = model.state
        // An empty list with no nextFrom means nothing has loaded yet, so that case goes on.
        if (state.loading || state.items.isNotEmpty() && state.nextFrom == null) return
        model.state = PageLoadingState(state.items, state.nextFrom, true)
        @Suppress("UNCHECKED_CAST")
        val pages = engine.submitSingle(this, HistoryAttachesGetCmd(dialogId, state.nextFrom, PAGE)).toObservable()
                .map(RxFunctionAdapter { page: HistoryAttaches -> PageLoadingState(state.items + page.links.map(::LinkItem), page.nextFrom, false) })
                as Observable<PageLoadingState<LinkItem>>
        // Success appends the page to the items captured before the request; failure restores that
        // state, which clears loading so a later scroll can retry.
        disposables.add(pages.subscribe({ model.state = it }, {
            model.state = state
            showImError(context, it)
        }))
    }

    override fun onVcClick() {
        // Clearing items and nextFrom lets loadNext pass its guard and start again from the first
        // page.
        model.state = PageLoadingState(emptyList(), null, false)
        loadNext()
    }

    override fun onLinkClick(attach: AttachLink) = LinkProcessor.open(context, attach.url)

    /**
     * Offers opening or copying the URL in a popup, which destroy dismisses.
     */
    override fun onLinkLongClick(attach: AttachLink) =
            popupVc.spans.showUrlActions(attach.url, { LinkProcessor.open(context, it) }, { com.vk.core.util.KeyboardUtils.copyToClipboard(context, it) }, null)

    private companion object {
        // Number of links asked for per request.
        const val PAGE = 30
    }
}
