/*
 * Transaction that removes one member from a stored dialog. It loads the dialog entry and stops
 * early when the dialog or its chat settings are missing. Otherwise it lowers the member count by
 * one and removes the member. If the member was also an admin, it writes back an admin list
 * without them.
 */
package com.vk.im.engine.internal.merge.dialogs;

import com.vk.im.engine.internal.storage.StorageManager;
import com.vk.im.engine.internal.storage.Transaction;
import com.vk.im.engine.internal.storage.delegates.dialogs.DialogsEntryStorageManager;
import com.vk.im.engine.internal.storage.models.DialogStorageModel;
import com.vk.im.engine.models.dialogs.ChatSettings;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

final class RemoveMemberTransaction<Result> implements Transaction {
    final DialogMemberRemoveMergeTask task;

    RemoveMemberTransaction(DialogMemberRemoveMergeTask task) {
        this.task = task;
    }

    @Override
    public Object run(StorageManager storageManager) {
        removeMemberFromDialog(storageManager);
        return Unit.INSTANCE;
    }

    public final void removeMemberFromDialog(StorageManager storageManager) {
        DialogsEntryStorageManager dialogsTable = storageManager.getDialogsStorageManager().getDialogsEntryStorageManager();
        DialogStorageModel dialog = dialogsTable.getDialog(DialogMemberRemoveMergeTask.getDialogId(task));
        ChatSettings settings = dialog == null ? null : dialog.getChatSettings();
        // With no dialog or no chat settings, nothing changes, and that includes the member count.
        if (settings == null) {
            return;
        }

        dialogsTable.changeMembersCount(DialogMemberRemoveMergeTask.getDialogId(task), -1);
        dialogsTable.removeMember(DialogMemberRemoveMergeTask.getDialogId(task), DialogMemberRemoveMergeTask.getMember(task));

        if (settings.getAdmins().contains(DialogMemberRemoveMergeTask.getMember(task))) {
            // toMutableList makes a new list, so removing from it leaves the settings' admin list
            // untouched; the copy is then stored with setAdmins.
            List list = CollectionsKt.toMutableList(settings.getAdmins());
            list.remove(DialogMemberRemoveMergeTask.getMember(task));
            dialogsTable.setAdmins(DialogMemberRemoveMergeTask.getDialogId(task), list);
        }
    }

}
