/*
 * Calling this no-argument function runs invalidateDate on the object it was built with.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list

internal class InvalidateDateFunction(private val vc: MsgListVc) : () -> Unit {
    override fun invoke() = vc.invalidateDate()
}
