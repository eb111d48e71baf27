/*
 * A feed item of type TYPE_ADS whose link path is always empty.
 */
package com.vk.dto.newsfeed.entries

/** An ad block of the feed that is not a post; [adData] names it to the ads service. */
class ShitAttachment(val adData: String) : NewsEntry() {
    override val type get() = TYPE_ADS
    override val linkPath get() = ""
}
