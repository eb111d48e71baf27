/*
 * Pairs an author's name with their story list, which is kept as given, not copied.
 */
package com.vk.dto.stories.model;

import java.util.List;

/** The stories of one author. */
public class StoriesContainer {
    public final String authorName;
    public final List<StoryEntry> storyEntries;

    public StoriesContainer(String authorName, List<StoryEntry> storyEntries) {
        this.authorName = authorName;
        this.storyEntries = storyEntries;
    }

    public String getAuthorName() {
        return authorName;
    }
}
