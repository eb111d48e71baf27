/*
 * A frame holding one RecyclerView whose layout stacks from the end, so a short chat sits at the
 * bottom. bind makes a fresh ChatPresenter for the given broadcast, passing this view as its list,
 * and lets it set up its adapter. From then on the presenter's setAdapter and onEvent calls land
 * here.
 */
package com.dalsaza.lite.live.views.chat;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.models.Group;
import com.dalsaza.lite.api.models.VideoOwner;
import com.vk.dto.live.LiveEventModel;

/** The live screen's chat list, newest at the bottom. */
public class ChatView extends FrameLayout implements ChatViewContract {
    private final RecyclerView recycler;
    /**
     * Replaced on every bind, and null until the first one.
     */
    ChatPresenter presenter;

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recycler = new RecyclerView(context);
        LinearLayoutManager layout = new LinearLayoutManager(context);
        // Stacking from the end keeps the newest rows in view when the chat is shorter than the
        // list.
        layout.setStackFromEnd(true);
        recycler.setLayoutManager(layout);
        recycler.addItemDecoration(new ChatSpacingDecoration(this));
        addView(recycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Starts the chat of a broadcast with a new presenter, over the events kept for it. */
    public ChatPresenter bind(VideoOwner owner, UserProfile user, Group group, boolean commentsMode) {
        presenter = new ChatPresenter(owner, user, group, commentsMode, this);
        presenter.setupAdapter();
        return presenter;
    }

    @Override
    public void setAdapter(ChatRecyclerAdapter adapter) {
        recycler.setAdapter(adapter);
    }

    @Override
    public void onEventAdded() {
        // Jumps to the newest row, without animation, after each added event.
        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
    }

    /** The list redraws itself; nothing more to do. */
    @Override
    public void onEventRemoved() {
    }

    /** A message needs nothing beyond onEventAdded's scroll here. */
    @Override
    public void onMessageAdded(LiveEventModel event) {
    }
}
