package com.vk.im.ui.components.viewcontrollers.msg_list

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound reference of arity 0 with vc as the receiver, so invoke calls vc.invalidateDate().
 */
internal class InvalidateDateFunction(
        vc: MsgListVc) : FunctionReference(0, vc), Function0<Unit> {

    override fun invoke() {
        (receiver as MsgListVc).invalidateDate()
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(MsgListVc::class.java)
    }

    override fun getName(): String {
        return "invalidateDate"
    }

    /**
     * The JVM descriptor ()V means no arguments and a void return.
     */
    override fun getSignature(): String {
        return "invalidateDate\$libim_ui_release()V"
    }
}
