/*
 * View contract adding position setting, item clearing and message display to
 * EntriesListContract.View.
 */
package com.vk.newsfeed.a;

public interface CustomNewsfeedContractView extends EntriesListContract.View {

    void setPosition(int position);

    void clearItems();

    void showMessage(String message);
}
