/*
 * Feeds a RecyclerView from an AdapterEntryList, building holders through VhInstanceFactory and
 * stable ids through VhIdFactory. Shared display state such as the dialog, member, profiles,
 * progress arrays, audio tracks, sticker state and listeners lives in fields and is copied into
 * each holder's bindArgs on every bind. Setters whose values binding reads call
 * notifyDataSetChanged. Audio, sticker, profile, progress and highlight updates skip the rebind
 * and push straight to every holder in the ViewHolderRegistry, which holds each holder created
 * here until the adapter is detached. Item clicks turn the holder's current position into an entry
 * and report that message's localId to the callback.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.ViewGroup

import com.vk.audio.AudioMsgTrack
import com.vk.im.engine.internal.f.StickersAnimationLoader
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.ProfilesIds
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.utils.collection.IntCollection
import com.vk.im.engine.utils.collection.IntCollectionExt
import com.vk.im.engine.utils.collection.IntSet
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh.VhDate
import com.vk.im.ui.components.viewcontrollers.msg_list.entry.AdapterEntry
import com.vk.im.ui.components.viewcontrollers.msg_list.entry.AdapterEntryList
import com.vk.im.ui.media.audio.AudioTrack
import com.vk.im.ui.utils.ViewHolderRegistry
import com.vk.im.ui.views.image_zhukov.ZhukovVhPool
import com.vk.im.ui.views.span.OnSpanClickListener
import com.vk.im.ui.views.span.OnSpanLongPressListener
import com.vk.im.ui.views.sticker.StickerAnimationState

class MsgListAdapter(
        private val context: Context,
        inflater: LayoutInflater) : RecyclerView.Adapter<VhBase>() {

    private val vhPool = ZhukovVhPool()
    private val vhInstanceFactory = VhInstanceFactory(context, inflater, vhPool)
    private val vhIdFactory = VhIdFactory()
    /**
     * Lets the setters below reach live holders without a rebind. Filled in onCreateViewHolder and
     * emptied in onDetachedFromRecyclerView.
     */
    private val viewHolderRegistry = ViewHolderRegistry<VhBase>()
    private var member: Member = Member()
    private var entries: AdapterEntryList = AdapterEntryList()
    private var profiles: ProfilesSimpleInfo = ProfilesSimpleInfo()
    private var dialog: Dialog? = null
    private var unreadCount: Int = 0
    private var dialogFlag: Boolean = false
    /**
     * Stays -1 until setSelectedPosition is called, and is handed to holders unchanged.
     */
    private var selectedPosition = -1
    /**
     * The two progress arrays are keyed by message localId. updateProgress reads them with
     * defaults of 0 for the value and 1 for the max.
     */
    private var msgLocalIds: IntSet = IntCollectionExt.intSetOf()
    private var progressValues = SparseIntArray()
    private var progressMax = SparseIntArray()
    private var audioTrack: AudioTrack? = null
    private var audioMsgTrack: AudioMsgTrack? = null
    private var stickerAnimationState = StickerAnimationState.PLAY
    private var callback: MsgListAdapterCallback? = null
    private var stickersAnimationLoader: StickersAnimationLoader? = null
    /**
     * setCurrentTime compares against this value so that repeating the same time does not cause a
     * rebind.
     */
    private var currentTime: Long = 0
    private var spanClickListener: OnSpanClickListener? = null
    private var spanLongPressListener: OnSpanLongPressListener? = null

    /**
     * RecyclerView.Adapter refuses this call once observers are registered, so it has to run here
     * in init, before the adapter is attached. Ids then come from getItemId.
     */
    init {
        setHasStableIds(true)
    }

    /**
     * VhIdFactory derives the id from the entry list and position. indexOfItemId relies on this
     * same mapping.
     */
    override fun getItemId(position: Int): Long {
        return vhIdFactory.getId(entries, position)
    }

    /**
     * The click listeners look up vh.adapterPosition when the click happens rather than the
     * position at bind time, so they follow later inserts and moves. If no entry resolves, the
     * click is ignored. The long click still returns true, so it always counts as consumed.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VhBase {
        val vh = vhInstanceFactory.create(parent, viewType)
        vh.itemView.setOnClickListener {
            val msg = getEntry(vh.adapterPosition)?.msg ?: return@setOnClickListener
            callback?.onMsgClick(msg.localId)
        }
        vh.itemView.setOnLongClickListener {
            val msg = getEntry(vh.adapterPosition)?.msg ?: return@setOnLongClickListener true
            callback?.onMsgLongClick(msg.localId)
            true
        }
        viewHolderRegistry.register(vh)
        return vh
    }

    /**
     * Only a holder whose current adapter position matches and that is a VhDate changes. No rebind
     * is triggered.
     */
    fun setDateHeaderSticky(position: Int, state: Boolean) {
        for (holder in viewHolderRegistry.getHolders()) {
            if (holder.adapterPosition == position) {
                (holder as? VhDate)
                        ?.setSticky(state)
            }
        }
    }

    /**
     * Rebinds only on a real change. Two calls with the same time rebind once.
     */
    fun setCurrentTime(currentTime: Long) {
        if (this.currentTime != currentTime) {
            this.currentTime = currentTime
            notifyDataSetChanged()
        }
    }

    /**
     * Both arrays are stored by reference and every item is rebound. Later updateProgress calls
     * read from these same arrays.
     */
    fun setProgress(progressValues: SparseIntArray, progressMax: SparseIntArray) {
        this.progressValues = progressValues
        this.progressMax  = progressMax
        notifyDataSetChanged()
    }

    /**
     * No rebind happens. Existing holders are told directly, and the field serves holders bound
     * later.
     */
    fun setAudioMsgTrack(audioMsgTrack: AudioMsgTrack?) {
        this.audioMsgTrack = audioMsgTrack
        for (holder in viewHolderRegistry.getHolders()) {
            holder.onAudioMsgTrackChanged(audioMsgTrack)
        }
    }

    /**
     * No rebind happens, so only holders bound after this call receive the loader.
     */
    fun setStickersAnimationLoader(stickersAnimationLoader: StickersAnimationLoader?) {
        this.stickersAnimationLoader = stickersAnimationLoader
    }

    /**
     * The comparison uses Member equality, so an equal member causes no rebind.
     */
    fun setMember(member: Member) {
        if (this.member != member) {
            this.member = member
            notifyDataSetChanged()
        }
    }

    /**
     * For each id in the four id sets, the profile is looked up in the current profiles. Ids that
     * are absent are skipped. Every found profile goes to every registered holder, so the work is
     * ids times holders. setProfiles must already hold the updated data.
     */
    fun notifyProfilesChanged(ids: ProfilesIds) {
        val profiles = this.profiles
        ids.userIds.forEach(IntCollection.Visitor { id ->
            val profile = profiles.users.get(id) ?: return@Visitor
            for (holder in viewHolderRegistry.getHolders()) {
                holder.onProfileChanged(profile)
            }
        })
        ids.contactIds.forEach(IntCollection.Visitor { id ->
            val profile = profiles.contacts.get(id) ?: return@Visitor
            for (holder in viewHolderRegistry.getHolders()) {
                holder.onProfileChanged(profile)
            }
        })
        ids.emailIds.forEach(IntCollection.Visitor { id ->
            val profile = profiles.emails.get(id) ?: return@Visitor
            for (holder in viewHolderRegistry.getHolders()) {
                holder.onProfileChanged(profile)
            }
        })
        ids.groupIds.forEach(IntCollection.Visitor { id ->
            val profile = profiles.groups.get(id) ?: return@Visitor
            for (holder in viewHolderRegistry.getHolders()) {
                holder.onProfileChanged(profile)
            }
        })
    }

    /**
     * Always rebinds everything, even when the same object is passed again.
     */
    fun setProfiles(profiles: ProfilesSimpleInfo) {
        this.profiles = profiles
        notifyDataSetChanged()
    }

    /**
     * A null dialog resets the flag and the unread count with one rebind. Otherwise each changed
     * value rebinds separately: if both change, notifyDataSetChanged runs twice. If only other
     * dialog fields change, the new dialog is stored but nothing is rebound.
     */
    fun setDialog(dialog: Dialog?) {
        this.dialog = dialog
        if (dialog == null) {
            dialogFlag = false
            unreadCount = 0
            notifyDataSetChanged()
            return
        }

        val flag = dialog.flag
        if (dialogFlag != flag) {
            dialogFlag = flag
            notifyDataSetChanged()
        }

        if (unreadCount != dialog.unreadCount) {
            unreadCount = dialog.unreadCount
            notifyDataSetChanged()
        }
    }

    fun setMsgLocalIds(msgLocalIds: IntSet) {
        this.msgLocalIds = msgLocalIds
        notifyDataSetChanged()
    }

    fun setCallback(callback: MsgListAdapterCallback) {
        this.callback = callback
        notifyDataSetChanged()
    }

    /**
     * The holder's own bindArgs object is refilled on every bind. Neighbours are read with
     * getOrNull because position - 1 is -1 at the top and position + 1 equals the size at the
     * bottom.
     */
    override fun onBindViewHolder(vh: VhBase, position: Int) {
        val ba = vh.bindArgs
        ba.prevEntry = entries.getOrNull(position - 1)
        ba.entry = entries.get(position)
        ba.nextEntry = entries.getOrNull(position + 1)
        ba.dialog = dialog
        ba.member = member
        ba.profiles = profiles
        ba.unreadCount = unreadCount
        ba.dialogFlag = dialogFlag
        ba.currentTime = currentTime
        ba.msgLocalIds = msgLocalIds
        ba.progressValues = progressValues
        ba.progressMax = progressMax
        ba.audioTrack = audioTrack
        ba.audioMsgTrack = audioMsgTrack
        ba.stickerAnimationState = stickerAnimationState
        ba.stickersAnimationLoader = stickersAnimationLoader
        ba.selectedPosition = selectedPosition
        ba.spanClickListener = spanClickListener
        ba.spanLongPressListener = spanLongPressListener
        ba.callback = callback
        vh.bind(ba)
    }

    /**
     * The whole list is replaced and everything rebinds. No diffing is done.
     */
    fun setEntries(entries: AdapterEntryList) {
        this.entries = entries
        notifyDataSetChanged()
    }

    /**
     * Same pattern as setAudioMsgTrack: holders are notified directly and there is no rebind.
     */
    fun setAudioTrack(audioTrack: AudioTrack?) {
        this.audioTrack = audioTrack
        for (holder in viewHolderRegistry.getHolders()) {
            holder.onAudioTrackChanged(audioTrack)
        }
    }

    fun setSpanClickListener(listener: OnSpanClickListener?) {
        spanClickListener = listener
        notifyDataSetChanged()
    }

    fun setSpanLongPressListener(listener: OnSpanLongPressListener?) {
        spanLongPressListener = listener
        notifyDataSetChanged()
    }

    /**
     * Holders hear about the state only when it actually changes. Use refreshStickerStates to push
     * it unconditionally.
     */
    fun setStickerAnimationState(stickerAnimationState: StickerAnimationState) {
        if (this.stickerAnimationState != stickerAnimationState) {
            this.stickerAnimationState = stickerAnimationState
            for (holder in viewHolderRegistry.getHolders()) {
                holder.onStickerStateChanged(stickerAnimationState)
            }
        }
    }

    override fun getItemCount(): Int = entries.size()

    /**
     * This view type is what onCreateViewHolder passes to VhInstanceFactory.create.
     */
    override fun getItemViewType(position: Int): Int = entries.get(position).viewType

    /**
     * A linear scan from the last position down to 0. For example, with 10 entries and the id at
     * position 3, it checks 9 through 3. Returns -1 when no position has the id.
     */
    fun indexOfItemId(id: Long): Int {
        var position = entries.size() - 1
        while (position >= 0) {
            if (id == getItemId(position)) {
                return position
            }
            position--
        }
        return -1
    }

    fun getLastEntry(): AdapterEntry? = entries.lastEntry()

    /**
     * After detach, the push-style setters no longer reach the old holders.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        viewHolderRegistry.clear()
    }

    /**
     * The click handlers use this method, so an invalid position yields null instead of a crash.
     */
    fun getEntry(pos: Int): AdapterEntry? = entries.getOrNull(pos)

    fun refreshStickerStates() {
        for (holder in viewHolderRegistry.getHolders()) {
            holder.onStickerStateChanged(stickerAnimationState)
        }
    }

    /**
     * Only date holders with a valid position are re-notified. Holders at NO_POSITION are skipped
     * because notifyItemChanged needs a real index.
     */
    fun refreshDateHeaders() {
        for (holder in viewHolderRegistry.getHolders()) {
            if (holder is VhDate) {
                val position = holder.adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    notifyItemChanged(position)
                }
            }
        }
    }

    fun isEntryAt(position: Int): Boolean = entries.isEntryAt(position)

    /**
     * Unlike getEntry, this uses get, so callers should check isEntryAt first.
     */
    fun getEntryDate(position: Int): Long = entries.get(position).date

    fun refreshAllHolders() {
        for (holder in viewHolderRegistry.getHolders()) {
            holder.refresh()
        }
    }

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition  = selectedPosition
        notifyDataSetChanged()
    }

    /**
     * An id with no stored value gives value 0 and max 1. Every holder receives the update along
     * with the localId, so each holder must check whether the id is its own.
     */
    fun updateProgress(msgLocalId: Int) {
        val value = progressValues[msgLocalId, 0]
        val max = progressMax[msgLocalId, 1]
        for (holder in viewHolderRegistry.getHolders()) {
            holder.onProgressUpdated(msgLocalId, value, max)
        }
    }

    /**
     * The localId is broadcast to all holders, and each one decides whether it is highlighted.
     */
    fun setHolderHighlight(msgLocalId: Int) {
        for (holder in viewHolderRegistry.getHolders()) {
            holder.setHighlight(msgLocalId)
        }
    }
}
