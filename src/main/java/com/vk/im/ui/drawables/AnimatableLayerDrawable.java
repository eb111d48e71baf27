/*
 * Stacks layers like LayerDrawable but forwards isRunning, start and stop to the layer at index 0
 * alone, which must implement Animatable or these calls throw ClassCastException.
 */
package com.vk.im.ui.drawables;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/** Layer drawable that implements {@link Animatable} interface. */
public class AnimatableLayerDrawable extends LayerDrawable implements Animatable {

  public AnimatableLayerDrawable(Drawable[] layers) {
    super(layers);
  }

  @Override public boolean isRunning() {
    return ((Animatable) getDrawable(0)).isRunning();
  }

  @Override public void start() {
    ((Animatable) getDrawable(0)).start();
  }

  @Override public void stop() {
    ((Animatable) getDrawable(0)).stop();
  }
}
