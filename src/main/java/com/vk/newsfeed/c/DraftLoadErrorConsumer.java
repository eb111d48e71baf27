/*
 * Shared RxJava error consumer that reports a failed load of the last posting draft id to
 * VkTracker, wrapping the cause in an IllegalArgumentException.
 */
package com.vk.newsfeed.c;

import com.vk.analytics.eventtracking.VkTracker;

import io.reactivex.functions.Consumer;

final class DraftLoadErrorConsumer implements Consumer<Throwable> {
    public static final DraftLoadErrorConsumer INSTANCE = new DraftLoadErrorConsumer();

    public final void accept(Throwable error) {
        VkTracker.INSTANCE.trackException(new IllegalArgumentException("Can not load last posting draft id", error));
    }
}
