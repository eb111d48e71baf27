package com.vk.dto.common;

import org.json.JSONObject;

/** One size of an image: its address and pixel size. */
public class ImageSize {
    public final String url;
    public final int width;
    public final int height;

    public ImageSize(JSONObject json) {
        url = json.optString("url");
        width = json.optInt("width");
        height = json.optInt("height");
    }

    public String getUrl() {
        return url;
    }
}
