/*
 * Enumerates four kinds for the fast-seek view, NONE included.
 */
package com.vk.video.view;

enum Type {
    TAP,
    BUTTON,
    SEEK,
    NONE;

    private Type() {
    }
}
