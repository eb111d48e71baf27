/*
 * Holds a narrative's id and owner id as a value type that can be written to and read back from a
 * Serializer stream. The secondary constructor reads the two ints in the same order serializeTo
 * writes them, id then ownerId, so the two must stay in step. Equality uses both fields, while
 * identifier reports only id.
 */
package com.vk.narratives.entities

import com.vk.core.serialize.Serializer

class NarrativeInfo(
    val id: Int,
    val ownerId: Int
) : Serializer.StreamParcelableAdapter() {
    constructor(s: Serializer): this(s.readInt(), s.readInt())

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NarrativeInfo) return false
        return id == other.id && ownerId == other.ownerId
    }

    /**
     * Example: id 2 and ownerId 5 give 2 * 31 + 5 = 67.
     */
    override fun hashCode(): Int = id * 31 + ownerId

    override fun toString(): String {
        return "NarrativeInfo(id=$id, ownerId=$ownerId)"
    }

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeInt(ownerId)
    }

    override fun identifier(): Int = id

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<NarrativeInfo> = NarrativeInfoCreator()
    }
}
