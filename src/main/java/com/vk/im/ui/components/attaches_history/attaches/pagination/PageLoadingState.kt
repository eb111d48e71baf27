package com.vk.im.ui.components.attaches_history.attaches.pagination

/** The items loaded so far, and where the next page starts (null after the last one). */
class PageLoadingState<R>(val items: List<R>, val nextFrom: String?, val loading: Boolean)
