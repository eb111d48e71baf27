/*
 * A feed item listing suggested profiles. It adds its own type code, 6, beside NewsEntry's codes,
 * and always links to the friend search path.
 */
package com.vk.dto.newsfeed.entries

import com.dalsaza.lite.UserProfile

/** The feed's block of people the user may know. */
class ProfilesRecommendations(val profiles: List<UserProfile>) : NewsEntry() {
    override val type get() = TYPE_RECOMMENDATIONS
    override val linkPath get() = "friends?act=find"

    /** A card of the block that is not a profile: "import_" offers to import contacts. */
    class InfoCard {
        enum class Template { import_ }
    }

    companion object {
        const val TYPE_RECOMMENDATIONS = 6
    }
}
