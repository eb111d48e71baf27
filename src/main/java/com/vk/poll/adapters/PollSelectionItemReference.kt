/*
 * Exposes the adapter's selectionItem as a mutable property reference, letting holders read and
 * write the current selection through a KProperty. get and set go straight to the adapter, while
 * owner, name and signature describe that property.
 */
package com.vk.poll.adapters

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal final class PollSelectionItemReference internal constructor(private val adapter: PollBackgroundAdapter) : MutablePropertyReference0(adapter) {
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(PollBackgroundAdapter::class.java)
    }

    override fun set(value: Any?) {
        adapter.selectionItem = value
    }

    override val name: String get() {
        return "selectionItem"
    }

    override fun getSignature(): String {
        return "getSelectionItem()Ljava/lang/Object;"
    }

    override fun get(): Any? {
        return adapter.selectionItem
    }
}
