/*
 * Receives click and long-click events on link attachments, each passing the affected AttachLink.
 */
package com.vk.im.ui.components.attaches_history.attaches.adapter.delegates;

import com.vk.im.engine.models.attaches.AttachLink;

public interface LinkAttachCallback
{
    void onLinkClick(AttachLink attach);

    void onLinkLongClick(AttachLink attach);
}
