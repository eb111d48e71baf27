/*
 * One method: implementers close themselves when dismiss is called.
 */
package com.vk.navigation

/** A dialog or popup that the navigation delegate tracks and can dismiss. */
interface Dismissed {
    fun dismiss()
}
