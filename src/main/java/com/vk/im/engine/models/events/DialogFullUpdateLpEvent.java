/*
 * Immutable event holding a single dialog id, compared by value.
 */
package com.vk.im.engine.models.events;

public final class DialogFullUpdateLpEvent
        implements LpEvent
{
    private final int dialogId;

    public DialogFullUpdateLpEvent(int dialogId)
    {
        this.dialogId = dialogId;
    }

    public final int getDialogId()
    {
        return dialogId;
    }

    @Override
    public boolean equals(Object other)
    {
        if (this == other) return true;
        // instanceof is false for null, so equals(null) returns false.
        if (!(other instanceof DialogFullUpdateLpEvent)) return false;
        if (!(dialogId == ((DialogFullUpdateLpEvent) other).dialogId)) return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        // The id itself serves as the hash, consistent with equals comparing only dialogId.
        return dialogId;
    }

    @Override
    public String toString()
    {
        return "DialogFullUpdateLpEvent(dialogId=" + dialogId + ")";
    }
}
