package com.vk.dto.music;

import com.dalsaza.lite.data.JsonParser;

import org.json.JSONObject;

/** A block of the music catalog: its id, title and optional subtitle. */
public class Section {
    public static final JsonParser<Section> PARSER = new SectionJsonParser();
    public final String id;
    public final String title;
    public final String subtitle;

    public Section(JSONObject json) {
        id = json.optString("id");
        title = json.optString("title");
        subtitle = json.optString("subtitle", null);
    }
}
