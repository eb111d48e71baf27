/*
 * Runs the OPEN_QR command with parameters built from the raw string; a null controller or command
 * makes it do nothing.
 */
package com.vk.webapp

import com.vk.webapp.commands.VkUiCommandsController

class OpenQrRunnable(private val bridge: VkUiConnectFragment.VkUiConnectBridge, private val params: String) : Runnable {
    override fun run() {
        bridge.getFragment().getCommandsController()?.getCommand(VkUiCommandsController.Commands.OPEN_QR)?.withParams(bridge.buildQrParams(params))?.execute()
    }
}
