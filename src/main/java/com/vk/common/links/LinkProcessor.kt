/*
 * Opens URLs with an ACTION_VIEW intent; processLink and openUrl only pass their URL on to open.
 */
package com.vk.common.links

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens links: the system picks the app that shows them. */
object LinkProcessor {
    @JvmStatic
    fun open(context: Context, url: String?) {
        // A null or empty URL is ignored, so no intent is sent.
        if (url.isNullOrEmpty()) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    @JvmStatic
    fun processLink(context: Context, url: String?) = open(context, url)
}

/** Opens a link; [ref] names the place it was opened from. */
fun openUrl(context: Context, url: String?, ref: String? = null) {
    LinkProcessor.open(context, url)
}
