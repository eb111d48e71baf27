/*
 * Wraps a long so that messages and dialogs order by it; min and max bound every weight.
 */
package com.vk.im.engine.models

import com.vk.im.engine.models.dialogs.Dialog

/** The sort key of a message or dialog in its list; a higher weight comes later. */
data class Weight(val value: Long) : Comparable<Weight> {

    /** The weight of [dialog] in a list of dialogs. */
    constructor(dialog: Dialog) : this(dialog.weight.value)

    /**
     * One step lower, e.g. weight 100 gives 99.
     */
    fun previous(): Weight = Weight(value - 1)

    /**
     * Orders by value alone, which agrees with the data class equality.
     */
    override fun compareTo(other: Weight): Int = value.compareTo(other.value)

    companion object {
        val min: Weight = Weight(Long.MIN_VALUE)
        val max: Weight = Weight(Long.MAX_VALUE)

        @JvmStatic
        fun min(): Weight = min

        @JvmStatic
        fun max(): Weight = max
    }
}
