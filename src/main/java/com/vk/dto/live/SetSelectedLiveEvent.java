/*
 * An immutable message pairing a broadcast id with whether it is now selected. Both values are
 * fixed at construction and only read back.
 */
package com.vk.dto.live;

/** The broadcast (VideoOwner id) that the live screen now shows, or no longer shows. */
public class SetSelectedLiveEvent {
    private final String id;
    private final boolean selected;

    public SetSelectedLiveEvent(String id, boolean selected) {
        this.id = id;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }
}
