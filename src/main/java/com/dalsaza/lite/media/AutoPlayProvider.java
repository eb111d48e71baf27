package com.dalsaza.lite.media;

import android.support.v7.widget.RecyclerView;

/** A list screen that tells the auto-play strategy which of its items can play. */
public interface AutoPlayProvider {
    /** Null while the list is not shown. */
    RecyclerView getRecyclerView();

    /** The item at an adapter position, null when it cannot play. */
    AutoPlay getAutoPlay(int position);

    /** How many adapter positions come before the first item of this provider. */
    int getAdapterOffset();
}
