/*
 * Wraps the content Uri of one media store item.
 */
package com.vk.mediastore.system;

import android.net.Uri;

/** A photo or video of the device's media store. */
public class MediaStoreEntry {
    public final Uri uri;

    public MediaStoreEntry(Uri uri) {
        this.uri = uri;
    }
}
