package com.vk.newsfeed

/** The feed's layout experiment: where the discover block goes. */
object Feed2049 {
    enum class ExperimentType { default_, moving_discover, moving_discover_short }
}
