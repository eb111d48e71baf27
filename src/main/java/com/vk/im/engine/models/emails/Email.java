/*
 * Shows an e-mail address as a profile of kind EMAIL whose full name is the address itself.
 */
package com.vk.im.engine.models.emails;

import com.vk.im.engine.models.ImageList;
import com.vk.im.engine.models.MemberType;
import com.vk.im.engine.models.Profile;

/** An e-mail address that takes part in a conversation. */
public final class Email implements Profile {
    private final int id;
    private final String address;

    public Email(int id, String address) {
        this.id = id;
        this.address = address;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public MemberType getType() {
        return MemberType.EMAIL;
    }

    @Override
    public String getFullName() {
        return address;
    }

    /**
     * Returns a new empty list on each call, so an e-mail never has a picture.
     */
    @Override
    public ImageList getImageList() {
        return new ImageList();
    }
}
