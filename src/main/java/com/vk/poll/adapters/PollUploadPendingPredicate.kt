/*
 * Predicate that is true while a custom poll background has no uploaded background yet; invoke
 * simply delegates to isUploadPending.
 */
package com.vk.poll.adapters

import com.vk.poll.models.PollCustomBackground

internal object PollUploadPendingPredicate : (PollCustomBackground) -> Boolean {

    override fun invoke(image: PollCustomBackground): Boolean {
        return isUploadPending(image)
    }

    fun isUploadPending(image: PollCustomBackground): Boolean {
        return image.getUploadedBackground() == null
    }
}
