/*
 * An Rx mapper that pairs each fave's url with its archive file and keeps only files that exist.
 * Posts have no url and add nothing, and repeated urls collapse to one entry.
 */
package com.vk.fave

import com.vk.fave.entities.FaveGetResult
import com.vk.fave.entities.FavesWithPages
import io.reactivex.functions.Function

/** Adds to a page of faves the offline copies that exist of their pages. */
object ToFavesWithPages : Function<FaveGetResult, FavesWithPages> {
    override fun apply(result: FaveGetResult) = FavesWithPages(result.items,
            result.items.mapNotNull { FaveConverter.getUrl(it.favable) }.associateWith { FaveWebArchive.file(it) }.filterValues { it.exists() })
}
