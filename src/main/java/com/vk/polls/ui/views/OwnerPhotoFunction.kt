/*
 * Maps an Owner to the string its getPhoto returns, as a function value.
 */
package com.vk.polls.ui.views

import com.vk.dto.polls.Owner

internal object OwnerPhotoFunction : (Owner) -> String {
    override operator fun invoke(owner: Owner): String {
        return owner.getPhoto()
    }
}
