/*
 * Call states with fixed integer ids 0 to 3, plus one shared sequence over all constants.
 */
package com.vk.im.engine.models;

import kotlin.collections.ArraysKt;
import kotlin.sequences.Sequence;

public enum CallState
{
    DONE(0),

    ERROR(1),

    CANCELLED(2),

    DECLINED(3);

    /**
     * Built once from values() in declaration order, so it yields DONE, ERROR, CANCELLED,
     * DECLINED.
     */
    private static final Sequence<CallState> valuesSequence = ArraysKt.asSequence(values());

    public static final CallStateCompanion Companion = new CallStateCompanion(null);

    private final int id;
    CallState(int id) {
        this.id = id;
    }
    public static final Sequence getValuesSequence() {
        return valuesSequence;
    }
    public final int getId() {
        return this.id;
    }

}
