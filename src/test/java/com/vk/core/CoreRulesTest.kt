/*
 * Tests a Serializer round trip using SerializedNode, a small tree that writes id, name and
 * children in that order and reads them back in the same order through its Serializer constructor,
 * reached via CREATOR. The test covers non-ASCII text, a null versus an empty name, null versus
 * empty children, and a byte array cut short by one byte.
 */
package com.vk.core

import com.vk.core.serialize.Serializer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

class SerializedNode(val id: Int, val name: String?, val children: List<SerializedNode>?) : Serializer.StreamParcelableAdapter() {
    /**
     * Reads must follow serializeTo's order (int, string, list); the class loader lets
     * readArrayList rebuild nested nodes.
     */
    constructor(s: Serializer) : this(s.readInt(), s.readString(), s.readArrayList<SerializedNode>(SerializedNode::class.java.classLoader))

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeString(name)
        s.writeList(children)
    }

    companion object {
        /**
         * Creator that rebuilds a SerializedNode from a Serializer; newArray returns an array of
         * nulls of the given size.
         */
        val CREATOR = object : Serializer.Creator<SerializedNode>() {
            override fun createFromSerializer(s: Serializer) = SerializedNode(s)
            override fun newArray(size: Int) = arrayOfNulls<SerializedNode>(size)
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class CoreRulesTest {
    @Test
    fun serializerReadsBackInWriteOrderAndRejectsBrokenBytes() {
        val tree = SerializedNode(1, "root ✓", listOf(SerializedNode(2, null, null), SerializedNode(3, "", emptyList())))
        val bytes = Serializer.serialize(tree)
        val copy = Serializer.deserialize(bytes, SerializedNode::class.java.classLoader) as SerializedNode
        assertEquals("root ✓", copy.name)
        assertEquals(listOf(2, 3), copy.children!!.map { it.id })
        assertNull(copy.children!![0].name)
        assertNull(copy.children!![0].children)
        assertEquals(0, copy.children!![1].children!!.size)
        // Dropping the last byte makes deserialize return null rather than throw.
        assertNull(Serializer.deserialize(bytes.copyOf(bytes.size - 1), null))
    }
}
