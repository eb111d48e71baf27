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

    /** Shows [entry], or nothing for null, fading it in when [fade]. */
    public void setImage(MediaStoreEntry entry, boolean fade) {
        setImageURI(entry == null ? null : entry.uri);
        if (fade) {
            setAlpha(0f);
            animate().alpha(1f);
        }
    }
}
