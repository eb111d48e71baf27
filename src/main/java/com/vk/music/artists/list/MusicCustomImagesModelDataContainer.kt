/*
 * Holds a list of custom images and an optional title, and writes them to and reads them from the
 * app's Serializer stream. The Serializer constructor must read in the order serializeTo writes,
 * list first and then title, and CREATOR rebuilds instances through that constructor.
 */
package com.vk.music.artists.list

import com.vk.core.serialize.Serializer
import com.vk.core.serialize.Serializer.StreamParcelableAdapter
import com.vk.dto.music.CustomImage

class MusicCustomImagesModelDataContainer(val customImages: ArrayList<CustomImage> = arrayListOf(), var title: String? = null) : StreamParcelableAdapter() {

    /**
     * A null list read from the stream becomes an empty list, so customImages is never null after
     * reading.
     */
    constructor(serializer: Serializer) : this(serializer.readArrayList(CustomImage::class.java.classLoader) ?: arrayListOf(), serializer.readString())

    override fun serializeTo(s: Serializer) {
        s.writeList(customImages)
        s.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<MusicCustomImagesModelDataContainer> = object : Serializer.Creator<MusicCustomImagesModelDataContainer>() {

            override fun createFromSerializer(s: Serializer) =
                    MusicCustomImagesModelDataContainer(s)

            override fun newArray(size: Int) = arrayOfNulls<MusicCustomImagesModelDataContainer>(size)
        }
    }
}
