package com.vk.navigation;

import com.dalsaza.lite.audio.player.PlayerState;

/** Таблица соответствия значений PlayerState для switch */
public final class PlayerStateSwitchMap {
    /**
     * Indexed by ordinal. Every PlayerState except PLAYING stays 0, so a switch over it takes the
     * default branch.
     */
    public static final int[] CASES = new int[PlayerState.values().length];

    static {
        CASES[PlayerState.PLAYING.ordinal()] = 1;
    }
}
