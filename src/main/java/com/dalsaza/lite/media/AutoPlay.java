/*
 * The state a list video reports: whether it is playing, whether auto-play is allowed, and whether
 * it can auto-play.
 */
package com.dalsaza.lite.media;

/** A video in a list that may start playing by itself when it is on screen. */
public interface AutoPlay {
    boolean isPlaying();

    boolean isAutoPlayAllowed();

    boolean canAutoPlay();
}
