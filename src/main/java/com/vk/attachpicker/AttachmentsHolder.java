package com.vk.attachpicker;

import com.vk.dto.common.Attachment;

import java.util.List;

/**
 * Contract which specify some method for working with list of attachments.
 */
public interface AttachmentsHolder {

    /**
     * Returns every attachment of the list.
     */
    List<Attachment> getAll();

}
