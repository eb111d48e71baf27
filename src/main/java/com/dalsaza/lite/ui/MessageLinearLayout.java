/*
 * Linear layout that refuses touches while disabled: dispatchTouchEvent returns false before the
 * event reaches the layout or its children.
 */
package com.dalsaza.lite.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MessageLinearLayout extends LinearLayout {

	public MessageLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MessageLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MessageLinearLayout(Context context) {
		super(context);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A false return on ACTION_DOWN tells the parent the gesture is unhandled, so the rest of
		// that gesture is not sent here.
		if (!isEnabled()) {
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}

}
