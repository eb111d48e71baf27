/*
 * Callback with two outcomes: an error, or a resolved time.
 */
package com.vk.utils.b;

interface Listener {
    void onError();

    void onTimeResolved(long time);
}
