/*
 * Wraps one possibly null value; hasValue is true exactly when getValue would return non-null.
 */
package com.vk.im.engine.models;

/** A value that may be absent (null). */
public class EntityValue<T> {
    private final T value;

    public EntityValue(T value) {
        this.value = value;
    }

    public boolean hasValue() {
        return value != null;
    }

    public T getValue() {
        return value;
    }
}
