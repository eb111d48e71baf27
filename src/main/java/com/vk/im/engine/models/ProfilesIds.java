/*
 * Collects the profile ids to load in four mutable lists, one per kind. isNotEmpty tells whether
 * any of the four lists holds an id.
 */
package com.vk.im.engine.models;

import com.vk.im.engine.utils.collection.IntArrayList;
import com.vk.im.engine.utils.collection.IntCollection;

/** The ids of the profiles to load, by kind. */
public class ProfilesIds {
    public final IntArrayList userIds = new IntArrayList();
    public final IntArrayList contactIds = new IntArrayList();
    public final IntArrayList emailIds = new IntArrayList();
    public final IntArrayList groupIds = new IntArrayList();

    public boolean isNotEmpty() {
        return !userIds.isEmpty() || !contactIds.isEmpty() || !emailIds.isEmpty() || !groupIds.isEmpty();
    }

    /** The ids that [source] gives: the server gives users only, the storage every kind. */
    public IntCollection getIds(Source source) {
        // The network answer is the users list itself, not a copy, so changes to the result change
        // userIds.
        if (source == Source.NETWORK) {
            return userIds;
        }
        IntArrayList all = new IntArrayList();
        // Concatenates users, contacts, e-mails, then groups; an id in two kinds appears twice,
        // e.g. user 1 and group 1 give [1, 1].
        for (IntArrayList ids : new IntArrayList[]{userIds, contactIds, emailIds, groupIds}) {
            ids.forEach(all::add);
        }
        return all;
    }
}
