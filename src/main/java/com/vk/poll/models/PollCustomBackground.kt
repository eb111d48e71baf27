/*
 * uploaded stays null until a caller sets it; getUploadedBackground returns that same value.
 */
package com.vk.poll.models

import com.vk.dto.polls.PollTile

/** A picture the user picked as a poll's background; a tile once it is uploaded. */
class PollCustomBackground(val uri: String) {
    var uploaded: PollTile? = null

    fun getUploadedBackground() = uploaded
}
