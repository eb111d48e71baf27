/*
 * Stand-in for the appkit library's Preloader (me.grishka.appkit), which no registry serves: it holds
 * a paged list and asks its callback for the next page when the list is scrolled to its end.
 * The obfuscated member names are the ones the app calls and implements.
 */
package me.grishka.appkit.utils;

import java.util.ArrayList;
import java.util.List;

public class Preloader<T> {
    private final a<T> callback;
    private final int itemsPerPage;
    private final ArrayList<T> data = new ArrayList<>();
    private boolean moreAvailable;

    /** The owner of the list. */
    public interface a<T> {
        /** Load {@code count} items from {@code offset}, then hand them to {@link Preloader#a(List, boolean)}. */
        void f(int offset, int count);

        /** Items were appended to the list. */
        void a(List<T> items);

        /** The list is about to be replaced by a refresh: clear it. */
        void aB_();

        /** Whether a page is being loaded. */
        boolean aC_();

        /** Whether the loaded page is a refresh that replaces the list. */
        boolean i();

        /** The list changed: redraw it. */
        void z_();

        /** Further callbacks the app implements; this stand-in does not call them. */
        void x_();

        void y_();
    }

    public Preloader(a<T> callback, int itemsPerPage) {
        this.callback = callback;
        this.itemsPerPage = itemsPerPage;
    }

    /** A page arrived; {@code more} tells whether further pages exist. */
    public void a(List<T> items, boolean more) {
        if (callback.i()) {
            callback.aB_();
        }
        moreAvailable = more;
        data.addAll(items);
        callback.a(items);
        callback.z_();
    }

    /** The items loaded so far. */
    public ArrayList<T> a() {
        return data;
    }

    /** The list was scrolled to its last item: loads the next page unless none is left or one is loading. */
    public void d() {
        if (moreAvailable && !callback.aC_()) {
            callback.f(data.size(), itemsPerPage);
        }
    }
}
