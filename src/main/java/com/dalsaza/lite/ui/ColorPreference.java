/*
 * Keeps an integer color for a settings-screen dialog preference, stored as the preference's
 * persisted int, and draws it as a circle in the row's box view on each bind. On first setup the
 * color is read from storage when restoring, otherwise taken from the XML default and persisted,
 * with -1 when no default exists. setColor stores the value and refreshes the row. getContext
 * hands out a dialog-themed wrapper only for the one call made while useThemedContext is true, and
 * the plain context otherwise.
 */
package com.dalsaza.lite.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.preference.DialogPreference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import com.dalsaza.lite.R;

public class ColorPreference extends DialogPreference {
	
	private int color = 0;
	private int defaultColor;
	private boolean useThemedContext = false;
	private Context themedContext;
	
	public ColorPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	public ColorPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	/**
	 * Only this constructor sets the dialog layout; the other three leave it unset.
	 */
	public ColorPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setDialogLayoutResource(R.layout.color_preference_dialog);
	}
	
	public ColorPreference(Context context) {
		super(context);
	}
	
	@Override
	public Context getContext() {
		// The themed wrapper is built once and cached on the first call, even when the plain
		// context is what gets returned.
		if (themedContext == null) {
			// framework dialog themes, chosen by platform version
			themedContext = new ContextThemeWrapper(super.getContext(), Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Holo_Dialog : android.R.style.Theme_Material_Dialog_Alert);
		}
		
		// The flag is one-shot: it is cleared before returning, so the next call gets the plain
		// context again.
		if (useThemedContext) {
			useThemedContext = false;
			return themedContext;
		} else {
			return super.getContext();
		}
	} 

	public int getColor() {
		return color;
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// A missing default reads as -1, the same fallback onSetInitialValue uses.
		return a.getInt(index, -1);
	}

	@Override
	public void onBindViewHolder(PreferenceViewHolder holder) {
		super.onBindViewHolder(holder);
		// A fresh drawable is made per bind, so after notifyChanged the row shows the current
		// color.
		holder.itemView.findViewById(R.id.box).setBackgroundDrawable(new CircleColorDrawable(color));
	}
	
	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		super.onSetInitialValue(restoreValue, defaultValue);
		if (restoreValue) {
			// Restoring with nothing stored yet gives -1.
			color = getPersistedInt(-1);
		} else {
			if (defaultValue != null) {
				color = (Integer) defaultValue;
				persistInt(color);
			} else {
				color = -1;
			}
		}
	}
	
	/**
	 * Persists the new color before notifyChanged() runs.
	 */
	public void setColor(int color) {
		this.color = color;
		persistInt(color);
		notifyChanged();
	}

	public void setDefaultColor(int val) {
		defaultColor = val;
	}

	public int getDefaultColor() {
		return defaultColor;
	}
	
}
