/*
 * An immutable record of a story series. Its id, owner, title and story count are fixed on
 * construction, and the getters return the public fields unchanged.
 */
package com.vk.dto.narratives;

/** A narrative: a titled series of stories. */
public class Narrative {
    public final int id;
    public final int ownerId;
    public final String title;
    public final int storiesCount;

    public Narrative(int id, int ownerId, String title, int storiesCount) {
        this.id = id;
        this.ownerId = ownerId;
        this.title = title;
        this.storiesCount = storiesCount;
    }

    public String getTitle() {
        return title;
    }

    public int getStoriesCount() {
        return storiesCount;
    }
}
