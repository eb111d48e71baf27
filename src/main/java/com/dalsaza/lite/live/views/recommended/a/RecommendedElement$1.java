/*
 * onSuccess marks the element's preview as loaded and posts a RecommendedElement$1$1 to the
 * element; onFailure changes nothing, so the preview stays invisible.
 */
package com.dalsaza.lite.live.views.recommended.a;

import com.vk.imageloader.OnLoadCallback;

/** Hears the element's preview load; the element is refreshed on the UI thread. */
class RecommendedElement$1 implements OnLoadCallback {
    final RecommendedElement element;

    RecommendedElement$1(RecommendedElement element) {
        this.element = element;
    }

    @Override
    public void onSuccess(int width, int height) {
        element.previewLoaded = true;
        element.post(new RecommendedElement$1$1(this));
    }

    @Override
    public void onFailure() {
    }
}
