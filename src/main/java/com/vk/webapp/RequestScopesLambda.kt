/*
 * Callback that sends whichever scopes it receives to the bridge, tagged with the stored app id
 * and request id.
 */
package com.vk.webapp

class RequestScopesLambda(private val bridge: VkUiConnectFragment.VkUiConnectBridge,
                          private val scopesList: List<String>,
                          private val appId: Int,
                          private val requestId: String) : ((List<String>) -> Unit){
    override fun invoke(scopes: List<String>) {
        bridge.sendScopes(appId, scopes, requestId)
    }
}
