package com.vk.stories.views.a.a;

import com.vk.stories.views.a.Drawer;

/**
 * Canvas drawer with configurable background color, corner radius, padding, style and text color.
 */
public interface TextBackgroundDrawer extends Drawer {
    void setBackgroundColor(int i);

    void setCornerRadius(float f);

    void setPadding(int i, int i2, int i3, int i4);

    void setStyle(TextBackgroundStyle style);

    void setTextColor(int i);
}
