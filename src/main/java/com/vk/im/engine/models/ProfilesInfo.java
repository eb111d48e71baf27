/*
 * Wraps one ProfilesSimpleInfo and works on its four SparseArrays in place. merge copies another's
 * entries in, clear empties them, and getIds lists their keys by kind. Lookups go straight to the
 * wrapped info, so changes made through toSimpleInfo show here too.
 */
package com.vk.im.engine.models;

import android.util.SparseArray;

import com.vk.core.extensions.SparseArrayExt;
import com.vk.im.engine.utils.collection.IntArrayList;

/** The profiles a screen shows, as the engine hands them out. */
public class ProfilesInfo {
    private final ProfilesSimpleInfo info;

    public ProfilesInfo() {
        this(new ProfilesSimpleInfo());
    }

    public ProfilesInfo(ProfilesSimpleInfo info) {
        this.info = info;
    }

    /** The profile that member is, or null when it is not here. */
    public Profile getProfile(Member member) {
        return info.getProfile(member);
    }

    /**
     * Gives the wrapped instance itself, not a copy.
     */
    public ProfilesSimpleInfo toSimpleInfo() {
        return info;
    }

    /** Puts the profiles of [other] into this one, in place of those with their ids; gives this one. */
    public ProfilesInfo merge(ProfilesInfo other) {
        // Mutates this object and returns it so calls can chain; other is only read.
        ProfilesSimpleInfo from = other.info;
        SparseArrayExt.putAll(info.users, from.users);
        SparseArrayExt.putAll(info.contacts, from.contacts);
        SparseArrayExt.putAll(info.emails, from.emails);
        SparseArrayExt.putAll(info.groups, from.groups);
        return this;
    }

    public void clear() {
        info.users.clear();
        info.contacts.clear();
        info.emails.clear();
        info.groups.clear();
    }

    /**
     * Sums all four kinds, so one profile of any kind makes this true.
     */
    public boolean isNotEmpty() {
        return info.users.size() + info.contacts.size() + info.emails.size() + info.groups.size() > 0;
    }

    /** The ids of the profiles held, by kind. */
    public ProfilesIds getIds() {
        // SparseArray keeps its keys sorted, so each id list comes out in ascending order.
        ProfilesIds ids = new ProfilesIds();
        addKeys(ids.userIds, info.users);
        addKeys(ids.contactIds, info.contacts);
        addKeys(ids.emailIds, info.emails);
        addKeys(ids.groupIds, info.groups);
        return ids;
    }

    private static void addKeys(IntArrayList to, SparseArray<?> from) {
        for (int i = 0; i < from.size(); i++) {
            to.add(from.keyAt(i));
        }
    }
}
