/*
 * Starts hidden. show hides the view for Type.NONE; for any other type it fills
 * video_fast_seek_seconds with the seconds and shows it.
 */
package com.vk.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalsaza.lite.R;

/** The hint over a video that tells how far a fast seek moved it; hidden when there is none. */
public class VideoFastSeekView extends TextView {

    public VideoFastSeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /** Shows a seek of {@code seconds} made by a tap, a button or the seek bar. */
    void show(Type type, int seconds) {
        if (type == Type.NONE) {
            setVisibility(GONE);
            return;
        }
        // Every type other than NONE shows the same text; seconds 10 formats the string with 10.
        setText(getResources().getString(R.string.video_fast_seek_seconds, seconds));
        setVisibility(VISIBLE);
    }
}
