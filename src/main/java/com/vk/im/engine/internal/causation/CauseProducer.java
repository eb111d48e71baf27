/*
 * Bundles a failed command, the changer that submitted it and the thrown exception for logging.
 * CmdQueueExecutor builds one for each failure and logs its wrap().
 */
package com.vk.im.engine.internal.causation;

/** A failure of an engine command, with the command and whoever submitted it. */
public final class CauseProducer {
    private final Object changer;
    private final Object cmd;
    private final Throwable throwable;

    public CauseProducer(Object changer, Object cmd, Throwable throwable) {
        this.changer = changer;
        this.cmd = cmd;
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    /** The failure with its cause, as the engine's log prints it. */
    public WithCause wrap() {
        return new ThrowableWrapper(this);
    }

    @Override
    public String toString() {
        // The throwable is left out of this text; ThrowableWrapper prints it first.
        return "CauseProducer(cmd=" + cmd + ", changer=" + changer + ")";
    }
}
