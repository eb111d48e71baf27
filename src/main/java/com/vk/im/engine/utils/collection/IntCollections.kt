/*
 * Builds int collections: a list from mapped elements, which keeps duplicates, or a set from
 * values, which drops them.
 */
package com.vk.im.engine.utils.collection

/** The ints [selector] gives for each element, in iteration order. */
fun <T> Collection<T>.toIntCollection(selector: (T) -> Int): IntCollection =
        IntArrayList().also { list -> forEach { list.add(selector(it)) } }

object IntCollectionExt {
    @JvmStatic
    fun intSetOf(vararg values: Int): IntSet = IntSet().also { set -> values.forEach { set.add(it) } }
}
