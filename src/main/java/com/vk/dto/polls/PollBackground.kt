/*
 * Backgrounds compare by concrete class and id, so a gradient and a tile with the same id are not
 * equal. The file also holds a small voter type named Owner.
 */
package com.vk.dto.polls

/** A poll's background, a gradient or a picture tile; equal when it is the same one. */
abstract class PollBackground(val id: Int) {
    override fun equals(other: Any?) = other?.javaClass == javaClass && (other as PollBackground).id == id

    override fun hashCode() = id
}

class PollGradient(id: Int, val colors: IntArray) : PollBackground(id)

class PollTile(id: Int, val url: String) : PollBackground(id)

/** A voter: a user or community with a photo. */
class Owner(val id: Int, private val photo: String) {
    fun getPhoto() = photo
}
