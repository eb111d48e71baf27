package com.vk.im.engine.models;

import java.util.ArrayList;
import java.util.List;

/** The sizes one picture is available in. */
public final class ImageList {
    private final List<Image> images = new ArrayList<>();

    public List<Image> getImages() {
        return images;
    }

    public ImageList add(Image image) {
        images.add(image);
        return this;
    }
}
