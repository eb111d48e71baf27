/*
 * Delegates drawing, sizing, state, tint and level to one wrapped Drawable, and registers itself
 * as that drawable's callback so the child's invalidation and scheduling requests are re-issued on
 * the wrapper to whatever host holds it. Swapping the child through setDrawable detaches the old
 * one first. Most members call the wrapped drawable directly, so they need a non-null child to
 * have been set.
 */
package com.vk.im.ui.utils.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableWrapper extends Drawable implements Drawable.Callback {
  private Drawable wrapped;

  public DrawableWrapper(Drawable wrapped) {
    setDrawable(wrapped);
  }

  /**
   * Clears the old child's callback so it can no longer invalidate this wrapper, then hooks the
   * new one; null leaves no child attached.
   */
  public void setDrawable(Drawable wrapped) {
    if (this.wrapped != null) {
      this.wrapped.setCallback(null);
    }
    this.wrapped = wrapped;
    if (wrapped != null) {
      wrapped.setCallback(this);
    }
  }

  public void draw(Canvas canvas) {
    wrapped.draw(canvas);
  }

  public int getChangingConfigurations() {
    return wrapped.getChangingConfigurations();
  }

  public Drawable getCurrent() {
    return wrapped.getCurrent();
  }

  public int getIntrinsicHeight() {
    return wrapped.getIntrinsicHeight();
  }

  public int getIntrinsicWidth() {
    return wrapped.getIntrinsicWidth();
  }

  public int getMinimumHeight() {
    return wrapped.getMinimumHeight();
  }

  public int getMinimumWidth() {
    return wrapped.getMinimumWidth();
  }

  public int getOpacity() {
    return wrapped.getOpacity();
  }

  public boolean getPadding(Rect padding) {
    return wrapped.getPadding(padding);
  }

  public int[] getState() {
    return wrapped.getState();
  }

  public Region getTransparentRegion() {
    return wrapped.getTransparentRegion();
  }

  /**
   * Ignores who and invalidates the wrapper itself, so the host redraws the wrapper whenever the
   * child changes.
   */
  public void invalidateDrawable(Drawable who) {
    invalidateSelf();
  }

  public boolean isAutoMirrored() {
    return DrawableCompat.isAutoMirrored(wrapped);
  }

  public boolean isStateful() {
    return wrapped.isStateful();
  }

  public void jumpToCurrentState() {
    DrawableCompat.jumpToCurrentState(wrapped);
  }

  @Override
  protected void onBoundsChange(Rect bounds) {
    // Keeps the child exactly over the wrapper's bounds; setBounds on the wrapper reaches the
    // child only through this hook.
    wrapped.setBounds(bounds);
  }

  @Override
  protected boolean onLevelChange(int level) {
    // Returns whether the child's appearance changed, which Drawable.setLevel uses to decide on
    // invalidation.
    return wrapped.setLevel(level);
  }

  /**
   * Re-posts the child's animation frame under the wrapper, so the host sees the wrapper as the
   * scheduling drawable.
   */
  public void scheduleDrawable(Drawable who, Runnable what, long when) {
    scheduleSelf(what, when);
  }

  public void setAlpha(int alpha) {
    wrapped.setAlpha(alpha);
  }

  public void setAutoMirrored(boolean mirrored) {
    DrawableCompat.setAutoMirrored(wrapped, mirrored);
  }

  public void setChangingConfigurations(int configs) {
    wrapped.setChangingConfigurations(configs);
  }

  public void setColorFilter(ColorFilter cf) {
    wrapped.setColorFilter(cf);
  }

  public void setDither(boolean dither) {
    wrapped.setDither(dither);
  }

  public void setFilterBitmap(boolean filter) {
    wrapped.setFilterBitmap(filter);
  }

  public void setHotspot(float x, float y) {
    DrawableCompat.setHotspot(wrapped, x, y);
  }

  public void setHotspotBounds(int left, int top, int right, int bottom) {
    DrawableCompat.setHotspotBounds(wrapped, left, top, right, bottom);
  }

  public boolean setState(int[] stateSet) {
    return wrapped.setState(stateSet);
  }

  public void setTint(int tintColor) {
    DrawableCompat.setTint(wrapped, tintColor);
  }

  public void setTintList(ColorStateList tint) {
    DrawableCompat.setTintList(wrapped, tint);
  }

  public void setTintMode(PorterDuff.Mode tintMode) {
    DrawableCompat.setTintMode(wrapped, tintMode);
  }

  public boolean setVisible(boolean visible, boolean restart) {
    // The non-short-circuit OR updates both the wrapper's and the child's visibility; it returns
    // true if either changed.
    return super.setVisible(visible, restart) | wrapped.setVisible(visible, restart);
  }

  public void unscheduleDrawable(Drawable who, Runnable what) {
    unscheduleSelf(what);
  }
}
