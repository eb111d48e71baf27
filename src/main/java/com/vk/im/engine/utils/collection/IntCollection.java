/*
 * Abstracts int lists and sets behind one consumer callback, plus membership and size.
 */
package com.vk.im.engine.utils.collection;

/** A collection of primitive ints. */
public interface IntCollection {

    /** Receives each value of a collection. */
    interface Consumer {
        void accept(int value);
    }

    /**
     * Adds no method, so an IntConsumer or a Visitor can go anywhere a Consumer can.
     */
    interface IntConsumer extends Consumer {
    }

    interface Visitor extends Consumer {
    }

    void forEach(Consumer consumer);

    boolean contains(int value);

    boolean isEmpty();

    int size();
}
