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
    public Matrix getTransform(Matrix matrix, Rect rect, int i, int i2, float f, float f2) {
        float f3;
        float width = ((float) rect.width()) / i;
        float height = ((float) rect.height()) / i2;
        f3 = (float) Math.min(width, height);
        // Shrinks the scale by a fifth: parent 200x100 and child 100x100 give min(2, 1) * 0.8 = 0.8,
        // placed at left+60, top+10.
        f3 *= 0.8f;

        float dx = rect.left + (rect.width() - i * f3) * 0.5f;
        float dy = rect.top + (rect.height() - i2 * f3) * 0.5f;
        matrix.setScale(f3, f3);
        // Adding 0.5 before the int cast rounds non-negative offsets to whole pixels.
        matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        return matrix;
    }
}
