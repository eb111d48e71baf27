/*
 * Carries a dialog id and a member. merge returns whatever a RemoveMemberTransaction built from
 * this task yields when run through runInTransaction. The package-private static getters let code
 * of this package read the two fields.
 */
package com.vk.im.engine.internal.merge.dialogs;

import com.vk.im.engine.ImEnvironment;
import com.vk.im.engine.internal.merge.MergeTask;
import com.vk.im.engine.models.Member;

/** Removes a member that left or was removed from a chat from the stored chat. */
public final class DialogMemberRemoveMergeTask extends MergeTask<Object> {
    private final int dialogId;
    private final Member member;

    public DialogMemberRemoveMergeTask(int dialogId, Member member) {
        this.dialogId = dialogId;
        this.member = member;
    }

    static int getDialogId(DialogMemberRemoveMergeTask task) {
        return task.dialogId;
    }

    static Member getMember(DialogMemberRemoveMergeTask task) {
        return task.member;
    }

    @Override
    protected Object merge(ImEnvironment env) {
        return env.getStorageManager().runInTransaction(new RemoveMemberTransaction<Object>(this));
    }
}
