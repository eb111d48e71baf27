/*
 * Describes one server page of dialogs as an immutable value. latest and since build it with an
 * empty expired collection, and withExpired copies it with another one. hashCode uses the same two
 * fields as equals, so requests that differ only in their expired ids hash alike.
 */
package com.vk.im.ui.components.dialogs_list;

import com.vk.im.engine.models.Weight;
import com.vk.im.engine.utils.collection.IntArrayList;
import com.vk.im.engine.utils.collection.IntCollection;

/** A page of the dialog list to load: up to limit dialogs weighing at most sinceWeight, for the expired ids. */
public final class HistoryLoadArgs {
    private final Weight sinceWeight;
    private final int limit;
    private final IntCollection expired;

    private HistoryLoadArgs(Weight sinceWeight, int limit, IntCollection expired) {
        this.sinceWeight = sinceWeight;
        this.limit = limit;
        this.expired = expired;
    }

    /**
     * Weight.max() asks for the newest dialogs.
     */
    public static HistoryLoadArgs latest(int limit) {
        return since(Weight.max(), limit);
    }

    public static HistoryLoadArgs since(Weight weight, int limit) {
        // Each call makes a new, empty collection, so no two requests share one.
        return new HistoryLoadArgs(weight, limit, new IntArrayList());
    }

    /**
     * Returns a new instance; this one stays unchanged.
     */
    public HistoryLoadArgs withExpired(IntCollection expired) {
        return new HistoryLoadArgs(sinceWeight, limit, expired);
    }

    public Weight getSinceWeight() {
        return sinceWeight;
    }

    public int getLimit() {
        return limit;
    }

    public IntCollection getExpired() {
        return expired;
    }

    /** Two requests are the same page whatever they are loaded for. */
    @Override
    public boolean equals(Object o) {
        return o instanceof HistoryLoadArgs && sinceWeight.equals(((HistoryLoadArgs) o).sinceWeight) && limit == ((HistoryLoadArgs) o).limit;
    }

    @Override
    public int hashCode() {
        return sinceWeight.hashCode() * 31 + limit;
    }

    @Override
    public String toString() {
        return "HistoryLoadArgs{since=" + sinceWeight + ", limit=" + limit + ", expired=" + expired + '}';
    }
}
