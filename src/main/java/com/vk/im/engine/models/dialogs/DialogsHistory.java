/*
 * Keeps one loaded stretch of the conversation list, with paging flags and each conversation's
 * latest message. Copies get their own list and latest-message array but share the expired
 * collection. Completeness at either end is derived from the two hasHistoryBefore flags.
 */
package com.vk.im.engine.models.dialogs;

import android.util.SparseArray;

import com.vk.core.extensions.SparseArrayExt;
import com.vk.im.engine.models.EntityIntMap;
import com.vk.im.engine.models.messages.Msg;
import com.vk.im.engine.utils.collection.IntArrayList;
import com.vk.im.engine.utils.collection.IntCollection;

import java.util.ArrayList;
import java.util.List;

/** A loaded part of the conversation list, the latest first, with each one's latest message. */
public class DialogsHistory {
    public final List<Dialog> list = new ArrayList<>();
    /**
     * Not final: clear and copyFrom replace the reference, and after copyFrom two histories share
     * one collection.
     */
    public IntCollection expired = new IntArrayList();
    public boolean hasHistoryBefore;
    public boolean hasHistoryBeforeCached;
    public final SparseArray<Msg> latestMsg = new SparseArray<>();

    public DialogsHistory() {
    }

    public DialogsHistory(DialogsHistory other) {
        copyFrom(other);
    }

    /** Drops the conversations of [dialogs] from the list, with their latest messages. */
    public void update(EntityIntMap<Dialog> dialogs) {
        // Walks from the end, so removing an entry never shifts one not yet checked.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (dialogs.entities.indexOfKey(list.get(i).getId()) >= 0) {
                latestMsg.remove(list.remove(i).getId());
            }
        }
    }

    public void clear() {
        list.clear();
        // Assigns a new list instead of emptying the old one, so a history sharing the old one
        // keeps its ids.
        expired = new IntArrayList();
        hasHistoryBefore = false;
        hasHistoryBeforeCached = false;
        latestMsg.clear();
    }

    public void copyFrom(DialogsHistory other) {
        // Copying onto itself would clear the data before reading it, so that case returns early.
        if (other == this) {
            return;
        }
        clear();
        list.addAll(other.list);
        expired = other.expired;
        hasHistoryBefore = other.hasHistoryBefore;
        hasHistoryBeforeCached = other.hasHistoryBeforeCached;
        SparseArrayExt.putAll(latestMsg, other.latestMsg);
    }

    /** The list starts at the latest conversation once anything is loaded. */
    public boolean isTopLoaded() {
        // E.g. an empty list with both flags false counts as top-loaded, since nothing older
        // exists.
        return !list.isEmpty() || isBottomLoaded();
    }

    public boolean isBottomLoaded() {
        return !hasHistoryBefore && !hasHistoryBeforeCached;
    }

    public IntCollection getDialogIds() {
        IntArrayList ids = new IntArrayList();
        for (Dialog dialog : list) {
            ids.add(dialog.getId());
        }
        return ids;
    }
}
