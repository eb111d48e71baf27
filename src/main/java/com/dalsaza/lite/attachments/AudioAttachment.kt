package com.dalsaza.lite.attachments

import com.vk.dto.common.Attachment
import com.vk.newsfeed.c.PostingDraftJsonItem

/** A track attached to a post. */
class AudioAttachment : Attachment(), PostingDraftJsonItem
