/*
 * Lists the three upload states an attachment can be in.
 */
package com.vk.im.engine.models.attaches;

/** Whether an attachment is on the server yet. */
public enum AttachSyncState {
    DONE,
    UPLOAD_REQUIRED,
    REJECTED
}
