/*
 * Storage transaction that copies pts and ts from a LongPollInfo into system storage. run calls
 * saveLongPollInfo and then returns kotlin Unit, because the transaction produces no value. The
 * info is read only when run executes, not at construction.
 */
package com.vk.im.engine.internal.longpoll;

import com.vk.im.engine.internal.storage.StorageManager;
import com.vk.im.engine.internal.storage.Transaction;
import com.vk.im.engine.internal.storage.delegates.system.SystemStorageManager;

import kotlin.Unit;

final class SaveLongPollInfoTransaction<Result> implements Transaction {
    final LongPollInfo info;

    SaveLongPollInfoTransaction(LongPollInfo info) {
        this.info = info;
    }

    @Override
    public Object run(StorageManager storageManager) {
        saveLongPollInfo(storageManager);
        return Unit.INSTANCE;
    }

    public final void saveLongPollInfo(StorageManager storageManager) {
        SystemStorageManager systemStorage = storageManager.getSystemStorageManager();
        systemStorage.setPts(info.getPts());
        systemStorage.setTs(info.getTs());
    }
}
