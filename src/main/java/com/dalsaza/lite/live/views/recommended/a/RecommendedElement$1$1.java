/*
 * Runnable that, when run, refreshes the RecommendedElement reached through its enclosing object's
 * element field.
 */
package com.dalsaza.lite.live.views.recommended.a;

class RecommendedElement$1$1 implements Runnable {
    final RecommendedElement$1 parent;

    RecommendedElement$1$1(RecommendedElement$1 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        RecommendedElement.refresh(this.parent.element);
    }
}
