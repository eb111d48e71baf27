/*
 * getInstance returns the storage from Holder.INSTANCE; the package-private constructor stops
 * other packages from making one.
 */
package com.vk.video;

/** The parts of each video the user has watched; one store for the app. */
public class VideoViewedSegmentsStorage {

    VideoViewedSegmentsStorage() {
    }

    public static VideoViewedSegmentsStorage getInstance() {
        return Holder.INSTANCE.getStorage();
    }
}
