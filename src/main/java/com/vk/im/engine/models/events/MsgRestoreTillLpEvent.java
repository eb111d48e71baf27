/*
 * Immutable event pairing a dialog id with a message id, compared by value over both fields.
 */
package com.vk.im.engine.models.events;

public final class MsgRestoreTillLpEvent
        implements LpEvent
{
    private final int dialogId;
    private final int tillMsgVkId;

    public MsgRestoreTillLpEvent(int dialogId, int tillMsgVkId)
    {
        this.dialogId = dialogId;
        this.tillMsgVkId = tillMsgVkId;
    }

    public final int getDialogId()
    {
        return dialogId;
    }

    public final int getTillMsgVkId()
    {
        return tillMsgVkId;
    }

    @Override
    public boolean equals(Object other)
    {
        if (this == other) return true;
        // instanceof is false for null, so equals(null) returns false without a cast.
        if (!(other instanceof MsgRestoreTillLpEvent)) return false;
        if (!(dialogId == ((MsgRestoreTillLpEvent) other).dialogId)) return false;
        if (!(tillMsgVkId == ((MsgRestoreTillLpEvent) other).tillMsgVkId)) return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        // Combines both fields that equals compares: dialogId 2 and tillMsgVkId 5 give 2 * 31 + 5
        // = 67; large ids make the int product wrap around.
        return dialogId * 31 + tillMsgVkId;
    }

    @Override
    public String toString()
    {
        return "MsgRestoreTillLpEvent(dialogId=" + dialogId + ", tillMsgVkId=" + tillMsgVkId + ")";
    }
}
