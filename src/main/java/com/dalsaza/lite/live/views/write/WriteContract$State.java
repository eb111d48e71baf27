/*
 * Three modes of the write view: full, without comments, or streaming.
 */
package com.dalsaza.lite.live.views.write;

public enum WriteContract$State {
    FULL,
    NO_COMMENTS,
    STREAMING
}
