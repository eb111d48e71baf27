/*
 * Callback for long-poll updates, plus a status call that carries a success flag.
 */
package com.vk.im.engine.internal.longpoll;

public interface LongPollManagerEventListener {
    void onUpdate();
    void onUpdateStatus(boolean isSuccessUpdate);
}
