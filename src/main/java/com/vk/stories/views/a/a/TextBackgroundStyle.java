/*
 * Two constants, in this order; anything keyed on their ordinals follows it.
 */
package com.vk.stories.views.a.a;

/** How a story text's background is drawn: not at all, or filled with the background colour. */
public enum TextBackgroundStyle {
    NONE,
    FILL
}
