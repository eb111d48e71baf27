/*
 * Keeps a broadcast's viewers as Items, each wrapping a UserProfile and a selected flag, and shows
 * each as one text row made by ChatRecyclerAdapter.textHolder. setProfiles replaces the whole list
 * and redraws it. A tap on a row goes to the presenter's selectUser with that row's profile and
 * current position. A selected row shows the live_viewer_selected string formatted with the name.
 */
package com.dalsaza.lite.live.views.stat;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.live.views.chat.ChatRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/** The viewers of the user's own broadcast; a tap picks one out. */
public class StatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface Selectable {
        void setSelected(boolean selected);
    }

    public static class Item implements Selectable {
        public final UserProfile profile;
        boolean selected;

        Item(UserProfile profile) {
            this.profile = profile;
            // The flag starts from the profile's own, so a viewer who is already picked shows as
            // selected after a reload.
            this.selected = profile.selected;
        }

        @Override
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    private final StatContractPresenter presenter;
    private final List<Item> items = new ArrayList<>();

    public StatAdapter(StatContractPresenter presenter) {
        this.presenter = presenter;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setProfiles(List<UserProfile> profiles) {
        items.clear();
        for (UserProfile profile : profiles) items.add(new Item(profile));
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ChatRecyclerAdapter.textHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item item = items.get(position);
        TextView text = (TextView) holder.itemView;
        text.setText(item.selected ? text.getContext().getString(R.string.live_viewer_selected, item.profile.fullName) : item.profile.fullName);
        // The position is read when the tap happens rather than taken from position, so it follows
        // rows that moved after binding. It is RecyclerView.NO_POSITION if the row has left the
        // adapter.
        text.setOnClickListener(v -> presenter.selectUser(item.profile, holder.getAdapterPosition()));
    }
}
