/*
 * Single-method callback, onVcClick, taking no arguments.
 */
package com.vk.im.ui.components.attaches_history.tabs;

public interface VcCallback
{
    void onVcClick();
}
