/*
 * Both bridges read the current account on every call, so their answers follow sign-in changes.
 * The holder builds one bridge up front and always returns that same instance.
 */
package com.vk.bridges

import com.dalsaza.lite.auth.VKAccountManager

/** What feature screens ask about the signed-in account. */
class AuthBridge internal constructor() {
    /** Signed in: the account has a user id. */
    fun isAuthorized(): Boolean = currentUserId() != 0

    fun currentUserId(): Int = VKAccountManager.getCurrent().uid

    fun isCurrentUser(id: Int): Boolean = isAuthorized() && id == currentUserId()
}

/** Hands feature screens the app's [AuthBridge]. */
object AuthBridgeHolder {
    private val bridge = AuthBridge()

    @JvmStatic
    fun get(): AuthBridge = bridge
}
