/*
 * Inflates its layout into a fixed-width card that keeps a model and a presenter set from outside.
 * setModel starts the preview load and calls refresh at once, which shows the title and owner but
 * keeps the preview invisible. The load callback in RecommendedElement$1 later sets previewLoaded
 * and posts a RecommendedElement$1$1 to the element. A tap passes the model to the presenter.
 */
package com.dalsaza.lite.live.views.recommended.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.api.models.VideoOwner;
import com.dalsaza.lite.live.views.recommended.RecommendedContractPresenter;
import com.vk.core.util.Screen;
import com.vk.imageloader.view.VKImageView;

/** One broadcast of the recommended strip: its preview, title and owner; a tap chooses it. */
public class RecommendedElement extends LinearLayout {
    private final VKImageView preview;
    private final TextView title;
    private final TextView owner;
    private RecommendedContractPresenter presenter;
    private VideoOwner model;
    /** The preview has loaded; until then the element's own background shows. */
    boolean previewLoaded;

    public RecommendedElement(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Every card in the horizontal strip is 120dp wide, and its height follows its content.
        setLayoutParams(new RecyclerView.LayoutParams(Screen.dp(120), LayoutParams.WRAP_CONTENT));
        setPadding(Screen.dp(4), Screen.dp(4), Screen.dp(4), Screen.dp(4));
        setBackgroundResource(R.drawable.live_recommended_bg);
        inflate(context, R.layout.live_recommended_element, this);
        preview = findViewById(R.id.live_recommended_preview);
        title = findViewById(R.id.live_recommended_title);
        owner = findViewById(R.id.live_recommended_owner);
        preview.setOnLoadCallback(new RecommendedElement$1(this));
        setOnClickListener(v -> {
            // A tap before setPresenter or setModel does nothing.
            if (presenter != null && model != null) presenter.onOwnerClick(model);
        });
    }

    public void setPresenter(RecommendedContractPresenter presenter) {
        this.presenter = presenter;
    }

    public void setModel(VideoOwner model) {
        this.model = model;
        // Reset before the new load, so a preview already loaded for the previous model is not
        // counted for this one.
        previewLoaded = false;
        preview.load(model.video.previewUrl);
        refresh(this);
    }

    /** Shows the element's model and whether its preview has loaded. */
    public static void refresh(RecommendedElement element) {
        // Reads model without a null check, so setModel must come first.
        element.title.setText(element.model.video.title);
        element.owner.setText(element.model.getName());
        // INVISIBLE keeps the preview's space, so the card keeps its size while the image loads.
        element.preview.setVisibility(element.previewLoaded ? VISIBLE : INVISIBLE);
    }
}
