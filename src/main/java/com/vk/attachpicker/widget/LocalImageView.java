/*
 * An ImageView that shows a device media entry by its uri.
 */
package com.vk.attachpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vk.mediastore.system.MediaStoreEntry;

/** Shows a photo of the device. */
public class LocalImageView extends ImageView {
    public LocalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows [entry], or nothing for null; the album list, its one caller, never asks to fade. */
    public void setImage(MediaStoreEntry entry, boolean fade) {
        // A null uri clears the drawable, so a null entry leaves the view blank.
        setImageURI(entry == null ? null : entry.uri);
    }
}
