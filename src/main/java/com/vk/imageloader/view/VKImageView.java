/*
 * Loads images through Fresco. Each load builds a controller for the request, reusing the current
 * one, wires the shared listener and an optional drawable factory, and sets the controller on the
 * view. The listener forwards the outcome to the callback set at that moment. clear detaches any
 * controller and resets the hierarchy.
 */
package com.vk.imageloader.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.GenericDraweeView;
import com.facebook.imagepipeline.drawable.DrawableFactory;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.vk.imageloader.OnLoadCallback;

/** An image view that loads its picture from an address through Fresco. */
public class VKImageView extends GenericDraweeView {
    private OnLoadCallback onLoadCallback;
    /**
     * Read only when load builds a controller, so it must be set before load to apply.
     */
    private DrawableFactory drawableFactory;

    /** Reads the callback when the load ends, so a callback set after load() still hears it. */
    private final BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, ImageInfo info, Animatable animatable) {
            // Passes on the final image's width and height from Fresco's ImageInfo.
            if (onLoadCallback != null) onLoadCallback.onSuccess(info.getWidth(), info.getHeight());
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            if (onLoadCallback != null) onLoadCallback.onFailure();
        }
    };

    public VKImageView(Context context) {
        super(context);
    }

    public VKImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A null or empty address loads nothing. */
    public void load(String url) {
        load(ImageRequest.fromUri(url));
    }

    public void load(ImageRequest request) {
        // setOldController lets Fresco reuse the view's current controller instead of building a
        // new one each time.
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setOldController(getController())
                .setImageRequest(request)
                .setControllerListener(listener);
        if (drawableFactory != null) builder.setCustomDrawableFactory(drawableFactory);
        setController(builder.build());
    }

    /** Drops the picture and any load still running. */
    public void clear() {
        setController(null);
        // Resetting the hierarchy removes the image the old controller had shown.
        getHierarchy().reset();
    }

    public void setOverlayImage(Drawable overlay) {
        getHierarchy().setOverlayImage(overlay);
    }

    /** Turns the decoded images of later loads into drawables; null uses Fresco's own. */
    public void setDrawableFactory(DrawableFactory factory) {
        drawableFactory = factory;
    }

    public void setOnLoadCallback(OnLoadCallback callback) {
        onLoadCallback = callback;
    }
}
