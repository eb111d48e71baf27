/*
 * Card merge adapter for the newsfeed that also acts as a PaginationHelper data provider and a
 * NewsfeedItem. A display mode set on it is passed on to every child adapter that is a
 * NewsfeedItem, and in mode 0 a non-compact feed drops the top-card flag from its first card.
 */
package com.vk.newsfeed.adapters;

import android.support.v7.widget.RecyclerView;

import com.vk.lists.PaginationHelper;
import com.vk.newsfeed.NewsfeedItem;
import com.dalsaza.lite.ui.adapters.CardMergeAdapter;

public final class NewsCardMergeAdapter extends CardMergeAdapter implements PaginationHelper.DataProvider, NewsfeedItem {
    private final boolean compact;
    private int mode;

    /**
     * Always false; the adapter keeps no loading state of its own.
     */
    public final boolean isLoading() {
        return false;
    }

    public boolean isEmpty() {
        return this.getItemCount() == 0;
    }

    /**
     * Unchanged modes return early; otherwise children get the new mode and the whole list is
     * redrawn.
     */
    public final void setDisplayMode(int newMode) {
        if (this.mode != newMode) {
            this.mode = newMode;
            int count = this.getAdapterCount();

            for (int index = 0; index < count; ++index) {
                RecyclerView.Adapter adapter = this.getAdapterAt(index);
                if (adapter instanceof NewsfeedItem) {
                    ((NewsfeedItem) adapter).setDisplayMode(newMode);
                }
            }

            this.notifyDataSetChanged();
        }

    }

    /**
     * With mode 0, compact false, position 0 and local position 0, the parent's flags are returned
     * without FLAG_CARD_TOP; any other case returns them unchanged.
     */
    public int getCardFlags(int position) {
        int flags = super.getCardFlags(position);
        if (this.mode != 0) {
            return flags;
        } else {
            // у первой карточки в некомпактном режиме снимается флаг 2
            return !this.compact && position <= 0 && this.getLocalPosition(position) == 0 ? flags & ~FLAG_CARD_TOP : flags;
        }
    }

    public NewsCardMergeAdapter(boolean compact) {
        super(new RecyclerView.Adapter[0]);
        this.compact = compact;
    }
}
