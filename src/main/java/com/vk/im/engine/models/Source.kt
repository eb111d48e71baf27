/*
 * Names the three places a command may read its data from.
 */
package com.vk.im.engine.models

/** Where a command takes its data: the local storage, the server, or the storage while it is fresh. */
enum class Source {
    CACHE,
    NETWORK,
    ACTUAL
}
