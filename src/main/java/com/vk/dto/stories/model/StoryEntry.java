/*
 * Holds one story's image sizes and optional narrative, and picks an image url for a display by
 * scanning the sizes.
 */
package com.vk.dto.stories.model;

import com.vk.dto.common.Image;
import com.vk.dto.common.ImageSize;
import com.vk.dto.narratives.Narrative;

/** One story: its picture in several sizes, and the narrative it belongs to, if any. */
public class StoryEntry {
    public final Image image;
    public final Narrative narrative;

    public StoryEntry(Image image, Narrative narrative) {
        this.image = image;
        this.narrative = narrative;
    }

    public boolean isNarrative() {
        return narrative != null;
    }

    /** The largest size, or the smallest when big is false; null without sizes. */
    public String getImageUrl(boolean big) {
        ImageSize pick = null;
        for (ImageSize size : image.imageSizes) {
            // Ties keep the earlier size: for widths 100, 300 and 300, big picks the first 300.
            if (pick == null || (big ? size.width > pick.width : size.width < pick.width)) pick = size;
        }
        return pick == null ? null : pick.url;
    }

    /** The smallest size at least sizePx wide, or "" when none is. */
    public String getImageUrlForSize(int sizePx) {
        ImageSize pick = null;
        for (ImageSize size : image.imageSizes) {
            // For 200 px among widths 100, 300 and 600 this picks 300. For 700 none fits, and the
            // empty string, not null, comes back.
            if (size.width >= sizePx && (pick == null || size.width < pick.width)) pick = size;
        }
        return pick == null ? "" : pick.url;
    }
}
