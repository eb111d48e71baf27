/*
 * Wraps a market album; its title and optional cover photo live in the nested Album type.
 */
package com.dalsaza.lite.attachments

import com.vk.dto.common.Attachment
import com.vk.dto.photo.Photo

/** A collection of a community's goods attached to a post. */
class MarketAlbumAttachment(val marketAlbum: Album) : Attachment() {
    class Album(val title: String, val photo: Photo?)
}
