package com.vk.im.engine.models;

/** Someone a conversation can be held with: a user or an address-book contact. */
public interface Profile {
    int getId();

    MemberType getType();

    String getFullName();

    ImageList getImageList();
}
