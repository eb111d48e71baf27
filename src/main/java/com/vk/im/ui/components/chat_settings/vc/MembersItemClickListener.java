/*
 * Click listener bound to one VhMembersItem that forwards each click, with that item's model, to
 * the item's adapter callback.
 */
package com.vk.im.ui.components.chat_settings.vc;

import android.view.View;

final class MembersItemClickListener implements View.OnClickListener
{
    final VhMembersItem item;

    MembersItemClickListener(VhMembersItem item)
    {
        this.item = item;
    }

    @Override
    public final void onClick(View view)
    {
        AdapterCallback adapterCallback = VhMembersItem.getCallback(item);
        // The callback may be unset, in which case the click is ignored.
        if (adapterCallback != null)
        {
            adapterCallback.onMembersClick(VhMembersItem.getModel(item));
        }
    }
}
