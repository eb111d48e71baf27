/*
 * Immutable value object carrying a post's id, owner id, like and repost counts, and whether it is
 * liked and reposted. equals and hashCode both use all six fields, so two instances with equal
 * fields are interchangeable as map keys or in sets, and toString lists every field.
 */
package com.vk.newsfeed;

public final class EventWallPostReposted {
    private final int postId;
    private final int ownerId;
    private final int likes;
    private final int reposts;
    private final boolean isLiked;
    private final boolean isReposted;

    public EventWallPostReposted(int postId, int ownerId, int likes, int reposts, boolean isLiked, boolean isReposted) {
        this.postId = postId;
        this.ownerId = ownerId;
        this.likes = likes;
        this.reposts = reposts;
        this.isLiked = isLiked;
        this.isReposted = isReposted;
    }

    public final int getPostId() {
        return this.postId;
    }

    public final int getOwnerId() {
        return this.ownerId;
    }

    public final int getLikes() {
        return this.likes;
    }

    public final int getReposts() {
        return this.reposts;
    }

    public final boolean isLiked() {
        return this.isLiked;
    }

    public final boolean isReposted() {
        return this.isReposted;
    }

    public String toString() {
        return (new StringBuilder()).append("EventWallPostReposted(postId=").append(this.postId).append(", ownerId=").append(this.ownerId).append(", likes=").append(this.likes).append(", reposts=").append(this.reposts).append(", isLiked=").append(this.isLiked).append(", isReposted=").append(this.isReposted).append(")").toString();
    }

    /**
     * Folds the fields in declaration order with multiplier 31, booleans counting as 1 or 0;
     * postId 1, ownerId 2, likes 0, reposts 0, liked, not reposted gives 33, 1023, 31713, 983104,
     * then 30476224. Large values wrap silently on int overflow.
     */
    public int hashCode() {
        int part = this.postId;
        int value = this.ownerId;
        int result = (part * 31 + value) * 31 + this.likes;
        value = this.reposts;
        boolean liked = this.isLiked;
        // part becomes 1 when liked and 0 otherwise; the following if leaves it at 1, so it adds
        // nothing.
        part = liked ? 1 : 0;
        if (part != 0) {
            part = 1;
        }

        result = (result * 31 + value) * 31 + part;
        // part starts at 1 and is reset to 0 when isReposted is false, so it ends up equal to
        // value.
        value = this.isReposted ? 1 : 0;
        part = 1;
        if (value == 0) {
            part = value;
        }

        return result * 31 + part;
    }

    /**
     * The same reference is equal at once; otherwise other must be an EventWallPostReposted whose
     * postId, ownerId, likes, reposts, isLiked and isReposted all match, checked in that order,
     * with the first mismatch skipping the rest.
     */
    public boolean equals(Object other) {
        if (this != other) {
            boolean same;
            if (other instanceof EventWallPostReposted) {
                EventWallPostReposted reposted = (EventWallPostReposted)other;
                if (this.postId == reposted.postId) {
                    same = true;
                } else {
                    same = false;
                }

                if (same) {
                    same = false;
                    if (this.ownerId == reposted.ownerId) {
                        same = true;
                    }

                    if (same) {
                        same = false;
                        if (this.likes == reposted.likes) {
                            same = true;
                        }

                        if (same) {
                            same = false;
                            if (this.reposts == reposted.reposts) {
                                same = true;
                            }

                            if (same) {
                                same = false;
                                if (this.isLiked == reposted.isLiked) {
                                    same = true;
                                }

                                if (same) {
                                    same = false;
                                    if (this.isReposted == reposted.isReposted) {
                                        same = true;
                                    }

                                    if (same) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Reached for null, another type, or any differing field.
            same = false;
            return same;
        } else {
            return true;
        }
    }
}
