/*
 * A canvas drawer that also accepts the colors, corner radius, padding and style used to draw a
 * text background.
 */
package com.vk.stories.views.a.a;

import com.vk.stories.views.a.Drawer;

public interface TextBackgroundDrawer extends Drawer {
    void setBackgroundColor(int color);

    void setCornerRadius(float radius);

    void setPadding(int left, int top, int right, int bottom);

    void setStyle(TextBackgroundStyle style);

    void setTextColor(int color);
}
