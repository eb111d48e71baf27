/*
 * Builds the chat's message list: a RecyclerView with a TextView laid over its top. setData turns
 * messages into rows and hands them, with the dialog state, to the adapter. Every scroll, and a
 * post after each setData, runs invalidateDate, which keeps the overlay in step with the top
 * visible row. A link tapped inside a message comes back through the span listener. It opens a
 * popup whose choices are passed to the callback.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.format.DateUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.ProfilesIds
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.MsgChatTitleUpdate
import com.vk.im.engine.utils.collection.IntSet
import com.vk.im.ui.components.common.MsgAction
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgListAdapter
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgListAdapterCallback
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh.VhDate
import com.vk.im.ui.components.viewcontrollers.msg_list.entry.AdapterEntry
import com.vk.im.ui.components.viewcontrollers.msg_list.entry.AdapterEntryList
import com.vk.im.ui.components.viewcontrollers.popup.PopupVc
import com.vk.im.ui.views.span.OnSpanClickListener
import java.util.Calendar

/** The chat's messages, oldest first with a header for each day, under a floating header with the top row's date. */
class MsgListVc(private val context: Context, private val popupVc: PopupVc) {
    interface Callback : MsgListAdapterCallback {
        fun onMsgMarkAsSpamCancel()
        fun onLinkOpen(url: String)
        fun onCopy(text: String)
    }

    /**
     * A null is not passed on, so the adapter keeps the callback it last received.
     */
    var callback: Callback? = null
        set(value) {
            field = value
            value?.let { adapter.setCallback(it) }
        }
    internal val adapter = MsgListAdapter(context, LayoutInflater.from(context))
    private val layoutManager = LinearLayoutManager(context)
    private val dateView = TextView(context).apply { gravity = Gravity.CENTER }
    /**
     * One shared instance, so the scroll listener and the post in setData run the same function.
     */
    private val invalidateDateFunction: () -> Unit = InvalidateDateFunction(this)
    private val recycler = RecyclerView(context).apply {
        layoutManager = this@MsgListVc.layoutManager
        adapter = this@MsgListVc.adapter
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = invalidateDateFunction()
        })
    }
    val view = FrameLayout(context).apply {
        addView(recycler)
        addView(dateView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
    }

    init {
        adapter.setSpanClickListener(object : OnSpanClickListener {
            override fun onSpanClick(url: String) = showSpanActions(url)
        })
    }

    fun setData(msgs: List<Msg>, dialog: Dialog?, profiles: ProfilesSimpleInfo, member: Member) {
        val entries = ArrayList<AdapterEntry>()
        val day = Calendar.getInstance()
        // Rows follow vkId order, not the order given. msg.time is in seconds, and the calendar is
        // rolled back to local midnight, so all messages of one day share one date value.
        msgs.sortedBy { it.vkId }.forEach { msg ->
            day.timeInMillis = msg.time * DateUtils.SECOND_IN_MILLIS
            day.set(Calendar.HOUR_OF_DAY, 0)
            day.set(Calendar.MINUTE, 0)
            day.set(Calendar.SECOND, 0)
            day.set(Calendar.MILLISECOND, 0)
            // Headers and messages both carry the day, so comparing with the last row of either
            // kind is enough. Example: messages at 10:00 and 15:00 on one day, then 09:00 the next
            // day, give header, msg, msg, header, msg.
            if (entries.lastOrNull()?.date != day.timeInMillis) entries += AdapterEntry(null, AdapterEntry.TYPE_DATE, day.timeInMillis)
            entries += AdapterEntry(msg, if (msg is MsgChatTitleUpdate) AdapterEntry.TYPE_CHAT_TITLE_UPDATE else AdapterEntry.TYPE_MSG, day.timeInMillis)
        }
        // Read before the new rows replace the old ones. If the last or second-to-last row was
        // visible, the list counts as at the bottom and jumps to the newest row afterwards;
        // further up, the position is left alone. An empty list reports -1, and -1 >= 0 - 2, so it
        // also counts as at the bottom.
        val atEnd = layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - 2
        adapter.setMember(member)
        adapter.setDialog(dialog)
        adapter.setProfiles(profiles)
        adapter.setEntries(AdapterEntryList(entries))
        if (atEnd) recycler.scrollToPosition(entries.size - 1)
        // Both run later on the main thread, after this call has returned, instead of in the
        // middle of replacing the adapter's data.
        recycler.post(RefreshHoldersRunnable(this))
        recycler.post(invalidateDateFunction)
    }

    fun setSelection(msgLocalIds: IntSet) = adapter.setMsgLocalIds(msgLocalIds)

    /** Shows changed profiles at once in the rows that name them. */
    fun updateProfiles(profiles: ProfilesSimpleInfo, changed: ProfilesIds) {
        adapter.setProfiles(profiles)
        adapter.notifyProfilesChanged(changed)
    }

    /** The top row's day in the floating header; the day header under it hides. */
    internal fun invalidateDate() {
        val first = layoutManager.findFirstVisibleItemPosition()
        // When no row is visible, the position is -1; isEntryAt rejects it and the overlay text is
        // cleared.
        dateView.text = if (adapter.isEntryAt(first)) VhDate.format(adapter.getEntryDate(first)) else null
        // Every visible row learns whether it is on top, so a header that leaves the top spot
        // shows again. Example: with rows 4 to 11 visible and row 4 a header, only row 4 is
        // hidden.
        for (i in first..layoutManager.findLastVisibleItemPosition()) adapter.setDateHeaderSticky(i, i == first)
    }

    /**
     * Labels come from each MsgAction's string resource. Both lambdas cast back from Any, because
     * the dialog delegate works on untyped items.
     */
    fun showActions(actions: List<MsgAction>, onPick: (MsgAction) -> Unit) =
            popupVc.dialogs.showActions(actions, { context.getString((it as MsgAction).label) }, { onPick(it as MsgAction) })

    fun showMarkAsSpamConfirm(onConfirm: () -> Unit) = popupVc.dialogs.showMarkAsSpamConfirm(onConfirm, MarkAsSpamCancelAction(this))

    private fun showSpanActions(url: String) {
        // With no callback, both do nothing; the ?: Unit keeps their type (String) -> Unit.
        val open = { it: String -> callback?.onLinkOpen(it) ?: Unit }
        val copy = { it: String -> callback?.onCopy(it) ?: Unit }
        when {
            // The popup is given the bare address or number, and open puts the prefix back on what
            // it receives, so the callback gets a complete mailto: or tel: link.
            url.startsWith("mailto:") -> popupVc.spans.showEmailActions(url.removePrefix("mailto:"), { open("mailto:$it") }, copy, {})
            url.startsWith("tel:") -> popupVc.spans.showPhoneActions(url.removePrefix("tel:"), { open("tel:$it") }, copy, {})
            else -> popupVc.spans.showUrlActions(url, open, copy, null)
        }
    }
}
