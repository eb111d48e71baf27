/*
 * Function object that asks the detector to switch to idle when invoked.
 */
package com.vk.instantjobs.components.appstate

internal class IdleSwitchAction(private val detector: DefaultAppStateDetector) : () -> Unit {

    override fun invoke() {
        callSwitchToIdle()
    }

    fun callSwitchToIdle() {
        detector.switchToIdle()
    }
}
