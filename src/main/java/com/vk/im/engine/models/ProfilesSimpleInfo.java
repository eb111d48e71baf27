/*
 * Keeps profiles in four public SparseArrays keyed by id, one per kind. A profile is found either
 * by a Member or by a signed peer id.
 */
package com.vk.im.engine.models;

import android.util.SparseArray;

import com.vk.im.engine.models.contacts.Contact;
import com.vk.im.engine.models.emails.Email;
import com.vk.im.engine.models.groups.Group;
import com.vk.im.engine.models.users.User;

/** Users, address-book contacts, e-mails and groups by id. */
public class ProfilesSimpleInfo {
    /**
     * Public and final: callers fill and clear these arrays directly, as ProfilesInfo does.
     */
    public final SparseArray<User> users = new SparseArray<>();
    public final SparseArray<Contact> contacts = new SparseArray<>();
    public final SparseArray<Email> emails = new SparseArray<>();
    public final SparseArray<Group> groups = new SparseArray<>();

    /** The contacts to be written to storage; the same array as {@link #contacts}. */
    public SparseArray<Contact> getUpdateContactsRaw() {
        return contacts;
    }

    /** The profile that member is, or null when it is not here. */
    public Profile getProfile(Member member) {
        // Picks the array by the member's type; any other type, such as UNKNOWN, gives null
        // without a lookup.
        switch (member.getType()) {
            case USER:
                return users.get(member.getId());
            case CONTACT:
                return contacts.get(member.getId());
            case EMAIL:
                return emails.get(member.getId());
            case GROUP:
                return groups.get(member.getId());
            default:
                return null;
        }
    }

    /** The profile of a conversation's peer id: a user for a positive id, a group (by -id) for a negative one. */
    public Profile getProfileById(int id) {
        // E.g. id -5 looks up group 5 and id 7 looks up user 7; id 0 goes to the users array.
        return id < 0 ? groups.get(-id) : users.get(id);
    }
}
