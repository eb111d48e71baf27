/*
 * Stateless shared RxJava consumer of throwables, usable wherever an error callback that does
 * nothing is needed.
 */
package com.vk.video;

import io.reactivex.functions.Consumer;

final class VideoPositionStorage$2<T> implements Consumer<Throwable> {
    public static final VideoPositionStorage$2 INSTANCE = new VideoPositionStorage$2();

    @Override
    public final void accept(Throwable th) {
        // Errors are ignored.
    }
}
