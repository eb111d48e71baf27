/*
 * A vertical layout around a horizontal list of broadcasts, whose adapter, visibility, progress,
 * error and selected position are set from outside. The selected row is not kept by the adapter;
 * this view marks it by setting the selected state of whichever attached child sits at
 * selectedPosition. That marking runs both when a position is set and after each layout of the
 * list.
 */
package com.dalsaza.lite.live.views.recommended;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dalsaza.lite.R;
import com.vk.dto.live.HideRecommendedEvent;
import com.vk.rx.RxBus;

/** The strip of other broadcasts, with its close button, progress and error. */
public class RecommendedView extends LinearLayout {
    private final RecyclerView list;
    /**
     * -1 until a selection is set.
     */
    private int selectedPosition = -1;

    public RecommendedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.live_recommended_view, this);
        list = findViewById(R.id.live_recommended_list);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Children are marked after each layout, as the adapter binds only the model.
        list.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> markSelected());
        // The close button only posts HideRecommendedEvent; hiding happens wherever that event is
        // handled, so every subscriber hears it.
        findViewById(R.id.live_recommended_close).setOnClickListener(v -> RxBus.getInstance().post(new HideRecommendedEvent()));
    }

    public void setAdapter(RecommendedRecyclerAdapter adapter) {
        list.setAdapter(adapter);
    }

    public void setHidden(boolean hidden) {
        setVisibility(hidden ? GONE : VISIBLE);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Scrolls the selected broadcast into view; the marking right after covers children that
        // are already attached.
        list.scrollToPosition(position);
        markSelected();
    }

    public void setProgressVisibility(boolean visible) {
        findViewById(R.id.live_recommended_progress).setVisibility(visible ? VISIBLE : GONE);
    }

    public void setErrorVisibility(boolean visible) {
        findViewById(R.id.live_recommended_error).setVisibility(visible ? VISIBLE : GONE);
    }

    private void markSelected() {
        // Every attached child is set, so the former selection is unmarked in the same pass.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            child.setSelected(list.getChildAdapterPosition(child) == selectedPosition);
        }
    }
}
