/*
 * Reads an entry's id and title; a missing key gives an empty string.
 */
package com.dalsaza.lite.api.models.a

import org.json.JSONObject

/** One entry of a server-driven settings section. */
class SettingsSectionItem(json: JSONObject) {
    val id: String = json.optString("id")
    val title: String = json.optString("title")
}
