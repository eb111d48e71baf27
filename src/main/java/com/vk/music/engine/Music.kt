/*
 * Holds the music engine's process-wide event bus and playback tracker; post reaches every current
 * subscriber of events().
 */
package com.vk.music.engine

import com.vk.music.engine.events.MusicEvents
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** The music engine's shared parts: the event stream the music screens listen to, and the playback tracker. */
object Music {
    /**
     * A PublishSubject replays nothing, so a screen gets only the events posted after it
     * subscribes.
     */
    private val events = PublishSubject.create<MusicEvents>()
    private val tracker = PlaybackTracker()

    fun events(): Observable<MusicEvents> = events

    fun post(event: MusicEvents) = events.onNext(event)

    fun playbackTracker() = tracker

    /** When the current stretch of playback began (ms); 0 while nothing plays. */
    class PlaybackTracker {
        var startedAt = 0L
            private set

        fun start() {
            // Repeated calls keep the first time until reset.
            if (startedAt == 0L) startedAt = System.currentTimeMillis()
        }

        fun reset() {
            startedAt = 0L
        }
    }
}
