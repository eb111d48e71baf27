/*
 * Defines the view shared by users, contacts, e-mails and groups: id, kind, displayed name and
 * pictures.
 */
package com.vk.im.engine.models;

import com.vk.im.engine.models.users.UserNameCase;

/** Someone a conversation can be held with: a user, group, e-mail or address-book contact. */
public interface Profile {
    int getId();

    MemberType getType();

    String getFullName();

    ImageList getImageList();

    /** The name in [nameCase]; names are kept in the nominative only. */
    default String name(UserNameCase nameCase) {
        return getFullName();
    }
}
