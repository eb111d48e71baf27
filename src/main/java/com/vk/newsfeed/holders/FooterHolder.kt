/*
 * A footer row that only supplies the news_footer layout to BaseFooterHolder.
 */
package com.vk.newsfeed.holders

import android.view.ViewGroup
import com.dalsaza.lite.R

class FooterHolder(parent: ViewGroup) : BaseFooterHolder(R.layout.news_footer, parent)
