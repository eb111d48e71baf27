/* Part of the API server stand-in (see ApiServer): the mini apps section: the menu's apps and the tokens given to apps. */
package com.vk.api.server

import org.json.JSONObject

class AppsSection(server: ApiServer) : ApiSection(server) {
    /** The ids of the mini apps there are. */
    val apps = setOf(7, 8)
    /** The ids of the apps in the current user's menu. */
    val menu = LinkedHashSet<Int>()
    /** The tokens given out: token to "appId scope". */
    val tokens = LinkedHashMap<String, String>()

    init {
        method("apps.addToMenu") { call -> menu.add(app(call)) }
        method("apps.getAuthToken") { call ->
            val token = "token${tokens.size + 1}_${app(call)}"
            tokens[token] = "${app(call)} ${call.optString("scope").orEmpty()}"
            JSONObject().put("access_token", token).put("scope", call.optString("scope").orEmpty())
        }
    }

    private fun app(call: ApiCall) = call.int("app_id").takeIf { it in apps } ?: throw ApiError.param("app_id")
}
