/*
 * Callback that receives, in one batch, a collection of replacements of stored models of type T.
 */
package com.vk.im.engine.internal.storage;

import com.vk.im.engine.internal.storage.models.StorageModelReplacement;

import java.util.Collection;

public interface StorageTrigger<T>
{
    void onModelsReplaced(Collection<? extends StorageModelReplacement<? extends T>> models);
}
