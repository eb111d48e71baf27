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

	private float measureTextWidth(Layout l) {
		float w = getMinWidth() - getPaddingLeft() - getPaddingRight();
		int cnt = l.getLineCount(); 
		for (int i = 0 ; i < cnt; ++i)
     		if (l.getLineWidth(i) > w)
     			w = l.getLineWidth(i); 
		return w;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Keeps super's height and replaces only its width.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Layout lay = getLayout();
		if (lay != null) {
			// Widest line rounded up, plus compound padding. Without a layout, super's width
			// stands.
			setMeasuredDimension((int)Math.ceil(measureTextWidth(lay)) + getCompoundPaddingLeft() + getCompoundPaddingRight(), getMeasuredHeight());
		}
	}

}
