package com.vk.dto.newsfeed;

/**
 * An interface which represents a source of owner profile.
 */
public interface Ownable {
    /**
     * Returns the owner profile of this object.
     */
    Owner getOwner();
}
