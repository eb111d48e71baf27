/*
 * Holds one snapshot of the list for the view: its dialogs, and their latest messages, bodies,
 * profiles and send flags keyed by dialog id. Every lateinit field must be set before it is read,
 * or the read throws. @JvmField exposes the two plain fields to Java as fields.
 */
package com.vk.im.ui.components.dialogs_list.vc_models

import android.util.SparseArray
import android.util.SparseBooleanArray
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.dialogs.DialogsFilter
import com.vk.im.engine.models.messages.Msg

/** What the dialogs list shows. */
class DialogsListInfo {
    lateinit var filter: DialogsFilter
    lateinit var member: Member
    lateinit var dialogs: List<Dialog>
    lateinit var latestMsg: SparseArray<Msg>
    lateinit var bodies: SparseArray<CharSequence>
    lateinit var profiles: ProfilesSimpleInfo
    lateinit var sendingDialogIds: SparseBooleanArray
    lateinit var failedDialogIds: SparseBooleanArray
    @JvmField
    var hasHistoryBefore = false
    @JvmField
    var typingCount = 0
}
