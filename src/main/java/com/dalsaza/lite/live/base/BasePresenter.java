/*
 * Three lifecycle hooks that a live panel's host calls on its presenter.
 */
package com.dalsaza.lite.live.base;

/** A presenter of a live screen panel, run by the panel's host. */
public interface BasePresenter {
    void start();

    void stop();

    void destroy();
}
