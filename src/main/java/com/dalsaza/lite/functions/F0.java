/*
 * A single-method type that yields a value, usable as a lambda target.
 */
package com.dalsaza.lite.functions;

/** A function of no arguments. */
public interface F0<R> {
    R invoke();
}
