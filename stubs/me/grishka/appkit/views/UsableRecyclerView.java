/*
 * Stand-in for the appkit library's UsableRecyclerView (me.grishka.appkit), which no registry serves.
 * A RecyclerView that hands item taps to holders implementing {@link Clickable} and tells an adapter
 * implementing {@link LastItemListener} when its last item comes into view. The nested names are the ones the app calls.
 */
package me.grishka.appkit.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class UsableRecyclerView extends RecyclerView {

    /**
     * Only the Context constructor exists in this stub, so, unlike the library class, the view
     * cannot be inflated from a layout, which needs a (Context, AttributeSet) constructor.
     */
    public UsableRecyclerView(Context context) {
        super(context);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                notifyIfLastItemShown();
            }
        });
    }

    /** An adapter whose items show images. */
    public static abstract class ImageAdapter<VH extends ViewHolder> extends Adapter<VH> {
        public abstract int getImageCount(int item);

        public abstract String getImageUrl(int item, int image);
    }

    /** A holder that handles a tap on its item. */
    public interface Clickable {
        void onClick();
    }

    /** A marker interface the app's holders implement; it has no members and the stand-in gives it no role. */
    public interface d {
    }

    /** An adapter told when its last item has come into view. */
    public interface LastItemListener {
        void onLastItemShown();
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        ViewHolder holder = getChildViewHolder(child);
        if (holder instanceof Clickable) {
            child.setOnClickListener(v -> ((Clickable) holder).onClick());
        }
    }

    private void notifyIfLastItemShown() {
        Adapter<?> adapter = getAdapter();
        int count = getChildCount();
        if (adapter instanceof LastItemListener && count > 0
                && getChildAdapterPosition(getChildAt(count - 1)) == adapter.getItemCount() - 1) {
            ((LastItemListener) adapter).onLastItemShown();
        }
    }
}
