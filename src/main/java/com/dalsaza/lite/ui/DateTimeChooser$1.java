/*
 * Click listener that opens a 24-hour radial time picker preset to the hour and minute of the
 * chooser's calendar. It shows the picker through the chooser's activity fragment manager under
 * the tag "timepicker". Its callback object is built with this listener, which carries the chooser
 * and updateLabel.
 */
package com.dalsaza.lite.ui;

import android.view.View;

import com.fourmob.datetimepicker.time.RadialTimePickerDialog;
import com.dalsaza.lite.R;

import java.util.Calendar;

class DateTimeChooser$1 implements View.OnClickListener {
	final boolean updateLabel;
	final DateTimeChooser chooser;

	DateTimeChooser$1(DateTimeChooser chooser, boolean updateLabel) {
		this.chooser = chooser;
		this.updateLabel = updateLabel;
	}
	
	@Override
	public void onClick(View view) {
		RadialTimePickerDialog dialog = RadialTimePickerDialog.newInstance(new DateTimeChooser$1$1(this),
				DateTimeChooser.getCalendar(this.chooser).get(Calendar.HOUR_OF_DAY), DateTimeChooser.getCalendar(this.chooser).get(Calendar.MINUTE), true);
		dialog.show(DateTimeChooser.getActivity(this.chooser).getFragmentManager(), "timepicker");
		dialog.setDoneLabel(DateTimeChooser.getActivity(this.chooser).getString(R.string.done));
	}
}
