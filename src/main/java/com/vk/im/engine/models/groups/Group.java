/*
 * Holds an immutable community profile of kind GROUP, with its own name and picture sizes.
 */
package com.vk.im.engine.models.groups;

import com.vk.im.engine.models.ImageList;
import com.vk.im.engine.models.MemberType;
import com.vk.im.engine.models.Profile;

/** A community a conversation can be held with. */
public final class Group implements Profile {
    private final int id;
    private final String name;
    private final ImageList imageList;

    public Group(int id, String name, ImageList imageList) {
        this.id = id;
        this.name = name;
        this.imageList = imageList;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public MemberType getType() {
        return MemberType.GROUP;
    }

    @Override
    public String getFullName() {
        return name;
    }

    /**
     * Returns the list given to the constructor, not a copy; adding to it changes this group's
     * pictures.
     */
    @Override
    public ImageList getImageList() {
        return imageList;
    }
}
