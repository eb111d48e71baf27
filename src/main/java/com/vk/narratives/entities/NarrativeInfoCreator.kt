/*
 * Rebuilds NarrativeInfo from a Serializer and makes null-filled arrays of the requested size for
 * the Creator contract.
 */
package com.vk.narratives.entities

import com.vk.core.serialize.Serializer

class NarrativeInfoCreator : Serializer.Creator<NarrativeInfo>() {
    override fun createFromSerializer(s: Serializer) = NarrativeInfo(s)

    override fun newArray(size: Int): Array<NarrativeInfo?> = arrayOfNulls(size)
}
