/* Part of the API server stand-in (see ApiServer): the docs section, upload addresses it hands out. */
package com.vk.api.server

import org.json.JSONObject

class DocsSection(server: ApiServer) : ApiSection(server) {
    /** The upload addresses handed out, oldest first. */
    val uploadUrls = ArrayList<String>()

    init {
        method("docs.getUploadServer") { call -> uploadServer("doc", call) }
        method("docs.getWallUploadServer") { call -> uploadServer("wall", call) }
    }

    private fun uploadServer(kind: String, call: ApiCall): JSONObject {
        val groupId = call.optInt("group_id")
        if (groupId < 0) throw ApiError.param("group_id")
        val url = server.baseUrl.replace("/method/", "/upload/$kind?gid=$groupId&n=${uploadUrls.size + 1}")
        uploadUrls.add(url)
        return JSONObject().put("upload_url", url)
    }
}
