/*
 * Holds one message's change of the important flag, as carried by a long-poll event. apply runs an
 * ImportantChangeTransaction built from this task through the storage's runInTransaction. The
 * static accessors are how classes of this package read the two fields.
 */
package com.vk.im.engine.internal.longpoll.a;

import com.vk.im.engine.ImEnvironment;

/** Applies a long-poll "important" flag change of a message to the stored message. */
public final class MsgImportantChangeLpTask {
    private final int msgId;
    private final boolean important;

    public MsgImportantChangeLpTask(int msgId, boolean important) {
        this.msgId = msgId;
        this.important = important;
    }

    static int getMsgId(MsgImportantChangeLpTask task) {
        return task.msgId;
    }

    static boolean isImportant(MsgImportantChangeLpTask task) {
        return task.important;
    }

    public void apply(ImEnvironment env) {
        env.getStorageManager().runInTransaction(new ImportantChangeTransaction<Object>(this));
    }
}
