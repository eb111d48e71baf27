package com.vk.core.extensions

object CollectionExt {
    @JvmStatic
    fun <T> addIf(collection: MutableCollection<T>, item: T, condition: Boolean) {
        if (condition) collection.add(item)
    }
}
