/*
 * An ad wrapping a post; it links wherever the wrapped post links.
 */
package com.vk.dto.newsfeed.entries

/** An advertised post; [adData] names the ad to the ads service. */
class PromoPost(val adData: String, val post: Post) : NewsEntry() {
    override val type get() = TYPE_PROMO
    override val linkPath get() = post.linkPath
}
