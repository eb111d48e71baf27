/*
 * View declares no methods; implementers only fix the presenter type P.
 */
package com.vk.mvp;

/** A screen split into a view and the presenter of type P that drives it. */
public interface BaseScreenContract {
    interface View<P> {
    }
}
