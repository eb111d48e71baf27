package com.vk.webapp

import com.vk.webapp.commands.VkUiCommandsController

class OpenQrRunnable(private val outer: VkUiConnectFragment.VkUiConnectBridge, private val params: String) : Runnable {
    override fun run() {
        // A missing controller or command makes this a silent no-op.
        outer.getFragment().getCommandsController()?.getCommand(VkUiCommandsController.Commands.OPEN_QR)?.withParams(outer.buildQrParams(params))?.execute()
    }
}
