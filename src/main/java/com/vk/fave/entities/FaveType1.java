package com.vk.fave.entities;

/**
 * An interface which represents basic type info.
 */
public interface FaveType1 {
    /**
     * Returns the type name of this entry.
     */
    String getType();
}
