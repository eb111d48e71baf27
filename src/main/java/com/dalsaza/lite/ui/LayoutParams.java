/*
 * Per-child layout parameters holding wrap flags, a row and column position, a fill-row flag and
 * spacing; both constructors pass 0 width and height to the superclass.
 */
package com.dalsaza.lite.ui;

import android.view.ViewGroup;

public class LayoutParams
  extends ViewGroup.LayoutParams {
	  
  boolean wrapBefore;
  boolean wrapAfter;
  int row;
  int column;
  boolean fillRow;
  public int horizontalSpacing;
  public int verticalSpacing;

  public LayoutParams()
  {
    super(0, 0);
  }

  public LayoutParams(int row, int column)
  {
    super(0, 0);
    this.row = row;
    this.column = column;
  }
}
