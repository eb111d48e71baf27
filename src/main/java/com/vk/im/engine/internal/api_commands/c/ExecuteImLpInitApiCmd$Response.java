/*
 * An immutable pair of the ts and pts values read from a long-poll init answer.
 */
package com.vk.im.engine.internal.api_commands.c;

/** The start of a long-poll session: the position the server's event log is at. */
public final class ExecuteImLpInitApiCmd$Response {
    public final long ts;
    public final long pts;

    public ExecuteImLpInitApiCmd$Response(long ts, long pts) {
        this.ts = ts;
        this.pts = pts;
    }
}
