/*
 * Gives out sequence ids by passing each nextSequence call to the system storage's generator, and
 * keeps no counter of its own.
 */
package com.vk.im.engine.internal.e;

import com.vk.im.engine.internal.storage.StorageManager;

public class SequenceGeneratorManager {
    private final StorageManager storageManager;

    public SequenceGeneratorManager(StorageManager storageManager) {
        this.storageManager = storageManager;
    }

    public int nextSequence() {
        return storageManager.getSystemStorageManager().generateSequenceId();
    }
}
