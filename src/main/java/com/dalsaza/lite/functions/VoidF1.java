/*
 * A single-method type that consumes one value, usable as a lambda target.
 */
package com.dalsaza.lite.functions;

/** A function of one argument with no result. */
public interface VoidF1<T> {
    void invoke(T value);
}
