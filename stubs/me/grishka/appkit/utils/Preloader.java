/*
 * Stand-in for the appkit library's Preloader (me.grishka.appkit), which no registry serves: it holds
 * a paged list and asks its callback for the next page when the list is scrolled to its end.
 */
package me.grishka.appkit.utils;

import java.util.ArrayList;
import java.util.List;

public class Preloader<T> {
    private final Callback<T> callback;
    private final int itemsPerPage;
    private final ArrayList<T> data = new ArrayList<>();
    private boolean moreAvailable;

    /** The owner of the list. */
    public interface Callback<T> {
        /** Load {@code count} items from {@code offset}, then hand them to {@link Preloader#onPageLoaded(List, boolean)}. */
        void loadPage(int offset, int count);

        /** Items were appended to the list. */
        void onItemsAppended(List<T> items);

        /** The list is about to be replaced by a refresh: clear it. */
        void clearItems();

        /** Whether a page is being loaded. */
        boolean isLoadingPage();

        /** Whether the loaded page is a refresh that replaces the list. */
        boolean isRefreshing();

        /** The list changed: redraw it. */
        void onItemsChanged();

        /** Further callbacks the app implements; this stand-in does not call them. */
        void x_();

        void y_();
    }

    public Preloader(Callback<T> callback, int itemsPerPage) {
        this.callback = callback;
        this.itemsPerPage = itemsPerPage;
    }

    /** A page arrived; {@code more} tells whether further pages exist. */
    public void onPageLoaded(List<T> items, boolean more) {
        if (callback.isRefreshing()) {
            callback.clearItems();
        }
        moreAvailable = more;
        data.addAll(items);
        callback.onItemsAppended(items);
        callback.onItemsChanged();
    }

    /** The items loaded so far. */
    public ArrayList<T> getItems() {
        return data;
    }

    /** The list was scrolled to its last item: loads the next page unless none is left or one is loading. */
    public void loadNextPage() {
        if (moreAvailable && !callback.isLoadingPage()) {
            callback.loadPage(data.size(), itemsPerPage);
        }
    }
}
