/*
 * Base of every message-list row. bind only forwards to onBind, the one method each row must
 * implement. The other hooks are empty, so a row overrides only the live changes it displays.
 * bindArgs is created once per holder and reused, so a hook can rebind from it later, as VhMsg
 * does when a profile changes.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vk.audio.AudioMsgTrack;
import com.vk.im.engine.models.Profile;
import com.vk.im.ui.media.audio.AudioTrack;
import com.vk.im.ui.views.sticker.StickerAnimationState;

/** A row of the message list; the adapter fills its own bindArgs before each bind, and pushes live changes through the hooks. */
public abstract class VhBase extends RecyclerView.ViewHolder {
    public final VhBindArgs bindArgs = new VhBindArgs();

    public VhBase(View view) {
        super(view);
    }

    public void bind(VhBindArgs ba) {
        onBind(ba);
    }

    public abstract void onBind(VhBindArgs bindArgs);

    public void onProfileChanged(Profile profile) {
    }

    public void onAudioTrackChanged(AudioTrack track) {
    }

    public void onAudioMsgTrackChanged(AudioMsgTrack track) {
    }

    public void onStickerStateChanged(StickerAnimationState state) {
    }

    public void onProgressUpdated(int msgLocalId, int value, int max) {
    }

    public void setHighlight(int msgLocalId) {
    }

    public void refresh() {
    }
}
