/*
 * Lists the filters a conversation list can be built with.
 */
package com.vk.im.engine.models.dialogs

/** Which conversations a list shows: MAIN is all of them. */
enum class DialogsFilter {
    MAIN
}
