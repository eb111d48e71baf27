/*
 * Adds a fixed top gap above the chat list's first row, converting 80 dp to pixels once in the
 * constructor, and leaves every other row without an extra offset.
 */
package com.dalsaza.lite.live.views.chat;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vk.core.util.Screen;

public class ChatSpacingDecoration extends RecyclerView.ItemDecoration {
    final ChatView chatView;
    private int topSpacing;

    public ChatSpacingDecoration(ChatView chatView) {
        this.topSpacing = Screen.dp(80.0F);
        this.chatView = chatView;
    }

    // Only the first item gets extra space on top.
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call zeroes outRect, so only the top value set below applies.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.top = (parent.getChildAdapterPosition(view) == 0 ? topSpacing : 0);
    }


}
