/*
 * Click listener that opens the holder's item link through LinkProcessor, reading the item only at
 * click time.
 */
package com.vk.search.holder

import android.view.View
import com.vk.common.links.LinkProcessor

internal class SearchLinkClickListener(private val holder: SearchLinkHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        LinkProcessor.open(holder.getContext(), holder.item.link)
    }
}
