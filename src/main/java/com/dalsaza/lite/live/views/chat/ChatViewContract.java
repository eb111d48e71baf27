/*
 * Besides a Context, the list takes an adapter and is told when an event, or a message in
 * particular, is added or removed.
 */
package com.dalsaza.lite.live.views.chat;

import android.content.Context;

import com.vk.dto.live.LiveEventModel;

/** The chat list the presenter fills. */
public interface ChatViewContract {
    Context getContext();

    void setAdapter(ChatRecyclerAdapter adapter);

    void onEventAdded();

    void onEventRemoved();

    void onMessageAdded(LiveEventModel event);
}
