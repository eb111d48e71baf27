/*
 * Keeps distinct ints in insertion order, behind the same interface as IntArrayList.
 */
package com.vk.im.engine.utils.collection;

import java.util.LinkedHashSet;
import java.util.Set;

/** A set of ints, in the order they were added. */
public class IntSet implements IntCollection {
    /**
     * Boxes each int; the LinkedHashSet keeps insertion order and ignores repeated adds.
     */
    private final Set<Integer> values = new LinkedHashSet<>();

    public void add(int value) {
        values.add(value);
    }

    public void remove(int value) {
        // Removing an absent value does nothing.
        values.remove(value);
    }

    public void clear() {
        values.clear();
    }

    @Override
    public void forEach(Consumer consumer) {
        for (int value : values) {
            consumer.accept(value);
        }
    }

    @Override
    public boolean contains(int value) {
        return values.contains(value);
    }

    @Override
    public boolean isEmpty() {
        return values.isEmpty();
    }

    @Override
    public int size() {
        return values.size();
    }
}
