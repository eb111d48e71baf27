/*
 * Passes the hour and minute picked in a RadialTimePickerDialog to DateTimeChooser.setTime, using
 * the chooser and updateLabel flag held by the DateTimeChooser$1 object that created it.
 */
package com.dalsaza.lite.ui;

import com.fourmob.datetimepicker.time.RadialTimePickerDialog;

/** The time picker's answer for the chooser whose button opened it. */
class DateTimeChooser$1$1 implements RadialTimePickerDialog.OnTimeSetListener {
	private final DateTimeChooser$1 listener;

	DateTimeChooser$1$1(DateTimeChooser$1 listener) {
		this.listener = listener;
	}

	@Override
	public void onTimeSet(RadialTimePickerDialog dialog, int hourOfDay, int minute) {
		DateTimeChooser.setTime(listener.chooser, hourOfDay, minute, listener.updateLabel);
	}
}
