/*
 * A shared Callable with no state; call runs an empty method and returns kotlin Unit.
 */
package com.vk.im.engine.internal.h;

import java.util.concurrent.Callable;

import kotlin.Unit;

final class NoOpCallable<V> implements Callable {
    public static final NoOpCallable INSTANCE = new NoOpCallable();

    public final void doNothing() { }

    @Override
    public Object call() {
        this.doNothing();
        return Unit.INSTANCE;
    }
}
