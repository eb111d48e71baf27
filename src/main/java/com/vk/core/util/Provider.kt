package com.vk.core.util

import kotlin.reflect.KProperty

/** Makes its value with init on the first [get] and keeps it. */
class Provider<T>(init: () -> T) {
    private val value by lazy(init)

    fun get(): T = value
}

fun <T> provider(init: () -> T) = Provider(init)

operator fun <T> Provider<T>.getValue(thisRef: Any?, property: KProperty<*>): T = get()
