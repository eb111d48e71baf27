/*
 * Builds a settings section from JSON, reading its title and id strings and turning each object in
 * the items array into a SettingsSectionItem.
 */
package com.dalsaza.lite.api.models.a

import org.json.JSONObject

class SettingsSection(json: JSONObject) {
    val title: String = json.optString("section_title")
    private val id: String = json.optString("id")
    val items: ArrayList<SettingsSectionItem>?

    init {
        val arr = json.optJSONArray("items")

        // Items stays null when there is no items array, and entries that are not objects are
        // skipped.
        items = arr?.let {
            val list = ArrayList<SettingsSectionItem>(it.length())
            for (i in 0 until it.length()) {
                val item = it.optJSONObject(i) ?: continue
                list.add(SettingsSectionItem(item))
            }
            list
        }
    }
}
