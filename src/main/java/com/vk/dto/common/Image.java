package com.vk.dto.common;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** An image in several sizes. */
public class Image {
    public final List<ImageSize> imageSizes = new ArrayList<>();

    /** Reads an array of {url, width, height}; a null array gives no sizes, non-objects are skipped. */
    public Image(JSONArray sizes) {
        if (sizes == null) return;
        for (int i = 0; i < sizes.length(); i++) {
            JSONObject size = sizes.optJSONObject(i);
            if (size != null) imageSizes.add(new ImageSize(size));
        }
    }
}
