/*
 * Builds the comma-separated field lists that API requests pass as "fields".
 */
package com.vk.im.engine.internal.api_commands

/** The lists of fields the engine asks the server for. */
object ApiFields {
    object Account {
        /** The user fields of contact lists. */
        fun buildBunchED(): String = "photo_50,photo_100,photo_200,sex"
    }
}
