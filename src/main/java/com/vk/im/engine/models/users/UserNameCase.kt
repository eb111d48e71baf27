/*
 * Lists the grammatical cases names are given in; only the nominative.
 */
package com.vk.im.engine.models.users

/** The grammatical case a name is written in. */
enum class UserNameCase {
    NOM
}
