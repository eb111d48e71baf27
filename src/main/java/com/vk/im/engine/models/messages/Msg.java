/*
 * Holds one message: immutable server data plus a mutable local id. The sender is derived from the
 * signed fromId. Its place in a history comes from the server id alone.
 */
package com.vk.im.engine.models.messages;

import com.vk.im.engine.models.Member;
import com.vk.im.engine.models.MemberType;
import com.vk.im.engine.models.Weight;
import com.vk.im.engine.models.WithLocalId;

/** A message of a dialog: vkId is the server's id, localId the storage's (0 until stored). */
public class Msg implements WithLocalId {
    /**
     * The only mutable field; setLocalId changes it.
     */
    private int localId;
    private final int vkId;
    private final int dialogId;
    private final int fromId;
    private final long time;
    private final String text;
    private final boolean important;

    public Msg(int vkId, int dialogId, int fromId, long time, String text, boolean important) {
        this.vkId = vkId;
        this.dialogId = dialogId;
        this.fromId = fromId;
        this.time = time;
        this.text = text;
        this.important = important;
    }

    @Override
    public int getLocalId() {
        return localId;
    }

    @Override
    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public int getVkId() {
        return vkId;
    }

    public int getDialogId() {
        return dialogId;
    }

    public int getFromId() {
        return fromId;
    }

    public long getTime() {
        return time;
    }

    public String getText() {
        return text;
    }

    public boolean isImportant() {
        return important;
    }

    /** The sender: a user, or a group for a negative id. */
    public Member getFrom() {
        // E.g. fromId -20 gives group 20 and fromId 7 gives user 7; a new Member is built on every
        // call.
        return fromId < 0 ? new Member(MemberType.GROUP, -fromId) : new Member(MemberType.USER, fromId);
    }

    /** Whether the profile (type, id) takes part in this message. */
    public boolean involves(MemberType type, int id) {
        // Compares with the sender only; e.g. involves(GROUP, 20) is true for fromId -20.
        return getFrom().equals(new Member(type, id));
    }

    /** Every kind of message the engine keeps is shown in the history. */
    public boolean isVisible() {
        return true;
    }

    /** Messages sort by their server id. */
    public Weight getWeight() {
        // E.g. vkId 100 sorts after vkId 99; every message with vkId 0 shares weight 0.
        return new Weight(vkId);
    }
}
