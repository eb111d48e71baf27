package com.dalsaza.lite.live.views.gifts.a;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

// Fits the child into the parent bounds, shrinks it slightly and centers it.
public class GiftScaler implements ScalingUtils.ScaleType{
    final Gift gift;

    public GiftScaler(Gift gift){
        this.gift = gift;
    }

    @Override
    public Matrix getTransform(Matrix matrix, Rect parentBounds, int childWidth, int childHeight, float focusX, float focusY) {
        float scaleX = ((float) parentBounds.width()) / childWidth;
        float scaleY = ((float) parentBounds.height()) / childHeight;
        float scale = Math.min(scaleX, scaleY);
        // Shrinks the scale by a fifth: parent 200x100 and child 100x100 give min(2, 1) * 0.8 = 0.8,
        // placed at left+60, top+10.
        scale *= 0.8f;

        float dx = parentBounds.left + (parentBounds.width() - childWidth * scale) * 0.5f;
        float dy = parentBounds.top + (parentBounds.height() - childHeight * scale) * 0.5f;
        matrix.setScale(scale, scale);
        // Adding 0.5 before the int cast rounds non-negative offsets to whole pixels.
        matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        return matrix;
    }
}
