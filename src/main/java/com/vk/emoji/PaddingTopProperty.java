package com.vk.emoji;

import android.util.Property;

/**
 * Exposes FastScroller's top padding as an animatable Property.
 */
final class PaddingTopProperty extends Property<FastScroller, Integer> {
    PaddingTopProperty(Class<Integer> clazz, String name) {
        super(clazz, name);
    }

    @Override
    public Integer get(FastScroller scroller) {
        return scroller.getPaddingTop();
    }

    @Override
    public void set(FastScroller scroller, Integer value) {
        scroller.setPaddingTop(value);
    }
}
