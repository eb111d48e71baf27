/*
 * Turns optional widget JSON into WidgetBranding with a title and images, or null.
 */
package com.dalsaza.lite.api.widget

import com.vk.dto.common.Image
import org.json.JSONObject

object WidgetBrandingFactory {

    fun fromJson(json: JSONObject?): WidgetBranding? =
            json?.takeIf {
                // Only type 1 yields branding; a missing type defaults to 0, giving null.
                it.optInt("type", 0) == 1
            }.let { optJson ->
                optJson?.let { json ->
                    WidgetBranding(
                            title = json.optString("title"),
                            image = Image(json.optJSONArray("images"))
                    )
                }
            }
}
