/*
 * A single-method listener for a tapped action, so a lambda can serve.
 */
package com.vk.j.a

fun interface ActionClickListener {
    fun onActionClick(action: Action)
}
