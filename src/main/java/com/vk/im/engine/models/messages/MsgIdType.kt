/*
 * Lists the kinds of id that a message lookup can use.
 */
package com.vk.im.engine.models.messages

/** Which id a message is looked up by: the storage's local id. */
enum class MsgIdType {
    LOCAL_ID
}
