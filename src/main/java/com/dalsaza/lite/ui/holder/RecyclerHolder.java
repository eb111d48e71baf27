/*
 * A ViewHolder base that keeps the parent it was built for and the last bound item in a public
 * field. Callers use bind, which stores the item before calling onBind, so onBind and click
 * handlers can read item. The remaining helpers pass through to itemView.
 */
package com.dalsaza.lite.ui.holder;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A list row holding the item it shows: {@link #bind} keeps the item and hands it to {@link #onBind}. */
public abstract class RecyclerHolder<T> extends RecyclerView.ViewHolder {
    protected final ViewGroup parent;
    public T item;

    public RecyclerHolder(View itemView) {
        // With this constructor parent stays null.
        this(itemView, null);
    }

    public RecyclerHolder(View itemView, ViewGroup parent) {
        super(itemView);
        this.parent = parent;
    }

    /** Inflates the layout for the parent without attaching it. */
    public RecyclerHolder(int layoutId, ViewGroup parent) {
        // Attaching is left to RecyclerView. Passing parent still gives the inflated root the
        // parent's layout params.
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false), parent);
    }

    public void bind(T item) {
        this.item = item;
        onBind(item);
    }

    /** Shows the item; rows that override {@link #bind} itself need not override this. */
    public void onBind(T item) {
    }

    public View findView(int id) {
        return itemView.findViewById(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public Resources getResources() {
        return itemView.getResources();
    }
}
