/*
 * Stores ints in an array that doubles when full; the first size slots form the list. from builds
 * a list from varargs.
 */
package com.vk.im.engine.utils.collection;

import java.util.Arrays;

/** A growable list of ints, in the order they were added. */
public class IntArrayList implements IntCollection {
    private int[] values = new int[8];
    private int size;

    public static IntArrayList from(int... values) {
        IntArrayList list = new IntArrayList();
        for (int value : values) {
            list.add(value);
        }
        return list;
    }

    public void add(int value) {
        if (size == values.length) {
            // Doubling from 8 gives 16, 32 and so on, so each add costs amortised constant time.
            values = Arrays.copyOf(values, size * 2);
        }
        values[size++] = value;
    }

    public int get(int index) {
        // Slots at or past size are unused capacity, so such indices are rejected here.
        if (index >= size) {
            throw new IndexOutOfBoundsException("Index " + index + ", size " + size);
        }
        return values[index];
    }

    @Override
    public void forEach(Consumer consumer) {
        for (int i = 0; i < size; i++) {
            consumer.accept(values[i]);
        }
    }

    @Override
    public boolean contains(int value) {
        // Scans only the used slots, in linear time.
        for (int i = 0; i < size; i++) {
            if (values[i] == value) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isEmpty() {
        return size == 0;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public String toString() {
        // Copies only the used slots, so spare capacity is not printed.
        return Arrays.toString(Arrays.copyOf(values, size));
    }
}
