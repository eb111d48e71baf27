/*
 * Holds no state; its constructor takes an argument and ignores it.
 */
package com.vk.im.engine.models;

/** The companion of {@link CallState}; the marker argument is unused. */
public final class CallStateCompanion {
    public CallStateCompanion(Object marker) {
    }
}
