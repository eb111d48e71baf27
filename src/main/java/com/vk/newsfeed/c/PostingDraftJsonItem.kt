package com.vk.newsfeed.c

/** An attachment that a posting draft can hold; PostingDraftJsonSerializer writes its type. */
interface PostingDraftJsonItem
