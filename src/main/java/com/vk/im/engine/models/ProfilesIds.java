package com.vk.im.engine.models;

import com.vk.im.engine.utils.collection.IntArrayList;

/** The ids of the profiles to load, by kind. */
public class ProfilesIds {
    public final IntArrayList userIds = new IntArrayList();
    public final IntArrayList contactIds = new IntArrayList();

    public boolean isNotEmpty() {
        return !userIds.isEmpty() || !contactIds.isEmpty();
    }
}
