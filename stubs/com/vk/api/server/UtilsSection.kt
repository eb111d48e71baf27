/* Part of the API server stand-in (see ApiServer): the utils section. */
package com.vk.api.server

class UtilsSection(server: ApiServer) : ApiSection(server) {
    /** The server's clock in seconds; a test may set it. */
    var time: () -> Long = { System.currentTimeMillis() / 1000 }

    init {
        method("utils.getServerTime") { time() }
    }
}
