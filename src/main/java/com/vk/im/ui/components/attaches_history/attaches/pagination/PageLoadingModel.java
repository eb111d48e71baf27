package com.vk.im.ui.components.attaches_history.attaches.pagination;

import com.vk.im.ui.views.adapter.ListItem;

import io.reactivex.Observable;

import java.util.List;

/**
 * Holds paging state and emits lists of R items to display; state changes go through setState.
 */
public interface PageLoadingModel<T, R extends ListItem>
{
    /**
     * Model state
     */
    PageLoadingState<R> getState();

    /**
     * Changing model state.
     *
     * @param state - new state
     */
    void setState(PageLoadingState<R> state);

    /**
     * @return observable of items to show.
     */
    Observable<List<R>> getItemsObservable();
}
