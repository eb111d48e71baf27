package com.dalsaza.lite.media;

/** A list row that tells how much of it is on screen. */
public interface HolderPosition {
    /** How far the row's centre is from the screen's centre, in pixels; negative when unknown. */
    int getScreenCenterDistance();

    /** The shown part of the row, from 0 to 1. */
    float getPercentageOnScreen();
}
