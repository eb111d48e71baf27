/*
 * Lets code set the time label of a message view.
 */
package com.vk.im.ui.views.msg;

import android.content.Context;

/** A message view that shows its message's time itself; null hides it. */
public interface WithTime {
    Context getContext();

    void setTimeText(CharSequence time);
}
