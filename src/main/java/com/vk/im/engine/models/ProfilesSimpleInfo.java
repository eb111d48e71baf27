package com.vk.im.engine.models;

import android.util.SparseArray;

import com.vk.im.engine.models.contacts.Contact;
import com.vk.im.engine.models.users.User;

/** Users and address-book contacts by id. */
public class ProfilesSimpleInfo {
    public final SparseArray<User> users = new SparseArray<>();
    public final SparseArray<Contact> contacts = new SparseArray<>();

    /** The contacts to be written to storage; the same array as {@link #contacts}. */
    public SparseArray<Contact> getUpdateContactsRaw() {
        return contacts;
    }
}
