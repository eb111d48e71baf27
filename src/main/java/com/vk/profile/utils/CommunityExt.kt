/*
 * Each function only reads one field: a community's banned, joinUnavailable or canJoin flag, or a
 * call-to-action's title.
 */
package com.vk.profile.utils

import com.dalsaza.lite.api.ExtendedCommunityProfile

object CommunityExt {
    fun isBanned(c: ExtendedCommunityProfile) = c.banned

    fun isJoinUnavailable(c: ExtendedCommunityProfile) = c.joinUnavailable

    fun canJoin(c: ExtendedCommunityProfile) = c.canJoin
}

object CallToActionExt {
    fun getTitle(cta: ExtendedCommunityProfile.CallToAction): CharSequence? = cta.title
}
