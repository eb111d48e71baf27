package com.dalsaza.lite.audio.player;

/** State of the audio player. */
public enum PlayerState {
    IDLE,
    PLAYING,
    PAUSED,
    STOPPED
}
