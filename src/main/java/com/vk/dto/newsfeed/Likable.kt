/*
 * Implementers keep these values mutable so they can change after parsing.
 */
package com.vk.dto.newsfeed

/** Something the user can like: a post, photos, a video. */
interface Likable {
    var isLiked: Boolean
    var likesCount: Int
    var repostsCount: Int
}
