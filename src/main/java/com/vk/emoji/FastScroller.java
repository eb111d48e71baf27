/*
 * A plain View whose only behavior is its top padding, which can be set at once or animated toward
 * a new value.
 */
package com.vk.emoji;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The emoji keyboard's fast-scroll track; its top padding slides when the keyboard's header shows or hides. */
public class FastScroller extends View {
    /**
     * One instance serves every animation of every scroller; with a single target value,
     * ObjectAnimator takes the start value from this property.
     */
    private static final PaddingTopProperty PADDING_TOP = new PaddingTopProperty(Integer.class, "paddingTop");

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPaddingTop(int paddingTop) {
        // The left, right and bottom paddings stay as they are.
        setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), getPaddingBottom());
    }

    /** Slides the top padding to [paddingTop]. */
    public void animatePaddingTop(int paddingTop) {
        ObjectAnimator.ofInt(this, PADDING_TOP, paddingTop).start();
    }
}
