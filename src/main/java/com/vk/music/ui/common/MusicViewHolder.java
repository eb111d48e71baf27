/*
 * Music list rows extend this holder and implement bind; the adapter calls onBind, which records
 * the item for getItem and then delegates to bind.
 */
package com.vk.music.ui.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A row of a music list; {@link #onBind} keeps the item it shows. */
public abstract class MusicViewHolder<T> extends RecyclerView.ViewHolder {
    private T item;

    public MusicViewHolder(View view) {
        super(view);
    }

    public MusicViewHolder(int layoutRes, ViewGroup parent) {
        // Inflates against parent so the view gets its layout params, but with attachToRoot false,
        // because RecyclerView attaches the view itself.
        this(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    public T getItem() {
        return item;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public final void onBind(T item) {
        this.item = item;
        bind(item);
    }

    public abstract void bind(T item);
}
