/*
 * Holds the immutable width and URL of one picture size, compared by value so that lists of sizes
 * can be compared.
 */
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

    @Override
    public boolean equals(Object o) {
        return o instanceof Image && width == ((Image) o).width && url.equals(((Image) o).url);
    }

    /**
     * Combines the width with the url hash, so images that are equal under equals always get equal
     * hashes.
     */
    @Override
    public int hashCode() {
        return width * 31 + url.hashCode();
    }
}
