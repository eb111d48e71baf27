/*
 * Implementations get an AutoPlayProvider with an offset and a count, and answer with one Triple
 * of position, HolderPosition and AutoPlay.
 */
package com.vk.video.c.a;

import com.dalsaza.lite.media.AutoPlay;
import com.dalsaza.lite.media.AutoPlayProvider;
import com.dalsaza.lite.media.HolderPosition;

import kotlin.Triple;

/** Chooses which item of a list plays by itself: its position, row and player, or null. */
public interface OnScreenPlayStrategy {
    Triple<Integer, HolderPosition, AutoPlay> findMostVisible(AutoPlayProvider provider, int offset, int count);
}
