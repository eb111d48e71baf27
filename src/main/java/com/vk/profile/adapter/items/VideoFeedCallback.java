/*
 * Handles page results for VideoFeedAdapter. Either way the loading flag is cleared; a failure
 * passes nothing to the preloader.
 */
package com.vk.profile.adapter.items;

import com.dalsaza.lite.api.video.VideoGet;
import com.vk.dto.common.VideoFile;

import java.util.List;

/** Hands a loaded page to the adapter's list; more pages follow while the total is not reached. */
public class VideoFeedCallback implements VideoGet.Callback {
    private final VideoFeedAdapter adapter;

    public VideoFeedCallback(VideoFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void success(List<VideoFile> videos, int total) {
        adapter.setLoading(false);
        // More is asked for while the count shown plus the new page stays under total: 20 shown,
        // 20 new and a total of 50 give 40 < 50, so true.
        adapter.getPreloader().onPageLoaded(videos, adapter.getItemCount() + videos.size() < total);
    }

    @Override
    public void fail(Throwable e) {
        adapter.setLoading(false);
    }
}
