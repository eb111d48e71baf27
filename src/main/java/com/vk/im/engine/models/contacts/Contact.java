/*
 * Holds an immutable address-book entry and shows it as a profile of kind CONTACT, named by its
 * stored name.
 */
package com.vk.im.engine.models.contacts;

import com.vk.im.engine.models.ImageList;
import com.vk.im.engine.models.MemberType;
import com.vk.im.engine.models.Profile;

/** An address-book entry; userId is the user it belongs to, 0 when it belongs to none. */
public final class Contact implements Profile {
    private final int id;
    private final int userId;
    private final String name;
    private final String phone;

    public Contact(int id, int userId, String name, String phone) {
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.phone = phone;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public MemberType getType() {
        return MemberType.CONTACT;
    }

    public int getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public String getFullName() {
        return name;
    }

    /**
     * Builds a new empty list on every call, so a contact never has a picture and two calls give
     * distinct but equal lists.
     */
    @Override
    public ImageList getImageList() {
        return new ImageList();
    }
}
