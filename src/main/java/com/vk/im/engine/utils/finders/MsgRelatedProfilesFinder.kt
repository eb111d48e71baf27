/*
 * Gathers the distinct senders of messages into ids by kind.
 */
package com.vk.im.engine.utils.finders

import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.ProfilesIds
import com.vk.im.engine.models.messages.Msg

/** The profiles messages name: their senders. */
object MsgRelatedProfilesFinder {
    @JvmStatic
    fun find(msgs: List<Msg?>): ProfilesIds = ProfilesIds().apply {
        // Null entries are skipped; e.g. fromIds 5, -3, 5 give userIds [5] and groupIds [3].
        msgs.filterNotNull().map { it.from }.distinct().forEach { (if (it.type == MemberType.GROUP) groupIds else userIds).add(it.id) }
    }
}
