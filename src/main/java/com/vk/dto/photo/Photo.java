/*
 * Reads a photo's ids and sizes from JSON and picks one size for a wanted width.
 */
package com.vk.dto.photo;

import com.vk.dto.common.Image;
import com.vk.dto.common.ImageSize;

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

    /** The smallest size at least {@code width} wide, else the widest; null without sizes. */
    public ImageSize getImageByWidth(int width) {
        ImageSize pick = null;
        for (ImageSize size : sizes.imageSizes) {
            boolean wideEnough = size.width >= width;
            // A wide-enough size replaces a pick that is too narrow or wider than itself. A narrow
            // size replaces only a narrow pick that it beats. For sizes 100, 300 and 600, width
            // 250 picks 300 and width 700 picks 600.
            if (pick == null || (wideEnough ? pick.width < width || size.width < pick.width : pick.width < width && size.width > pick.width)) pick = size;
        }
        return pick;
    }
}
