/*
 * Filters for the liked-items feed, each pairing a title string resource with the name sent to the
 * server; ALL carries a null server name, while the others carry post, comment, video and market.
 */
package com.vk.feedlikes.views;

import com.dalsaza.lite.R;

public enum FeedLikesFilter {
    ALL(R.string.likes_filter_all, null),
    POSTS(R.string.likes_filter_posts, "post"),
    COMMENTS(R.string.likes_filter_comments, "comment"),
    VIDEOS(R.string.likes_filter_videos, "video"),
    MARKET(R.string.likes_filter_products, "market");
    
    private final String serverName;
    private final int titleResId;

    private FeedLikesFilter(int titleResId, String serverName) {
        this.titleResId = titleResId;
        this.serverName = serverName;
    }

    public final int getTitleResId() {
        return this.titleResId;
    }

    public final String getServerName() {
        return this.serverName;
    }
}
