package com.vk.dto.discover

/** A block of the discover feed, shown by its [Template]. */
class DiscoverItem {
    enum class Template { GATEWAYS, STORIES, LAZY_STORIES, TITLE }
}
