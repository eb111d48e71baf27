/*
 * Abstract base in which the final run passes the environment to the subclass's merge and returns
 * its result.
 */
package com.vk.im.engine.internal.merge;

import com.vk.im.engine.ImEnvironment;

public abstract class MergeTask<T> {

    public final T run(ImEnvironment env) {
        return this.merge(env);
    }

    protected abstract T merge(ImEnvironment imEnvironment);
}
