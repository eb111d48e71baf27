/*
 * Lets code read an attachment's owner without knowing the attachment's concrete type.
 */
package com.vk.attachments

import com.vk.dto.newsfeed.Owner

/** An attachment that belongs to a user or community; null when the owner is not known. */
interface AttachmentWithOwner {
    val owner: Owner?
}
