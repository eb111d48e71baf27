/*
 * Describes a link attachment of a message. It starts with local id 0 and sync state DONE, and
 * both change only through their setters.
 */
package com.vk.im.engine.models.attaches

import com.vk.core.serialize.Serializer

/** A link attached to the message [msgVkId]. */
class AttachLink(val msgVkId: Int, val url: String, private val title: String) : Attach {
    private var localId = 0
    private var syncState = AttachSyncState.DONE

    override fun getType() = TYPE

    override fun getTitle() = title

    override fun getLocalId() = localId

    override fun setLocalId(localId: Int) {
        this.localId = localId
    }

    override fun getSyncState() = syncState

    override fun setSyncState(syncState: AttachSyncState) {
        this.syncState = syncState
    }

    /**
     * Writes only msgVkId, url and title, in that order; the local id and the sync state are not
     * written.
     */
    override fun writeTo(s: Serializer) {
        s.writeInt(msgVkId)
        s.writeString(url)
        s.writeString(title)
    }

    companion object {
        const val TYPE = 6
    }
}
