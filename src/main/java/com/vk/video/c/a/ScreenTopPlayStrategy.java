/*
 * Picks which list item should autoplay by scanning indices offset through offset+count inclusive.
 * Each index is mapped to a RecyclerView holder by subtracting the provider's adapter offset. A
 * candidate needs a HolderPosition holder, a non-null item that is playing or allowed to autoplay,
 * and a non-negative screen-center distance. The result bundles index, holder and item, or null
 * when there is no provider, no list or no candidate.
 */
package com.vk.video.c.a;

import android.support.v7.widget.RecyclerView;

import com.dalsaza.lite.media.AutoPlay;
import com.dalsaza.lite.media.AutoPlayProvider;
import com.dalsaza.lite.media.HolderPosition;

import kotlin.Triple;

public final class ScreenTopPlayStrategy implements OnScreenPlayStrategy {
    // Picks the playable item with the largest visible part; the first fully visible one wins.
    @Override
    public Triple<Integer, HolderPosition, AutoPlay> findMostVisible(AutoPlayProvider provider, int offset, int count) {
        RecyclerView recyclerView = provider != null ? provider.getRecyclerView() : null;
        if (provider != null && recyclerView != null) {
            Triple<Integer, HolderPosition, AutoPlay> mostVisibleItem = null;
            float maxPercentOnScreen = 0.0f;
            // A negative offset fails the condition at once, so nothing is scanned. The upper
            // bound is inclusive: offset 5, count 2 checks 5, 6 and 7.
            for (int index = offset; index <= offset + count && offset >= 0; index++) {
                AutoPlay item = provider.getAutoPlay(index);
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index - provider.getAdapterOffset());
                if ((holder instanceof HolderPosition) && item != null) {
                    if (item.isPlaying() || item.isAutoPlayAllowed()) {
                        HolderPosition holderPosition = (HolderPosition) holder;
                        if (holderPosition.getScreenCenterDistance() >= 0) {
                            float percentOnScreen = holderPosition.getPercentageOnScreen();
                            Triple<Integer, HolderPosition, AutoPlay> current = new Triple<>(index, holderPosition,
                                    item);
                            if (mostVisibleItem == null) {
                                // The early return applies only to the first candidate; a later
                                // one at 100% still goes through the comparison below.
                                if (percentOnScreen == 1.0f) {
                                    return current;
                                }
                                mostVisibleItem = current;
                                maxPercentOnScreen = percentOnScreen;
                            } else if (maxPercentOnScreen < percentOnScreen) {
                                mostVisibleItem = current;
                                maxPercentOnScreen = percentOnScreen;
                            }
                        }
                    }
                }
            }
            return mostVisibleItem;
        }
        return null;
    }
}
