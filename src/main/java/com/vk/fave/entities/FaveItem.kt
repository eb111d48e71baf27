/*
 * Serializes a fave with Serializer so that FetchFavesTask can rebuild it from a stored content
 * blob.
 */
package com.vk.fave.entities

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Favable

/** One cached fave: the favable, which must be a StreamParcelable, and when it was faved (seconds). */
class FaveItem(val favable: Favable, val timestamp: Long) : Serializer.StreamParcelable {

    /**
     * Field order must match createFromSerializer: the favable first, then the timestamp.
     */
    override fun writeTo(s: Serializer) {
        s.writeStreamParcelable(favable as Serializer.StreamParcelable)
        s.writeLong(timestamp)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<FaveItem>() {
            // FaveItem's class loader is used to load the favable's class, and the result is cast
            // back to Favable.
            override fun createFromSerializer(s: Serializer) =
                    FaveItem(s.readStreamParcelable<Serializer.StreamParcelable>(FaveItem::class.java.classLoader) as Favable, s.readLong())

            override fun newArray(size: Int) = arrayOfNulls<FaveItem>(size)
        }
    }
}
