/* Part of the API server stand-in (see ApiServer): the adsint section, ads the user hid or reported. */
package com.vk.api.server

class AdsintSection(server: ApiServer) : ApiSection(server) {
    /** The ad_data of each hidden ad. */
    val hiddenAds = HashSet<String>()

    init {
        method("adsint.hideAd") { call ->
            if (call.string("object_type") != "ad") throw ApiError.param("object_type")
            hiddenAds.add(call.string("ad_data"))
            true
        }
    }
}
