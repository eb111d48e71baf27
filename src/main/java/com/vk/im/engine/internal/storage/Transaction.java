package com.vk.im.engine.internal.storage;

/**
 * Операции, выполняемые внутри транзакции базы данных,
 * см. {@link StorageManager#runInTransaction(Transaction)}.
 */
public interface Transaction<Result>
{
    /**
     * Receives the manager that runs it. Throwing here keeps the transaction from being marked
     * successful.
     */
    Result run(StorageManager storageManager);
}
