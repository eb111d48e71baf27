/*
 * An OvalShape drawable painted in one colour. Bounds that are not square would draw an ellipse
 * rather than a circle.
 */
package com.dalsaza.lite.ui;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/** A disc of one colour filling its (square) bounds. */
public class CircleColorDrawable extends ShapeDrawable {
	public CircleColorDrawable(int color) {
		super(new OvalShape());
		getPaint().setColor(color);
	}
}
