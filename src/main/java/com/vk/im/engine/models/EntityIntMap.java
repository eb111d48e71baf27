/*
 * Wraps one SparseArray of entities by int id; both the entities field and getCached expose that
 * same array, not a copy.
 */
package com.vk.im.engine.models;

import android.util.SparseArray;

/** Entities by int id, as they were found in the storage. */
public class EntityIntMap<T> {
    public final SparseArray<T> entities = new SparseArray<>();

    /**
     * Returns this, so puts can be chained.
     */
    public EntityIntMap<T> put(int id, T entity) {
        entities.put(id, entity);
        return this;
    }

    public T get(int id) {
        return entities.get(id);
    }

    public SparseArray<T> getCached() {
        return entities;
    }
}
