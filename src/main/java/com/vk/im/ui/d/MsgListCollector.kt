/*
 * Turns each received int key into the matching message from a SparseArray and appends it to a
 * list, keeping arrival order.
 */
package com.vk.im.ui.d

import android.util.SparseArray

import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.utils.collection.IntCollection

internal class MsgListCollector(
    private val list: ArrayList<Msg>,
    private val array: SparseArray<Msg>
) : IntCollection.IntConsumer {

    override fun accept(value: Int) {
        list.add(array.get(value))
    }
}
