package com.vk.dto.photo;

import com.vk.dto.common.Image;

import org.json.JSONObject;

/** A photo as the API describes one, with its sizes. */
public class Photo {
    public final int id;
    public final int ownerId;
    public final Image sizes;

    public Photo(JSONObject json) {
        id = json.optInt("id");
        ownerId = json.optInt("owner_id");
        sizes = new Image(json.optJSONArray("sizes"));
    }
}
