/*
 * Keeps the sizes of one picture in a mutable list in insertion order. add chains, getImages
 * exposes the live list, and equality compares the sizes in order.
 */
package com.vk.im.engine.models;

import java.util.ArrayList;
import java.util.List;

/** The sizes one picture is available in. */
public final class ImageList {
    private final List<Image> images = new ArrayList<>();

    public List<Image> getImages() {
        return images;
    }

    /** The narrowest image at least [width] wide (images are square), or null when none is. */
    public Image imageForSize(int width, int height) {
        Image best = null;
        for (Image image : images) {
            // Keeps the smallest width not below the request; e.g. widths 50, 200, 100 asked for
            // 80 give 100, and asked for 300 give null.
            if (image.getWidth() >= width && (best == null || image.getWidth() < best.getWidth())) {
                best = image;
            }
        }
        return best;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageList && images.equals(((ImageList) o).images);
    }

    @Override
    public int hashCode() {
        return images.hashCode();
    }

    public ImageList add(Image image) {
        images.add(image);
        return this;
    }
}
