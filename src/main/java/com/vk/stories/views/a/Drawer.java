/*
 * Declares one callback that renders onto an Android canvas.
 */
package com.vk.stories.views.a;

import android.graphics.Canvas;

public interface Drawer {
    void draw(Canvas canvas);
}
