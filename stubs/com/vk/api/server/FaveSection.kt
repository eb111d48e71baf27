/* Part of the API server stand-in (see ApiServer): the fave section, the user's bookmarked posts. */
package com.vk.api.server

class FaveSection(server: ApiServer) : ApiSection(server) {
    init {
        method("fave.addPost") { call -> post(call).put("is_favorite", true); true }
        method("fave.removePost") { call -> post(call).remove("is_favorite"); true }
    }

    private fun post(call: ApiCall) = server.section<WallSection>().find("${call.int("owner_id")}_${call.int("id")}")
}
