/*
 * Gives access to the CauseProducer behind a value, as ThrowableWrapper does.
 */
package com.vk.im.engine.internal.causation;

/** Something that knows what caused it. */
public interface WithCause {
    CauseProducer getCause();
}
