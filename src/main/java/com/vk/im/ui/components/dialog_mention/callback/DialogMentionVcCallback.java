/*
 * Single-method callback interface that hands over one Member when it is selected.
 */
package com.vk.im.ui.components.dialog_mention.callback;

import com.vk.im.engine.models.Member;

public interface DialogMentionVcCallback {
    void onMemberSelected(Member member);
}
