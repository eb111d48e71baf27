/*
 * Models a title-change service message, storing the new title as the message text and never
 * marking it important.
 */
package com.vk.im.engine.models.messages;

import com.vk.im.engine.models.Member;

/** A service message: its sender changed the chat's title to [title] (kept as the message's text). */
public class MsgChatTitleUpdate extends Msg {
    /** The API's action type of this message. */
    public static final String ACTION = "chat_title_update";

    public MsgChatTitleUpdate(int vkId, int dialogId, int fromId, long time, String title) {
        super(vkId, dialogId, fromId, time, title, false);
    }

    /**
     * The member who changed the title is the message's sender.
     */
    public Member getMember() {
        return getFrom();
    }

    public String getTitle() {
        return getText();
    }
}
