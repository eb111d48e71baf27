package com.vk.dto.common;

/** Something the user can add to and remove from the bookmarks. */
public interface Favable {
    boolean isFaved();

    void setExplicit(boolean faved);
}
