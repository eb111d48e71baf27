/*
 * Holds the chat's events and draws each one as a single white text row, dimmed when its author is
 * hidden. Tapping a comment counts the comments from that row down, asks the presenter to refresh
 * the author, and parks the menu in pendingMenu. The data observer registered in the constructor
 * runs that menu on the next full data change. Running it subscribes to buildCommentsObservable
 * and opens a dialog built from the resulting ChatItemState.
 */
package com.dalsaza.lite.live.views.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.live.base.ErrorDisplayHelper;
import com.vk.core.util.Screen;
import com.vk.dto.live.LiveEventModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The live chat's rows. A tap on a message opens its actions, built from the author's state on the server. */
public class ChatRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ChatPresenter presenter;
    private final boolean commentsMode;
    private final List<LiveEventModel> items = new ArrayList<>();
    /**
     * The subscription of the latest tap's menu lookup, disposed on the next tap so that an
     * earlier answer cannot open a second dialog.
     */
    private Disposable menuRequest;
    /** The tapped message's menu, started when refreshUser's answer for its author changes the data. */
    private Runnable pendingMenu;

    public ChatRecyclerAdapter(ChatPresenter presenter, boolean commentsMode) {
        this.presenter = presenter;
        this.commentsMode = commentsMode;
        // Only notifyDataSetChanged reaches onChanged; item-range notifications go to other
        // observer methods and leave the menu waiting.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // The field is cleared before the menu runs, so it starts once even if running it
                // changes the data again.
                Runnable menu = pendingMenu;
                pendingMenu = null;
                if (menu != null) menu.run();
            }
        });
    }

    /**
     * Returns the backing list itself, so a caller that changes it must notify the adapter.
     */
    public List<LiveEventModel> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same text holder, so viewType is not read.
        return textHolder(parent);
    }

    /** A row of padded white text, as the live screen's lists show them. */
    public static RecyclerView.ViewHolder textHolder(ViewGroup parent) {
        TextView text = new TextView(parent.getContext());
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setPadding(Screen.dp(8), Screen.dp(4), Screen.dp(8), Screen.dp(4));
        text.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.white));
        // ViewHolder is abstract, so an empty anonymous subclass wraps the text.
        return new RecyclerView.ViewHolder(text) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LiveEventModel event = items.get(position);
        TextView text = (TextView) holder.itemView;
        // A message reads "name: text"; other events are one formatted text.
        text.setText(event.formattedName != null ? TextUtils.concat(event.formattedName, ": ", event.formattedText) : event.formattedText);
        // The broadcaster's messages stand out, except in comments mode, where the viewer is the owner.
        text.setTypeface(null, !commentsMode && event.fromOwner ? Typeface.BOLD : Typeface.NORMAL);
        // Rows of hidden authors stay in the list at half opacity, and showMenu then offers to
        // unhide them.
        text.setAlpha(presenter.hiddenUserIds.contains(event.fromId) ? 0.5f : 1f);
        // The position is read when the row is tapped, not when it is bound, since rows may have
        // moved; it is -1 once the row has left the adapter, and onItemClick rejects that.
        text.setOnClickListener(v -> onItemClick(text.getContext(), event, holder.getAdapterPosition()));
    }

    private void onItemClick(Context context, LiveEventModel event, int position) {
        // A row with commentId 0 opens no menu, and neither does a row whose position is no longer
        // known.
        if (event.commentId == 0 || position < 0) return;
        if (menuRequest != null) menuRequest.dispose();
        // The server's latest comments, as many as the list shows from this one on, start with this one.
        int shown = 0;
        // Example: with six rows and a tap on row 2, where rows 3 and 5 have commentId 0, rows 2
        // and 4 count, so count is 2. Rows above the tapped one never count.
        for (int i = position; i < items.size(); i++) {
            if (items.get(i).commentId != 0) shown++;
        }
        // A final copy is needed, because the lambda cannot capture shown while the loop changes
        // it.
        int count = shown;
        // Nothing is requested yet; the lookup starts only when the observer runs this after
        // refreshUser's data change, and a second tap before then overwrites it, so only the
        // latest menu opens.
        pendingMenu = () -> menuRequest = presenter.buildCommentsObservable(event.fromId, count)
                .subscribe(state -> showMenu(context, event, state), ErrorDisplayHelper::showError);
        presenter.refreshUser(event.fromId);
        // refreshUser looks nothing up for a community's message outside a community's broadcast.
        if (presenter.group == null && event.fromId <= 0) notifyDataSetChanged();
    }

    private void showMenu(Context context, LiveEventModel e, ChatItemState state) {
        // LinkedHashMap keeps insertion order, so the dialog's which index finds the action at the
        // same place as its label; two equal labels would share one entry.
        Map<String, Runnable> menu = new LinkedHashMap<>();
        // Copy and open profile are always offered.
        menu.put(context.getString(R.string.live_copy), () -> presenter.copyText(e.commentId, e.ownerId, e.text));
        menu.put(context.getString(R.string.live_open_profile), () -> presenter.openUserProfile(e.fromId));
        // Without canLike the entry is unlike instead, so every menu has one of the two.
        if (state.canLike) {
            menu.put(context.getString(R.string.live_like), () -> presenter.likeComment(e.ownerId, e.commentId, e.fromId));
        } else {
            menu.put(context.getString(R.string.live_unlike), () -> presenter.unlikeComment(e.ownerId, e.commentId));
        }
        if (state.canDelete) {
            menu.put(context.getString(R.string.live_delete), () -> presenter.deleteComment(e.ownerId, e.commentId, e.fromId, false));
        }
        if (state.canReport) {
            menu.put(context.getString(R.string.live_report), () -> presenter.reportComment(e.commentId, e.ownerId, e.fromId));
        }
        // Block and unblock appear only with canBlock, and blocked then picks which of the two.
        if (state.canBlock && state.blocked) {
            menu.put(context.getString(R.string.live_unblock), () -> presenter.unblockUser(e.fromId));
        } else if (state.canBlock) {
            menu.put(context.getString(R.string.live_block), () -> presenter.blockUser(e.fromId));
        }
        // Unhide appears only for authors who are already hidden; hiding itself is not offered
        // here.
        if (presenter.hiddenUserIds.contains(e.fromId)) {
            menu.put(context.getString(R.string.live_unhide), () -> presenter.unhideUser(e.fromId));
        }
        // The actions are taken in key order and fixed for the dialog's clicks.
        List<Runnable> actions = new ArrayList<>(menu.values());
        new AlertDialog.Builder(context)
                .setItems(menu.keySet().toArray(new String[0]), (dialog, which) -> actions.get(which).run())
                .show();
    }
}
