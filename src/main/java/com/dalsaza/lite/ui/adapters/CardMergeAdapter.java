/*
 * Joins child RecyclerView adapters into one list. A list position is mapped to a child by walking
 * the children's counts in order. A view type is packed as the child's index times 1000 plus the
 * child's own type, so onCreateViewHolder can send creation back to the right child. A change in
 * any child is passed on as a full notifyDataSetChanged. getCardFlags marks each child's first
 * row, where a new card begins.
 */
package com.dalsaza.lite.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Shows several adapters one after another, each as a card; a child's view types stay under {@link #TYPES_PER_ADAPTER}. */
public class CardMergeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** The row starts a card. */
    public static final int FLAG_CARD_TOP = 2;
    private static final int TYPES_PER_ADAPTER = 1000;

    private final List<RecyclerView.Adapter> adapters = new ArrayList<>();
    /**
     * Every range event becomes a full refresh. Item animations are lost, but positions after the
     * change are never left stale.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int start, int count) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            notifyDataSetChanged();
        }
    };

    public CardMergeAdapter(RecyclerView.Adapter... adapters) {
        for (RecyclerView.Adapter adapter : adapters) addAdapter(adapter);
    }

    public void addAdapter(RecyclerView.Adapter adapter) {
        adapters.add(adapter);
        adapter.registerAdapterDataObserver(observer);
        notifyDataSetChanged();
    }

    public int getAdapterCount() {
        return adapters.size();
    }

    public RecyclerView.Adapter getAdapterAt(int index) {
        return adapters.get(index);
    }

    /** The index of the adapter that shows the row at [position]; the last for a position past the end. */
    private int adapterIndex(int position) {
        int index = 0;
        // With children of 3 and 2 rows, position 4 passes the first child (4 >= 3), drops to 1
        // and stops at index 1. The size - 1 bound stops the walk at the last child.
        while (index < adapters.size() - 1 && position >= adapters.get(index).getItemCount()) {
            position -= adapters.get(index).getItemCount();
            index++;
        }
        return index;
    }

    /** The row's position in its own adapter. */
    public int getLocalPosition(int position) {
        int index = adapterIndex(position);
        // Subtracts the counts of the earlier children; position 4 above gives 4 - 3 = 1.
        for (int i = 0; i < index; i++) position -= adapters.get(i).getItemCount();
        return position;
    }

    /** {@link #FLAG_CARD_TOP} for a card's first row. */
    public int getCardFlags(int position) {
        return getLocalPosition(position) == 0 ? FLAG_CARD_TOP : 0;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (RecyclerView.Adapter adapter : adapters) count += adapter.getItemCount();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int index = adapterIndex(position);
        // For child 2 with its own type 5 this gives 2005. onCreateViewHolder gets 2 back by
        // division and 5 by remainder.
        return index * TYPES_PER_ADAPTER + adapters.get(index).getItemViewType(getLocalPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapters.get(viewType / TYPES_PER_ADAPTER).onCreateViewHolder(parent, viewType % TYPES_PER_ADAPTER);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapters.get(adapterIndex(position)).onBindViewHolder(holder, getLocalPosition(position));
    }
}
