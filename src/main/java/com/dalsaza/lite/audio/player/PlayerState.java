/*
 * The four states AudioFacade can report; it starts in IDLE.
 */
package com.dalsaza.lite.audio.player;

public enum PlayerState {
    IDLE,
    PLAYING,
    PAUSED,
    STOPPED
}
