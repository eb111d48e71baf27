package com.vk.fave.entities

/** A page of cached faves, newest first. */
class FaveGetResult(val items: List<FaveItem>)

/** A page of cached faves with the offline copy of each page that has one, by url. */
class FavesWithPages(val items: List<FaveItem>, val pages: Map<String, java.io.File>)
