/*
 * Turns a draft item into a JSONObject that holds only an integer "type" field, chosen by the
 * item's attachment class. The constructor is private, so callers use the single shared instance
 * from the companion object.
 */
package com.vk.newsfeed.c

import com.dalsaza.lite.attachments.AudioAttachment
import com.dalsaza.lite.attachments.DocumentAttachment
import com.dalsaza.lite.attachments.GeoAttachment
import com.dalsaza.lite.attachments.PendingDocumentAttachment
import com.dalsaza.lite.attachments.PendingPhotoAttachment
import com.dalsaza.lite.attachments.PendingVideoAttachment
import com.dalsaza.lite.attachments.PhotoAttachment
import com.dalsaza.lite.attachments.PollAttachment
import com.dalsaza.lite.attachments.VideoAttachment
import org.json.JSONObject

class PostingDraftJsonSerializer private constructor() {
    fun serialize(item: PostingDraftJsonItem): JSONObject {
        return JSONObject().apply {
            // Pending subtypes are checked before their base attachment types
            put("type", if (item is GeoAttachment) {
                // Codes are not in branch order: for example, a PendingPhotoAttachment gets 3 even
                // though it is tested before PhotoAttachment, which gets 2.
                1
            } else if (item is PendingPhotoAttachment) {
                3
            } else if (item is PhotoAttachment) {
                2
            } else if (item is AudioAttachment) {
                4
            } else if (item is PendingVideoAttachment) {
                6
            } else if (item is VideoAttachment) {
                5
            } else if (item is PendingDocumentAttachment) {
                8
            } else if (item is DocumentAttachment) {
                7
            } else if (item is PollAttachment) {
                9
            } else {
                // An item matching none of the listed attachment types still gets a type field,
                // with the value 0.
                0
            })
        }
    }

    companion object {
        /**
         * Created once when the companion is initialized and shared by every caller.
         */
        val instance = PostingDraftJsonSerializer()
    }
}
