/*
 * Attachment contract: stream-serializable, with a type code, a title, a mutable local id and a
 * mutable sync state.
 */
package com.vk.im.engine.models.attaches;

import com.vk.core.serialize.Serializer;

public interface Attach
        extends Serializer.StreamParcelable
{
    int getType();

    String getTitle();

    int getLocalId();

    void setLocalId(int localId);

    AttachSyncState getSyncState();

    void setSyncState(AttachSyncState syncState);
}
