package com.dalsaza.lite.attachments

import com.vk.dto.common.Attachment
import com.vk.newsfeed.c.PostingDraftJsonItem

/** A place attached to a post. */
class GeoAttachment : Attachment(), PostingDraftJsonItem
