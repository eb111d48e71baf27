/*
 * An AppCompatTextView with the three usual view constructors, including the two-argument one that
 * layout inflation calls. It adds no behaviour of its own.
 */
package com.dalsaza.lite.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/** The text view that message and chat rows show their text in. */
public class LinkedTextView extends AppCompatTextView {

	public LinkedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public LinkedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinkedTextView(Context context) {
		super(context);
	}
}
