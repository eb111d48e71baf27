/*
 * Builds the adsint.hideAd call from the ad's data and object type, and returns the response
 * number as it comes.
 */
package com.dalsaza.lite.api.adsint

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/** Hides an ad from the user (adsint.hideAd); the answer is 1 on success. */
class AdsintHideAd(adData: String, type: ObjectType) : ApiRequest<Int>("adsint.hideAd") {
    init {
        param("ad_data", adData)
        // The enum constant's name is sent, so ad goes out as "ad".
        param("object_type", type.name)
    }

    override fun parse(json: JSONObject) = json.getInt("response")

    enum class ObjectType { ad }
}
