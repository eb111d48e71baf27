/*
 * Narrows a text view's measured width to its widest laid-out line plus compound padding, while
 * keeping the height the normal measure pass chose.
 */
package com.dalsaza.lite.ui;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

public class CorrectlyMeasuringTextView extends LinkedTextView {

	public CorrectlyMeasuringTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public CorrectlyMeasuringTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CorrectlyMeasuringTextView(Context context) {
		super(context);
	}

	private float measureTextWidth(Layout layout) {
		float width = getMinWidth() - getPaddingLeft() - getPaddingRight();
		int cnt = layout.getLineCount(); 
		for (int i = 0 ; i < cnt; ++i)
     		if (layout.getLineWidth(i) > width)
     			width = layout.getLineWidth(i); 
		return width;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Layout layout = getLayout();
		if (layout != null) {
			// Runs after super.onMeasure so a layout exists; the width is rounded up, e.g. 70.2
			// becomes 71 before compound padding is added.
			setMeasuredDimension((int)Math.ceil(measureTextWidth(layout)) + getCompoundPaddingLeft() + getCompoundPaddingRight(), getMeasuredHeight());
		}
	}

}
