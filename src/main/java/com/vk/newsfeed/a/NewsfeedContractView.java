/*
 * Newsfeed view contract combining ScrolledToTop and EntriesListContract.View with range, badge,
 * progress, empty-state, refreshing-check and offset-scroll methods.
 */
package com.vk.newsfeed.a;

import com.vk.navigation.ScrolledToTop;

public interface NewsfeedContractView extends ScrolledToTop, EntriesListContract.View {

    void setRange(int start, int end, boolean animate);

    void setBadgeCount(int count);

    void showProgress();

    void hideProgress();

    void showEmpty();

    void hideEmpty();

    boolean isRefreshing();

    void scrollTo(int position, int offset);
}
