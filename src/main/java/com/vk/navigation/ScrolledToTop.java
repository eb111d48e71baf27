package com.vk.navigation;

/** A screen with a list that can go back to its top, such as the feed. */
public interface ScrolledToTop {
}
