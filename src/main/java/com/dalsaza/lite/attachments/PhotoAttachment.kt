package com.dalsaza.lite.attachments

import com.vk.dto.common.Attachment
import com.vk.dto.photo.Photo
import com.vk.newsfeed.c.PostingDraftJsonItem

/** A photo attached to a post. */
open class PhotoAttachment(val photo: Photo) : Attachment(), PostingDraftJsonItem

/** A whole photo album attached to a post; [photo] is its cover. */
class AlbumAttachment(cover: Photo) : PhotoAttachment(cover)

/** A photo picked for a post that is not uploaded yet. */
class PendingPhotoAttachment(photo: Photo) : PhotoAttachment(photo)
