/*
 * Decides per adapter position whether a divider goes below a row in the friends import list: only
 * rows whose item is a request and whose view type isn't the last request get one.
 */
package com.vk.friends.recommendations;

import android.support.v7.widget.Toolbar;

import me.grishka.appkit.views.DividerItemDecoration;

final class FriendsImportDividerCallback implements DividerItemDecoration.Provider {
    final FriendsImportFragment fragment;
    final Toolbar toolbar;

    FriendsImportDividerCallback(FriendsImportFragment fragment, Toolbar toolbar) {
        this.fragment = fragment;
        this.toolbar = toolbar;
    }

    public final boolean hasDividerBelow(int position) {
        Item item = null;
        Item.Type type = null;
        int count = FriendsImportFragment.getAdapter(this.fragment).getItemsCount();
        // Out-of-range positions leave item null, so the method returns false instead of reading
        // past the adapter.
        if (position < count && position >= 0) {
            item = FriendsImportFragment.getAdapter(this.fragment).getItemAt(position);
        }
        if (item != null) {
            type = item.getType();
        }
        // A request row with the last-request view type returns false, so no divider is drawn
        // after the final request.
        return type == Item.Type.REQUEST && FriendsImportFragment.getAdapter(this.fragment).getItemType(position) != FriendsImportFragment.Adapter.TYPE_LAST_REQUEST;
    }
}
