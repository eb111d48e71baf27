/*
 * Stores the owner id given at construction and returns it unchanged.
 */
package com.vk.profile.presenter

/** The presenter of a profile screen, for the user or community [ownerId] (negative for a community). */
open class BaseProfilePresenter<V>(private val ownerId: Int) {
    fun getOwnerId() = ownerId
}
