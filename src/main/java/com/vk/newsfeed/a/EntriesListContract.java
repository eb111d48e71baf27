/*
 * View has no methods; implementing it only marks a screen's type.
 */
package com.vk.newsfeed.a;

/** A screen that shows a list of feed entries. */
public interface EntriesListContract {
    interface View {
    }
}
