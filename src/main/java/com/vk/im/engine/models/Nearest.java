/*
 * Holds an immutable pair of neighbours around a position; either side may be null, so callers
 * must check both.
 */
package com.vk.im.engine.models;

/** The neighbours of a position: the nearest entry before it and the nearest after it, each null when none. */
public final class Nearest<T> {
    private final T before;
    private final T after;

    public Nearest(T before, T after) {
        this.before = before;
        this.after = after;
    }

    public T getBefore() {
        return before;
    }

    public T getAfter() {
        return after;
    }
}
