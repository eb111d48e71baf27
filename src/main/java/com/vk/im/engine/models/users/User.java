/*
 * Holds an immutable user profile of kind USER: names, picture sizes, sex and the time it was
 * loaded.
 */
package com.vk.im.engine.models.users;

import com.vk.im.engine.models.ImageList;
import com.vk.im.engine.models.MemberType;
import com.vk.im.engine.models.Profile;

/** A user of the network; updateTime is when it was last loaded from the server. */
public final class User implements Profile {
    private final int id;
    private final String firstName;
    private final String lastName;
    private final ImageList imageList;
    private final long updateTime;
    private final UserSex sex;

    public User(int id, String firstName, String lastName, ImageList imageList, long updateTime, UserSex sex) {
        this.sex = sex;
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.imageList = imageList;
        this.updateTime = updateTime;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public MemberType getType() {
        return MemberType.USER;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    @Override
    public String getFullName() {
        // Joins the first and last name with one space, e.g. "A" and "B" give "A B".
        return firstName + " " + lastName;
    }

    @Override
    public ImageList getImageList() {
        // Returns the list given to the constructor, not a copy.
        return imageList;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public UserSex getSex() {
        return sex;
    }
}
