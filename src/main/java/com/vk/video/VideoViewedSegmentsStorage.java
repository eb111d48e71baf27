package com.vk.video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The parts of each video the user has watched, as [from, to] seconds; one store for the app. */
public class VideoViewedSegmentsStorage {
    private final Map<String, List<int[]>> segments = new HashMap<>();

    VideoViewedSegmentsStorage() {
    }

    public static VideoViewedSegmentsStorage getInstance() {
        return Holder.INSTANCE.getStorage();
    }

    public synchronized void add(String videoId, int from, int to) {
        List<int[]> list = segments.get(videoId);
        if (list == null) {
            list = new ArrayList<>();
            segments.put(videoId, list);
        }
        list.add(new int[]{from, to});
    }

    public synchronized List<int[]> get(String videoId) {
        List<int[]> list = segments.get(videoId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
