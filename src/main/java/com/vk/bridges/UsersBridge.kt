/*
 * Opens a user's or community's page by building its site address and handing it to LinkProcessor.
 */
package com.vk.bridges

import android.content.Context
import com.dalsaza.lite.LinkParser
import com.vk.common.links.LinkProcessor

/** Opens the pages of users and communities. The app has no profile screen of its own: a page opens by its address. */
object UsersBridge {
    @JvmStatic
    fun getInstance() = this

    /** Opens the page of [id], a community's for a negative id; [ref] names where it was opened from. */
    fun openProfile(context: Context, id: Int, newTask: Boolean, ref: String?) {
        // A negative id means a community: -5 becomes "club5" and 5 becomes "id5", added after
        // LinkParser.SITE.
        LinkProcessor.open(context, LinkParser.SITE + if (id < 0) "club${-id}" else "id$id")
    }
}
