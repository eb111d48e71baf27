/*
 * Eases animation progress out with a cubic curve f(t) = (t−1)³ + 1.
 */
package com.vk.im.ui.drawables;

import android.animation.TimeInterpolator;

class CubicEaseOutInterpolator implements TimeInterpolator {
  @Override public float getInterpolation(float input) {
    // At t = 0.5: (−0.5)³ + 1 = 0.875.
    return (input -= 1f) * input * input + 1f;
  }
}
