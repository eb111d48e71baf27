/*
 * Stores one long per video id in the video_positions preferences file. save and load both run on
 * the io scheduler; load then hands the value on on the main thread. Both send errors to
 * VideoPositionStorage$2.INSTANCE.
 */
package com.vk.video;

import android.content.Context;
import android.content.SharedPreferences;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/** Where the user stopped each video, kept in the app's preferences so that playback resumes there. */
public class VideoPositionStorage {
    private final SharedPreferences prefs;

    public VideoPositionStorage(Context context) {
        prefs = context.getSharedPreferences("video_positions", Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public void save(String videoId, long positionMs) {
        // apply updates the in-memory values at once and writes to disk later, so the latest save
        // for an id wins.
        Completable.fromAction(() -> prefs.edit().putLong(videoId, positionMs).apply())
                .subscribeOn(Schedulers.io())
                .subscribe(() -> { }, VideoPositionStorage$2.INSTANCE);
    }

    /** The saved position in milliseconds, 0 when none, handed on on the main thread. */
    @SuppressWarnings("unchecked")
    public void load(String videoId, Consumer<Long> onLoaded) {
        Single.fromCallable(() -> prefs.getLong(videoId, 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onLoaded, VideoPositionStorage$2.INSTANCE);
    }
}
