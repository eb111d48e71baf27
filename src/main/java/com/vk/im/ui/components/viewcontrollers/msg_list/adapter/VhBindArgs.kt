/*
 * One instance lives in each holder and is refilled on every bind, so each field holds only what
 * the last bind set. The lateinit fields must be assigned before a row reads them, otherwise
 * Kotlin throws UninitializedPropertyAccessException. The nullable fields may stay null.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter

import android.util.SparseIntArray
import com.vk.audio.AudioMsgTrack
import com.vk.im.engine.internal.f.StickersAnimationLoader
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.utils.collection.IntSet
import com.vk.im.ui.components.viewcontrollers.msg_list.entry.AdapterEntry
import com.vk.im.ui.media.audio.AudioTrack
import com.vk.im.ui.views.span.OnSpanClickListener
import com.vk.im.ui.views.span.OnSpanLongPressListener
import com.vk.im.ui.views.sticker.StickerAnimationState

/** What a message-list row is bound with: its entry and neighbours, and the list's shared state. */
class VhBindArgs {
    /**
     * Nullable neighbours, unlike entry, which every bind must set.
     */
    var prevEntry: AdapterEntry? = null
    lateinit var entry: AdapterEntry
    var nextEntry: AdapterEntry? = null
    var dialog: Dialog? = null
    lateinit var member: Member
    lateinit var profiles: ProfilesSimpleInfo
    var unreadCount = 0
    var dialogFlag = false
    var currentTime = 0L
    lateinit var msgLocalIds: IntSet
    lateinit var progressValues: SparseIntArray
    lateinit var progressMax: SparseIntArray
    var audioTrack: AudioTrack? = null
    var audioMsgTrack: AudioMsgTrack? = null
    lateinit var stickerAnimationState: StickerAnimationState
    var stickersAnimationLoader: StickersAnimationLoader? = null
    var selectedPosition = -1
    var spanClickListener: OnSpanClickListener? = null
    var spanLongPressListener: OnSpanLongPressListener? = null
    var callback: MsgListAdapterCallback? = null
    /**
     * Another name for entry.
     */
    val item: AdapterEntry get() = entry
}
