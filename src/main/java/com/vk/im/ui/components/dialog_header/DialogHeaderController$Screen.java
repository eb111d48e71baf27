/*
 * Enumerates three screen modes, INFO, ACTIONS and EDIT, and holds no other state.
 */
package com.vk.im.ui.components.dialog_header;

enum Screen {
    INFO,
    ACTIONS,
    EDIT
}
