/* Part of the API server stand-in (see ApiServer): the reports of posts, photos, videos and ads to the moderators. */
package com.vk.api.server

import org.json.JSONObject

class ReportsSection(server: ApiServer) : ApiSection(server) {
    /** Each report: the method, the object's ids or ad_data, and the reason (0..8). */
    val reports = ArrayList<JSONObject>()

    init {
        method("wall.reportPost") { call ->
            server.section<WallSection>().post(call)
            report(call, "wall.reportPost")
        }
        method("photos.report") { call -> call.int("owner_id") + call.int("photo_id"); report(call, "photos.report") }
        method("video.report") { call -> call.int("owner_id") + call.int("video_id"); report(call, "video.report") }
        method("adsint.reportAd") { call -> call.string("ad_data"); report(call, "adsint.reportAd") }
    }

    private fun report(call: ApiCall, method: String): Boolean {
        val reason = call.int("reason")
        if (reason !in 0..8) throw ApiError.param("reason")
        reports.add(JSONObject(call.params).put("method", method))
        return true
    }
}
