/*
 * Custom-image holder with the big layout, which also shows or hides an optional visible_image
 * marker based on the image's meta.
 */
package com.vk.music.sections.types

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.vk.dto.music.CustomImage
import com.vk.extensions.ViewExt
import com.dalsaza.lite.R

class MusicSectionCustomImageBigHolder(parent: ViewGroup) : MusicSectionCustomImageHolder(R.layout.music_section_custom_image_big, parent) {

    /**
     * findViewOrNull lets the layout leave out visible_image; when it is absent, the ?. call in
     * bindImage skips the toggle.
     */
    private val visibleImage: ImageView? = ViewExt.findViewOrNull(itemView, R.id.visible_image)

    override fun bindImage(item: CustomImage) {
        super.bindImage(item)

        // A null meta counts as not visible, so the marker is GONE unless meta exists and
        // isVisible() returns true.
        visibleImage?.visibility = if (item.meta?.isVisible() ?: false) View.VISIBLE else View.GONE
    }

    override fun bind(item: CustomImage) {
        bindImage(item)
    }

}
