/*
 * One row of a feed list: the NewsEntry it shows, the root entry it came from, and how deep it is
 * nested. viewType, position, ref and postInteract are public and are set after construction.
 */
package com.dalsaza.lite.ui.displayitems;

import android.view.View;

import com.dalsaza.lite.data.PostInteract;
import com.dalsaza.lite.media.AutoPlay;
import com.vk.core.util.Screen;
import com.vk.dto.newsfeed.entries.NewsEntry;

/** One row of an entry in a list: the part shown ({@link #viewType}), its entry and the list entry it belongs to. */
public class PostDisplayItem {
    private final NewsEntry entry;
    public final NewsEntry rootEntry;
    private final int nestedLevel;
    public int viewType;
    /** The root entry's place in the list. */
    public int position;
    /** The list the row is shown in, for the statistics. */
    public String ref;
    public PostInteract postInteract;

    public PostDisplayItem(NewsEntry entry, NewsEntry rootEntry, int nestedLevel) {
        this.entry = entry;
        this.rootEntry = rootEntry;
        this.nestedLevel = nestedLevel;
    }

    public NewsEntry getEntry() {
        return entry;
    }

    /** Every row is shown; nothing hides one. */
    public boolean getVisible() {
        return true;
    }

    /** Indents the row by its nesting: a reposted post shows inside the post that reposts it. */
    public void applyTo(View view) {
        // Only the start padding changes: level 2 gives 24dp and level 0 none, while top, end and
        // bottom are kept.
        view.setPaddingRelative(Screen.dp(12 * nestedLevel), view.getPaddingTop(), view.getPaddingEnd(), view.getPaddingBottom());
    }

    /** The video the row may play by itself; none by default. */
    public AutoPlay getAutoPlay() {
        // Subclasses with a video can override this to return it.
        return null;
    }
}
