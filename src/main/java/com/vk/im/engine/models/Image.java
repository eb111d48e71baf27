package com.vk.im.engine.models;

/** One size of a picture. */
public final class Image {
    private final int width;
    private final String url;

    public Image(int width, String url) {
        this.width = width;
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public String getUrl() {
        return url;
    }
}
