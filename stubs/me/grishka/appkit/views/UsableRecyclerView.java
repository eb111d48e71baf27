/*
 * Stand-in for the appkit library's UsableRecyclerView (me.grishka.appkit), which no registry serves.
 * A RecyclerView that hands item taps to holders implementing {@link c} and tells an adapter
 * implementing {@link h} when its last item comes into view. The nested names are the ones the app calls.
 */
package me.grishka.appkit.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class UsableRecyclerView extends RecyclerView {

    public UsableRecyclerView(Context context) {
        super(context);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                notifyIfLastItemShown();
            }
        });
    }

    /** An adapter whose items show images: {@code g} is an item's image count, {@code e} one image's URL. */
    public static abstract class a<VH extends ViewHolder> extends Adapter<VH> {
        public abstract int g(int item);

        public abstract String e(int item, int image);
    }

    /** A holder that handles a tap on its item. */
    public interface c {
        void z();
    }

    /** A marker interface the app's holders implement; it has no members and the stand-in gives it no role. */
    public interface d {
    }

    /** An adapter told when its last item has come into view. */
    public interface h {
        void j();
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        ViewHolder holder = getChildViewHolder(child);
        if (holder instanceof c) {
            child.setOnClickListener(v -> ((c) holder).z());
        }
    }

    private void notifyIfLastItemShown() {
        Adapter<?> adapter = getAdapter();
        int count = getChildCount();
        if (adapter instanceof h && count > 0
                && getChildAdapterPosition(getChildAt(count - 1)) == adapter.getItemCount() - 1) {
            ((h) adapter).j();
        }
    }
}
