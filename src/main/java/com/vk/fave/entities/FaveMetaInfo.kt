package com.vk.fave.entities

/** Where a bookmark was made: the bookmarks list it was shown in and the screen ([ref]). */
class FaveMetaInfo(val fromListId: String?, val ref: String?)
