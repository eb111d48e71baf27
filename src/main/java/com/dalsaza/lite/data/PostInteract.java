/*
 * Builds one "post_interaction" analytics event per user action on a feed post; toServer is never
 * set, so Analytics writes it to the log.
 */
package com.dalsaza.lite.data;

import com.vk.dto.newsfeed.entries.NewsEntry;
import com.vk.dto.newsfeed.entries.Post;
import com.vk.dto.newsfeed.entries.PromoPost;

/** What the user did with a post of the feed, counted by the statistics with the post's track data. */
public final class PostInteract {
    /**
     * The constant's name is sent verbatim as the action param, so renaming it changes the logged
     * value.
     */
    public enum Type {
        hide
    }

    private final Post post;
    private final String ref;

    private PostInteract(Post post, String ref) {
        this.post = post;
        this.ref = ref;
    }

    /** Null for an entry that is not a post or an advertised post. */
    public static PostInteract create(NewsEntry entry, String ref) {
        // A PromoPost is unwrapped to its inner post, so ad entries report that post's id. Any
        // other entry kind gives null, which callers must check.
        Post post = entry instanceof Post ? (Post) entry : entry instanceof PromoPost ? ((PromoPost) entry).getPost() : null;
        return post == null ? null : new PostInteract(post, ref);
    }

    public void commit(Type type) {
        Analytics.Event event = Analytics.track("post_interaction").addParam("post_id", post.getFullId())
                .addParam("action", type.name()).addParam("ref", ref);
        Post.TrackData data = post.getTrackData();
        // A post without track data sends only post_id, action and ref.
        if (data != null) event.addParam("track_code", data.getTrackCode()).addParam("position", data.getPosition());
        event.commit();
    }
}
