/*
 * Holds the experiment's variants and the fragment class for the discover tab, which is always the
 * search fragment even though the type is nullable.
 */
package com.vk.newsfeed

import com.vk.core.fragments.FragmentImpl
import com.vk.search.SearchFragment

/** The feed's layout experiment: where the discover block goes. */
object Feed2049 {
    enum class ExperimentType { default_, moving_discover, moving_discover_short }

    /** The discover tab's screen. */
    val fragmentClass: Class<out FragmentImpl>? = SearchFragment::class.java
}
