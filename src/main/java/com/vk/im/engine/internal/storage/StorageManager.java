/*
 * Opens one SQLite database through the bundled native SQLite library and hands out per-domain
 * storage delegates that all work on it. The constructor loads the library, opens a writable
 * database at the app's database path, wraps it in a transaction handler and builds one cache
 * environment that every delegate receives. Callers group delegate work with runInTransaction,
 * which passes this manager into the work so any delegate can be reached inside the same
 * transaction. close and resetDatabase both act through the open helper.
 */
package com.vk.im.engine.internal.storage;

import android.content.Context;
import android.text.TextUtils;

import com.vk.im.engine.internal.storage.delegates.account.AccountStorageManager;
import com.vk.im.engine.internal.storage.delegates.contacts.ContactsStorageManager;
import com.vk.im.engine.internal.storage.delegates.dialogs.DialogsStorageManager;
import com.vk.im.engine.internal.storage.delegates.emails.EmailsStorageManager;
import com.vk.im.engine.internal.storage.delegates.groups.GroupsStorageManager;
import com.vk.im.engine.internal.storage.delegates.key_value.KeyValueStorageManager;
import com.vk.im.engine.internal.storage.delegates.messages.MsgStorageManager;
import com.vk.im.engine.internal.storage.delegates.queue.QueueStorageManager;
import com.vk.im.engine.internal.storage.delegates.search.SearchStorageManager;
import com.vk.im.engine.internal.storage.delegates.system.SystemStorageManager;
import com.vk.im.engine.internal.storage.delegates.upload.UploadStorageManager;
import com.vk.im.engine.internal.storage.delegates.users.UsersStorageManager;
import com.vk.im.engine.models.Member;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class StorageManager
{
    private final String path;
    private final DatabaseOpenHelper databaseHelper;
    private final TransactionHandlerImpl transactionHandler;
    private final AccountStorageManager accountStorageManager;
    private final DialogsStorageManager dialogsStorageManager;
    private final EmailsStorageManager emailsStorageManager;
    private final GroupsStorageManager groupsStorageManager;
    private final MsgStorageManager msgStorageManager;
    private final SystemStorageManager systemStorageManager;
    private final UploadStorageManager uploadStorageManager;
    private final UsersStorageManager usersStorageManager;
    private final ContactsStorageManager contactsStorageManager;
    private final KeyValueStorageManager keyValueStorageManager;
    private final SearchStorageManager searchStorageManager;
    private final QueueStorageManager queueStorageManager;

    /**
     * Volatile so a thread reading the field after close sees the null written there; the
     * transaction handler and cache environment were each passed this same object at construction
     * and are not updated by close.
     */
    private volatile SQLiteDatabase database;

    public StorageManager(Context context, String dbFileName, Member me, StorageTriggerFactory storageTriggerFactory)
    {
        if(context == null)
            throw new IllegalArgumentException("Context is null");

        // String concatenation turns a null name into the text "null" in the message.
        if(TextUtils.isEmpty(dbFileName)) // check empty and null
            throw new IllegalArgumentException("dbFileName is null or empty. Given: " + dbFileName);

        // try load lib
        System.loadLibrary("sqliteX");

        // create db
        path = context.getDatabasePath(dbFileName).getPath();
        // The helper gets the full path resolved inside the app's database directory, not the bare
        // file name, together with the current member.
        databaseHelper = new DatabaseOpenHelper(context, path, me);
        // Opened once, eagerly, on the constructor's thread; this one connection is shared by the
        // transaction handler and the cache environment.
        database = databaseHelper.getWritableDatabase();
        transactionHandler = new TransactionHandlerImpl(database);

        // create Delegate Manager
        CacheEnvironmentImpl cacheEnvironment = new CacheEnvironmentImpl(this, database, storageTriggerFactory);

        // Every delegate receives the same cache environment, built from this manager, the
        // database and the trigger factory.
        accountStorageManager = new AccountStorageManager(cacheEnvironment);
        dialogsStorageManager = new DialogsStorageManager(cacheEnvironment);
        emailsStorageManager = new EmailsStorageManager(cacheEnvironment);
        groupsStorageManager = new GroupsStorageManager(cacheEnvironment);
        msgStorageManager = new MsgStorageManager(cacheEnvironment);
        systemStorageManager = new SystemStorageManager(cacheEnvironment);
        uploadStorageManager = new UploadStorageManager(cacheEnvironment);
        usersStorageManager = new UsersStorageManager(cacheEnvironment);
        keyValueStorageManager = new KeyValueStorageManager(cacheEnvironment);
        searchStorageManager = new SearchStorageManager(cacheEnvironment);
        queueStorageManager = new QueueStorageManager(cacheEnvironment);
        contactsStorageManager = new ContactsStorageManager(cacheEnvironment);
    }

    /**
     * Begins a transaction and runs the work with this manager; setTransactionSuccessful is
     * reached only if run returns without throwing, while endTransaction always runs in finally
     * and any exception from run still reaches the caller.
     */
    public <Result> Result runInTransaction(Transaction<Result> transaction)
    {
        TransactionHandler transactionHandler = getTransactionHandler();
        transactionHandler.beginTransaction();

        try
        {
            Result res = transaction.run(this);
            transactionHandler.setTransactionSuccessful();

            return res;
        }
        finally
        {
            transactionHandler.endTransaction();
        }
    }

    /**
     * Closes through the helper, then clears the field; the transaction handler and the delegates
     * are not replaced here.
     */
    public void close()
    {
        databaseHelper.close();
        database = null;
    }

    public TransactionHandler getTransactionHandler()
    {
        return transactionHandler;
    }

    public AccountStorageManager getAccountStorageManager()
    {
        return accountStorageManager;
    }

    public DialogsStorageManager getDialogsStorageManager()
    {
        return dialogsStorageManager;
    }

    public EmailsStorageManager getEmailsStorageManager()
    {
        return emailsStorageManager;
    }

    public GroupsStorageManager getGroupsStorageManager()
    {
        return groupsStorageManager;
    }

    public MsgStorageManager getMsgStorageManager()
    {
        return msgStorageManager;
    }

    public SystemStorageManager getSystemStorageManager()
    {
        return systemStorageManager;
    }

    public UploadStorageManager getUploadStorageManager()
    {
        return uploadStorageManager;
    }

    public UsersStorageManager getUsersStorageManager()
    {
        return usersStorageManager;
    }

    public ContactsStorageManager getContactsStorageManager()
    {
        return contactsStorageManager;
    }

    public KeyValueStorageManager getKeyValueStorageManager()
    {
        return keyValueStorageManager;
    }

    public SearchStorageManager getSearchStorageManager()
    {
        return searchStorageManager;
    }

    public QueueStorageManager getQueueStorageManager()
    {
        return queueStorageManager;
    }

    /**
     * Acts through the helper only; the database field and the transaction handler keep the
     * objects they already hold.
     */
    public void resetDatabase()
    {
        databaseHelper.resetDatabase();
    }
}
