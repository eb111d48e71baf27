package com.dalsaza.lite.attachments

import com.vk.dto.common.Attachment
import com.vk.newsfeed.c.PostingDraftJsonItem

/** A poll attached to a post. */
class PollAttachment : Attachment(), PostingDraftJsonItem
