/*
 * Transaction that sets a message's important flag from a MsgImportantChangeLpTask, but only when
 * the message already has a local id in message storage.
 */
package com.vk.im.engine.internal.longpoll.a;

import com.vk.im.engine.internal.storage.StorageManager;
import com.vk.im.engine.internal.storage.Transaction;

import kotlin.Unit;

final class ImportantChangeTransaction<Result> implements Transaction {
    final MsgImportantChangeLpTask task;

    ImportantChangeTransaction(MsgImportantChangeLpTask task) {
        this.task = task;
    }

    @Override
    public Object run(StorageManager storageManager) {
        resetImportantChange(storageManager);
        return Unit.INSTANCE;
    }

    public final void resetImportantChange(StorageManager storageManager) {
        Integer localId = storageManager.getMsgStorageManager().getMsgLocalId(MsgImportantChangeLpTask.getMsgId(task));
        // A null local id, meaning the message is not stored, is treated as 0 and skipped. For
        // example, null becomes 0 and nothing is written, and a stored id of 5 lets setImportant
        // run.
        if ((localId == null ? 0 : localId.intValue()) > 0) {
            storageManager.getMsgStorageManager().setImportant(MsgImportantChangeLpTask.getMsgId(task), MsgImportantChangeLpTask.isImportant(task));
        }
    }
}
