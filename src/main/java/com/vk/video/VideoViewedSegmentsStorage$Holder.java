/*
 * Holds one storage instance, created when the class initializes and returned by getStorage.
 */
package com.vk.video;

final class Holder {
    public static final Holder INSTANCE = new Holder();
    private static final VideoViewedSegmentsStorage storage = new VideoViewedSegmentsStorage();

    public final VideoViewedSegmentsStorage getStorage() {
        return storage;
    }
}
