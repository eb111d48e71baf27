/*
 * An RxJava predicate that accepts an item only when it is a NarrativeHelper instance.
 */
package com.vk.narratives.presenters

import com.vk.narratives.NarrativeHelper
import io.reactivex.functions.Predicate

internal object NarrativeHelperFilter : Predicate<Any> {
    override fun test(t: Any): Boolean = t is NarrativeHelper
}
