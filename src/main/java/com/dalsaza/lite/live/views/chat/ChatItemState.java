/*
 * Public flags that ChatRecyclerAdapter's showMenu reads to choose which entries its dialog lists:
 * like or unlike, delete, report, and block or unblock.
 */
package com.dalsaza.lite.live.views.chat;

/** The actions a chat item's menu offers, and whether its author is blocked. */
public class ChatItemState {
    /**
     * Read only together with canBlock, where it picks unblock over block.
     */
    public boolean blocked;
    public boolean canAddFriend;
    public boolean canLike;
    public boolean canReply;
    public boolean canReport;
    public boolean canDelete;
    public boolean canMention;
    public boolean canEdit;
    public boolean canHide;
    public boolean canBlock;

    public ChatItemState(ChatPresenter presenter) {
    }
}
