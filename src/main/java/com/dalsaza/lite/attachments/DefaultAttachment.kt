/*
 * Gives every attachment subtype both a numeric type code and a display title, alongside the
 * stream serialization it must implement.
 */
package com.dalsaza.lite.attachments

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment

/** An attachment that has a type code and a shown type name, and writes itself through the Serializer. */
abstract class DefaultAttachment : Attachment(), Serializer.StreamParcelable {
    abstract fun getAttachmentType(): Int

    abstract fun getTypeTitle(): String
}
