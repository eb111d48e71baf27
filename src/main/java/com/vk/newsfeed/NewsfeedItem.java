/*
 * Contract for parts taking an integer display mode; NewsCardMergeAdapter forwards its mode to
 * children implementing it.
 */
package com.vk.newsfeed;

public interface NewsfeedItem {
    void setDisplayMode(int mode);
}
