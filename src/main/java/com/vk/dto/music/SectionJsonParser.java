/*
 * Adapts the Section JSON constructor to JsonParser, building one Section for each object.
 */
package com.vk.dto.music;

import com.dalsaza.lite.data.JsonParser;

import org.json.JSONObject;

final class SectionJsonParser extends JsonParser<Section> {
    @Override
    public Section parse(JSONObject json) {
        return new Section(json);
    }
}
