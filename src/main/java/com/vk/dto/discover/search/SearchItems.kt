package com.vk.dto.discover.search

import com.dalsaza.lite.UserProfile
import com.vk.common.data.RecyclerItem

/** A person or (with a negative uid) a community found by a search. */
class SearchProfileItem(val profile: UserProfile?) : RecyclerItem

class SearchLinkItem(val title: String, val link: String) : RecyclerItem
