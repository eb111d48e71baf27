/*
 * Renders DialogsListInfo in a RecyclerView inside a SwipeRefreshLayout, and passes clicks, pulls
 * and scrolling to the callback. setInfo and setComposing each replace their data and rebind every
 * row. A row's second line shows typing first, then a failed send, then a send in progress, then
 * the formatted message. getScrollParams and setScrollParams let a caller save the scroll position
 * and restore it.
 */
package com.vk.im.ui.components.dialogs_list.vc_impl

import android.content.Context
import android.graphics.Typeface
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.format.DateUtils
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.typing.MsgComposing
import com.vk.im.ui.R
import com.vk.im.ui.components.dialogs_list.vc_models.DialogsListInfo
import com.vk.im.ui.components.dialogs_list.vc_models.ScrollParams
import com.vk.im.ui.formatters.DialogTimeFormatter
import com.vk.im.ui.fragments.showImError
import com.vk.im.ui.formatters.DisplayNameFormatter
import com.vk.im.ui.utils.recycler.OnVisibleRangeChangedScrollListener

/** The dialogs list: one row per dialog with its name, time and latest message (or who types), pulled down to refresh. */
class DialogsListVc(val context: Context) {
    interface Callback {
        fun onDialogClick(dialog: Dialog)
        fun onRefresh()
        fun onLastVisible(position: Int)
    }

    /**
     * Read at event time; while it is null, events are dropped.
     */
    var callback: Callback? = null
    private val names = DisplayNameFormatter()
    private val times = DialogTimeFormatter(context)
    /**
     * Null until setInfo is first called; until then the list has no rows.
     */
    private var info: DialogsListInfo? = null
    /**
     * Keyed by dialog id; any entry, even an empty list, makes that row show typing.
     */
    private var composing: Map<Int, List<MsgComposing>> = emptyMap()
    private val layoutManager = LinearLayoutManager(context)
    private val adapter = Adapter()
    private val recycler = RecyclerView(context).also {
        it.layoutManager = layoutManager
        it.adapter = adapter
        it.addOnScrollListener(object : OnVisibleRangeChangedScrollListener() {
            override fun onVisibleRangeChanged(firstVisible: Int, lastVisible: Int, firstCompletelyVisible: Int) {
                // Only the last visible position is passed on, on every range change, so the
                // callback decides whether to load more.
                callback?.onLastVisible(lastVisible)
            }
        })
    }
    val view = SwipeRefreshLayout(context).apply {
        addView(recycler)
        setOnRefreshListener { callback?.onRefresh() }
    }

    fun setInfo(changer: Any?, info: DialogsListInfo) {
        this.info = info
        adapter.notifyDataSetChanged()
    }

    fun setComposing(composing: Map<Int, List<MsgComposing>>) {
        this.composing = composing
        adapter.notifyDataSetChanged()
    }

    fun setRefreshing(refreshing: Boolean) {
        view.isRefreshing = refreshing
    }

    fun showError(e: Throwable) = showImError(context, e)

    /**
     * Returns null when no row is visible, that is at position -1. The offset is the first row's
     * top in pixels, or 0 if its view is missing.
     */
    fun getScrollParams(): ScrollParams? = layoutManager.findFirstVisibleItemPosition().takeIf { it >= 0 }
            ?.let { ScrollParams(it, layoutManager.findViewByPosition(it)?.top ?: 0) }

    /**
     * Scrolls so the saved row sits at the saved offset from the top.
     */
    fun setScrollParams(params: ScrollParams) = layoutManager.scrollToPositionWithOffset(params.position, params.offset)

    private inner class Adapter : RecyclerView.Adapter<Vh>() {
        override fun getItemCount() = info?.dialogs?.size ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Vh(TextView(context), TextView(context))

        override fun onBindViewHolder(holder: Vh, position: Int) {
            // Rows exist only once info is set, because getItemCount is 0 otherwise, so this !!
            // always holds while binding.
            val info = info!!
            val dialog = info.dialogs[position]
            val msg = info.latestMsg.get(dialog.id)
            // Set on every bind so a recycled row reports the dialog it shows now.
            holder.itemView.setOnClickListener { callback?.onDialogClick(dialog) }
            // The message time is in seconds and is turned into milliseconds, so 1500 becomes
            // 1500000; without a latest message the title is the name alone.
            holder.title.text = names.formatDialogName(dialog, info.profiles) + (msg?.let { "  " + times.format(it.time * DateUtils.SECOND_IN_MILLIS) } ?: "")
            // Order matters: typing hides a failed or sending state, and a failure hides sending.
            holder.body.text = when {
                composing[dialog.id] != null -> context.getString(R.string.vkim_dialogs_typing)
                // SparseBooleanArray.get returns false for ids it lacks, so dialogs without a flag
                // fall through.
                info.failedDialogIds[dialog.id] -> context.getString(R.string.vkim_dialogs_failed)
                info.sendingDialogIds[dialog.id] -> context.getString(R.string.vkim_dialogs_sending)
                else -> info.bodies.get(dialog.id) ?: ""
            }
        }
    }

    /**
     * The row layout is built before the superclass constructor receives it, using the title's
     * context, so both TextViews must be new and have no parent yet.
     */
    private class Vh(val title: TextView, val body: TextView) : RecyclerView.ViewHolder(LinearLayout(title.context).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(32, 16, 32, 16)
        addView(title)
        addView(body)
        title.setTypeface(null, Typeface.BOLD)
    })
}
