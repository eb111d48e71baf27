/*
 * The private constructor keeps GOODS, keyed "market", the only instance; goods() hands out that
 * one.
 */
package com.vk.profile.data

/** A profile block that has a count, by its key. */
class ProfileCounter private constructor(private val key: String) {
    fun getKey() = key

    companion object {
        private val GOODS = ProfileCounter("market")

        fun goods() = GOODS
    }
}
