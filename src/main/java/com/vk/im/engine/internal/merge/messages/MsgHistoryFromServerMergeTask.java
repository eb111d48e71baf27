/*
 * merge first stores the page. If the page has messages, it then marks the span from the earliest
 * to the latest message in two ways: by weight and by server id. Last, it runs a
 * HistoryMergeTransaction built from this task inside the same outer runInTransaction call. The
 * static helpers give that transaction the task's fields and the writes it needs to range storage
 * and dialog history state.
 */
package com.vk.im.engine.internal.merge.messages;

import com.vk.im.engine.ImEnvironment;
import com.vk.im.engine.internal.merge.MergeTask;
import com.vk.im.engine.internal.storage.delegates.messages.MsgStorageManager;
import com.vk.im.engine.models.Weight;
import com.vk.im.engine.models.messages.Msg;

import java.util.List;

/**
 * Stores a page of a dialog's history loaded from the server and marks the ranges it covers: its own,
 * and, when it reached the start or the end of the history, everything before or after it.
 */
public final class MsgHistoryFromServerMergeTask extends MergeTask<Object> {
    private final int dialogId;
    private final List<Msg> msgs;
    private final boolean reachedStart;
    private final boolean reachedEnd;

    /** msgs are ordered the latest first, as the server gives them. */
    public MsgHistoryFromServerMergeTask(int dialogId, List<Msg> msgs, boolean reachedStart, boolean reachedEnd) {
        this.dialogId = dialogId;
        this.msgs = msgs;
        this.reachedStart = reachedStart;
        this.reachedEnd = reachedEnd;
    }

    /** The page's latest message when it reached the end, else its earliest; 0 for an empty page. */
    static int getMsgId(MsgHistoryFromServerMergeTask task) {
        // An empty page has no message to point at, so 0 is returned.
        if (task.msgs.isEmpty()) {
            return 0;
        }
        // Example: server ids 30, 20, 10 in server order give 30 when reachedEnd is set, and 10
        // otherwise.
        return task.reachedEnd ? task.msgs.get(0).getVkId() : task.msgs.get(task.msgs.size() - 1).getVkId();
    }

    static int getDialogId(MsgHistoryFromServerMergeTask task) {
        return task.dialogId;
    }

    static boolean hasReachedStart(MsgHistoryFromServerMergeTask task) {
        return task.reachedStart;
    }

    static boolean hasReachedEnd(MsgHistoryFromServerMergeTask task) {
        return task.reachedEnd;
    }

    static void mergeWeightRange(MsgHistoryFromServerMergeTask task, ImEnvironment env, int dialogId, Weight from, Weight to) {
        env.getStorageManager().getMsgStorageManager().mergeRange(dialogId, MsgStorageManager.RANGE_WEIGHT, from.getValue(), to.getValue());
    }

    /** An empty range (from after to) marks nothing. */
    static void mergeMsgIdRange(MsgHistoryFromServerMergeTask task, ImEnvironment env, int dialogId, int from, int to) {
        // With from 10 and to 30 the range is stored; with the two swapped, nothing is written.
        if (from <= to) {
            env.getStorageManager().getMsgStorageManager().mergeRange(dialogId, MsgStorageManager.RANGE_ID, from, to);
        }
    }

    static void updateHistoryState(MsgHistoryFromServerMergeTask task, ImEnvironment env, int dialogId, boolean complete, int maxCount) {
        // setHistoryState goes through change, which creates the dialog's entry when none is
        // stored, so this works before the dialog itself is saved.
        env.getStorageManager().getDialogsStorageManager().getDialogsEntryStorageManager().setHistoryState(dialogId, complete, maxCount);
    }

    @Override
    protected Object merge(ImEnvironment env) {
        return env.getStorageManager().runInTransaction(storage -> {
            // Stored first, so every Msg has its local id before the ranges and the nested
            // transaction run.
            storage.getMsgStorageManager().putAll(msgs);
            if (!msgs.isEmpty()) {
                // The list is latest first, so index 0 is the latest message and the last index
                // the earliest.
                Msg latest = msgs.get(0);
                Msg earliest = msgs.get(msgs.size() - 1);
                mergeWeightRange(this, env, dialogId, earliest.getWeight(), latest.getWeight());
                mergeMsgIdRange(this, env, dialogId, earliest.getVkId(), latest.getVkId());
            }
            // Runs after the ranges are written, inside the same outer transaction call.
            return storage.runInTransaction(new HistoryMergeTransaction<Object>(this, env));
        });
    }
}
