package com.vk.dto.newsfeed;

import com.vk.dto.common.Attachment;

import java.util.List;

/**
 * An interface which represents a pile of attachments.
 */
public interface WithAttachments {
    /**
     * Returns the attachments of this object.
     */
    List<Attachment> getAttachments();
}
