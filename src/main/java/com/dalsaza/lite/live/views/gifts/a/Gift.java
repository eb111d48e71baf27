/*
 * An image view whose scale type is set once, at construction, to a GiftScaler holding this view;
 * show makes it visible before starting the load, and nothing here hides it again.
 */
package com.dalsaza.lite.live.views.gifts.a;

import android.content.Context;
import android.util.AttributeSet;

import com.vk.imageloader.view.VKImageView;

/** The image of a gift sent during a broadcast, scaled by {@link GiftScaler}. */
public class Gift extends VKImageView {
    public Gift(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHierarchy().setActualImageScaleType(new GiftScaler(this));
    }

    public void show(String url) {
        setVisibility(VISIBLE);
        load(url);
    }
}
