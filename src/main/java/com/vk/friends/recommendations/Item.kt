/*
 * A row the friend import adapter shows; its profile is null for headers.
 */
package com.vk.friends.recommendations

import com.dalsaza.lite.UserProfile

/** A row of the friend import list: a section title, or a friend request with its sender. */
class Item(val type: Type, val profile: UserProfile?) {
    enum class Type { HEADER, REQUEST }
}
