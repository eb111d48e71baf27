package com.vk.im.engine.utils.collection

/** The ints [selector] gives for each element, in iteration order. */
fun <T> Collection<T>.toIntCollection(selector: (T) -> Int): IntCollection =
        IntArrayList().also { list -> forEach { list.add(selector(it)) } }
