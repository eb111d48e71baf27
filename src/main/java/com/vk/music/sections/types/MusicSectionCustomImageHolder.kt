/*
 * Binds a catalog image card by loading the image from its URL and setting the title, hidden when
 * absent. bind goes through the open bindImage, so a subclass with its own layout can extend the
 * binding.
 */
package com.vk.music.sections.types

import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.ViewUtils
import com.dalsaza.lite.R
import com.vk.dto.music.CustomImage
import com.vk.extensions.findView
import com.vk.imageloader.view.VKImageView
import com.vk.music.ui.common.MusicViewHolder

/** An image card of a catalog section: the image and its title. */
open class MusicSectionCustomImageHolder(layoutRes: Int, parent: ViewGroup) : MusicViewHolder<CustomImage>(layoutRes, parent) {
    private val image = itemView.findView<VKImageView>(R.id.image)
    private val title = itemView.findView<TextView>(R.id.title)

    open fun bindImage(item: CustomImage) {
        image.load(item.url)
        ViewUtils.setTextOrGone(title, item.title, true)
    }

    override fun bind(item: CustomImage) = bindImage(item)
}
