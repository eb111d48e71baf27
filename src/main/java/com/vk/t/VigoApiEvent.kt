/*
 * Pairs a list of string samples with its Reporter, and clear empties the list. Reporter logs each
 * index under vigo and keeps it in lastIndex, where -1 means none since creation or reset.
 */
package com.vk.t

/** The playback-quality samples gathered for one report, and the reporter that sends them. */
class VigoApiEvent(@JvmField val reporter: Reporter) {
    @JvmField
    val items = ArrayList<String>()

    fun clear() = items.clear()

    /** Tells the quality level in use; the stats service is not at hand, so it goes to the log. */
    class Reporter {
        var lastIndex = -1
            private set

        fun report(index: Int) {
            lastIndex = index
            com.dalsaza.lite.utils.L.log("vigo", "quality", index)
        }

        fun reset() {
            lastIndex = -1
        }
    }
}
