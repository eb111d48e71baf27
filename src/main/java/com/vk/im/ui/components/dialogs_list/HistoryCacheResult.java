/*
 * Carries the output of one reload in public fields: the dialogs and profiles, the formatted
 * bodies, the id collections, and per-dialog flags kept in sparse arrays keyed by id.
 */
package com.vk.im.ui.components.dialogs_list;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.vk.im.engine.models.ProfilesInfo;
import com.vk.im.engine.models.dialogs.DialogsHistory;
import com.vk.im.engine.utils.collection.IntCollection;

/** What a reload from the cache gives the dialogs list. */
class HistoryCacheResult {
    public DialogsHistory history;
    public ProfilesInfo profiles;
    public SparseArray<CharSequence> bodies;
    public IntCollection ids;
    public SparseBooleanArray sendingIds;
    public SparseBooleanArray failedIds;
}
