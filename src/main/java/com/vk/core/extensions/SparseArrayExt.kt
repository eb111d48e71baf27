package com.vk.core.extensions

import android.util.SparseArray
import android.util.SparseBooleanArray

object SparseArrayExt {
    /** Puts every entry of [src] into [dst]; keys already in [dst] take the value from [src]. */
    @JvmStatic
    fun <T> putAll(dst: SparseArray<T>, src: SparseArray<T>) {
        for (i in 0 until src.size()) {
            dst.put(src.keyAt(i), src.valueAt(i))
        }
    }

    @JvmStatic
    fun putAll(dst: SparseBooleanArray, src: SparseBooleanArray) {
        for (i in 0 until src.size()) {
            dst.put(src.keyAt(i), src.valueAt(i))
        }
    }

    /** Calls [action] with each key and value, in ascending key order. */
    @JvmStatic
    fun <T> forEach(array: SparseArray<T>, action: (Int, T) -> Unit) {
        for (i in 0 until array.size()) {
            action(array.keyAt(i), array.valueAt(i))
        }
    }

    @JvmStatic
    fun <T> getOrNull(array: SparseArray<T>, key: Int): T? = array.get(key)
}

/** The values in ascending key order. */
fun <T> SparseArray<T>.toList(): List<T> = List(size()) { valueAt(it) }
