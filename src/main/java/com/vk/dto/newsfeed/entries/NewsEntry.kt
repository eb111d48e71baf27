/*
 * The common base of feed items: each subclass reports a fixed type code and builds its site path
 * from its own data. Codes must stay distinct, including 6, which ProfilesRecommendations adds.
 */
package com.vk.dto.newsfeed.entries

/** One item of the news feed or of a wall. */
abstract class NewsEntry {
    /** The kind of item: [TYPE_POST], [TYPE_PHOTOS], ... */
    abstract val type: Int

    /** The item's address on the site after the host, "wall1_2". */
    abstract val linkPath: String

    companion object {
        const val TYPE_POST = 1
        const val TYPE_PHOTOS = 2
        const val TYPE_VIDEOS = 3
        const val TYPE_PROMO = 4
        const val TYPE_ADS = 5
    }
}
