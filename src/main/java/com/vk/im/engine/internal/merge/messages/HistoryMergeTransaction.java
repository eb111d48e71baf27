/*
 * Transaction that merges a page of message history from the server into local storage around an
 * anchor message id. If the page reached the start of the history, it merges the weight range from
 * the minimum up to the anchor's local position, and msg ids 1 through the anchor. If the page
 * reached the end, it merges from the anchor's position to the maximum weight, and ids from the
 * anchor to Integer.MAX_VALUE. The history state is updated last.
 */
package com.vk.im.engine.internal.merge.messages;

import com.vk.im.engine.ImEnvironment;
import com.vk.im.engine.internal.storage.StorageManager;
import com.vk.im.engine.internal.storage.Transaction;
import com.vk.im.engine.internal.storage.models.MsgHistoryEntryStorageModel;
import com.vk.im.engine.models.Nearest;
import com.vk.im.engine.models.Weight;

import kotlin.Unit;

final class HistoryMergeTransaction<Result> implements Transaction {
    final ImEnvironment environment;
    final MsgHistoryFromServerMergeTask task;

    HistoryMergeTransaction(MsgHistoryFromServerMergeTask task, ImEnvironment environment) {
        this.task = task;
        this.environment = environment;
    }

    @Override
    public Object run(StorageManager storageManager) {
        mergeWeights(storageManager);
        return Unit.INSTANCE;
    }

    public final void mergeWeights(StorageManager storageManager) {
        // Read before any merge runs and passed unchanged to updateHistoryState at the end.
        int maxCount = storageManager.getSystemStorageManager().getMaxCount();
        Weight startWeight;

        Weight stopWeight;
        // localLast is the stored entry for the anchor id itself, and localBorders holds the
        // nearest stored entries before and after it; both can be empty.
        MsgHistoryEntryStorageModel localLast = storageManager.getMsgStorageManager()
                .getHistoryEntry(MsgHistoryFromServerMergeTask.getMsgId(task));
        Nearest<MsgHistoryEntryStorageModel> localBorders = storageManager.getMsgStorageManager()
                .getNearestHistoryEntries(MsgHistoryFromServerMergeTask.getDialogId(task), MsgHistoryFromServerMergeTask.getMsgId(task));
        if (MsgHistoryFromServerMergeTask.hasReachedStart(task)) {
            startWeight = Weight.Companion.getMin();
            // stopWeight comes from the anchor's own weight when that exists, otherwise from the
            // nearest entry after the anchor, otherwise from the maximum weight.
            if (localLast == null || (stopWeight = localLast.getWeight()) == null) {
                MsgHistoryEntryStorageModel border = localBorders.getAfter();
                stopWeight = border != null ? border.getWeight() : null;
            }
            if (stopWeight == null)
                stopWeight = Weight.Companion.getMax();
            MsgHistoryFromServerMergeTask.mergeWeightRange(task, environment,
                    MsgHistoryFromServerMergeTask.getDialogId(task), startWeight, stopWeight);
            // Covers msg ids from 1 up to and including the anchor id.
            MsgHistoryFromServerMergeTask.mergeMsgIdRange(task, environment,
                    MsgHistoryFromServerMergeTask.getDialogId(task), 1, MsgHistoryFromServerMergeTask.getMsgId(task));
        }

        if (MsgHistoryFromServerMergeTask.hasReachedEnd(task)) {
            // Mirror of the start case: the anchor's weight is tried first, then the nearest entry
            // before it, then the minimum weight.
            startWeight = localLast == null ? null : localLast.getWeight();
            if (startWeight == null) {
                MsgHistoryEntryStorageModel border = localBorders.getBefore();
                startWeight = border != null ? border.getWeight() : null;
            }
            if (startWeight == null) {
                startWeight = Weight.Companion.getMin();
            }
            stopWeight = Weight.Companion.getMax();
            MsgHistoryFromServerMergeTask.mergeWeightRange(task, environment,
                    MsgHistoryFromServerMergeTask.getDialogId(task), startWeight, stopWeight);
            MsgHistoryFromServerMergeTask.mergeMsgIdRange(task, environment,
                    MsgHistoryFromServerMergeTask.getDialogId(task),
                    MsgHistoryFromServerMergeTask.getMsgId(task), Integer.MAX_VALUE);
        }
        // The "full" flag is true only when both ends were reached; when neither was reached, no
        // range is merged and only this state update runs, with false.
        MsgHistoryFromServerMergeTask.updateHistoryState(task, environment,
                MsgHistoryFromServerMergeTask.getDialogId(task),
                MsgHistoryFromServerMergeTask.hasReachedStart(task) && MsgHistoryFromServerMergeTask.hasReachedEnd(task),
                maxCount);
    }

}
