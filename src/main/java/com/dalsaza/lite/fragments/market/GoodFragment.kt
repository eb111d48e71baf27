/*
 * Shows a good from the values the Builder copies into the arguments, so the screen makes no
 * request: a 240dp-high image from the "photo" link, then text rows for title and subtitle.
 */
package com.dalsaza.lite.fragments.market

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.Screen
import com.vk.dto.common.Good
import com.vk.imageloader.view.VKImageView
import com.vk.navigation.Navigator

/** A community's good: its photo, name and price. */
class GoodFragment : FragmentImpl() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = LinearLayout(inflater.context).apply {
        orientation = LinearLayout.VERTICAL
        addView(VKImageView(context).apply { load(arguments?.getString("photo")) }, ViewGroup.LayoutParams.MATCH_PARENT, Screen.dp(240))
        // Every key gets its own TextView, and a missing value leaves that row empty.
        for (key in listOf("title", "subtitle")) addView(TextView(context).apply { text = arguments?.getString(key) })
    }

    class Builder(source: Source, good: Good?) : Navigator(GoodFragment::class.java) {
        /** Where the good was opened from. */
        enum class Source { group_module }

        init {
            args.putString("source", source.name)
            // A null good gives id 0 and null strings.
            args.putInt("id", good?.id ?: 0)
            args.putString("title", good?.title)
            args.putString("subtitle", good?.subtitle)
            // Picks the first photo's image for a 360dp width; a missing photo list, photo or
            // image leaves "photo" null.
            args.putString("photo", good?.photos?.firstOrNull()?.getImageByWidth(Screen.dp(360))?.url)
        }
    }
}
