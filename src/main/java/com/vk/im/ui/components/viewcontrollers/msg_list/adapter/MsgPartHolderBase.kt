/*
 * Base for holders that render one part of a message. Subclasses create and bind their view, and
 * may override update hooks that default to doing nothing. Message time is formatted by
 * MsgTimeFormatter into one reused StringBuilder, then shown in a TextView or a WithTime view, or
 * removed when showTime is false.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.vk.audio.AudioMsgTrack
import com.vk.im.engine.models.Profile
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.utils.MsgTimeFormatter
import com.vk.im.ui.media.audio.AudioTrack
import com.vk.im.ui.views.msg.WithTime
import com.vk.im.ui.views.sticker.StickerAnimationState

abstract class MsgPartHolderBase {

    private val timeFormatter = MsgTimeFormatter
    /**
     * Shared across binds of this holder, so it is cleared before each format to keep earlier text
     * from carrying over.
     */
    private val timeBuilder = StringBuilder()

    abstract fun createView(inflater: LayoutInflater, parent: ViewGroup): View
    abstract fun bind(ba: MsgPartHolderBindArgs)

    open fun onProgressUpdated(msgLocalId: Int, value: Int, max: Int) {}
    open fun onAudioTrackChanged(track: AudioTrack?) {}
    open fun onAudioMsgTrackChanged(track: AudioMsgTrack?) {}
    open fun onStickerStateChanged(state: StickerAnimationState) {}
    open fun onProfileChanged(profile: Profile) {}
    open fun onHighlightChanged(highlighted: Boolean) {}
    /**
     * By default no part index is long-clickable and no auxiliary view exists.
     */
    open fun isLongClickable(partIndex: Int) = false
    open fun getAuxView(partIndex: Int): View? = null
    open fun onPositionChanged(position: Int) {}

    protected fun bindTextTime(ba: MsgPartHolderBindArgs, tv: TextView) {
        val msg = ba.msg
        timeBuilder.setLength(0)
        if (ba.showTime) {
            timeFormatter.format(msg, tv.context, timeBuilder)
            tv.text = timeBuilder
            tv.visibility = View.VISIBLE
        } else {
            tv.text = null
            // GONE rather than INVISIBLE, so the hidden time takes no layout space.
            tv.visibility = View.GONE
        }
    }

    protected fun bindWithTime(ba: MsgPartHolderBindArgs, vw: WithTime) {
        val msg = ba.msg
        // Unlike bindTextTime, the builder here is cleared only when time is shown, and otherwise
        // the view gets null text.
        if (ba.showTime) {
            timeBuilder.setLength(0)
            timeFormatter.format(msg, vw.context, timeBuilder)
            vw.setTimeText(timeBuilder)
        } else {
            vw.setTimeText(null)
        }
    }
}
