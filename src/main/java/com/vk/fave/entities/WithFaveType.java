package com.vk.fave.entities;

/**
 * An interface which represents basic type info.
 */
public interface WithFaveType {
    /**
     * Returns the type name of this entry.
     */
    String getType();
}
