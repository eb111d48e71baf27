package com.vk.im.engine.models

/** The sort key of a message or dialog in its list; a higher weight comes later. */
data class Weight(val value: Long) : Comparable<Weight> {

    fun previous(): Weight = Weight(value - 1)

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
