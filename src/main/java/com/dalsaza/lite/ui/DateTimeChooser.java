/*
 * Pairs a Calendar owned by the caller with a Button that shows its time as HH:mm. The calendar is
 * kept by reference, not copied, so setTime writes the picked hour and minute straight into the
 * caller's object. The caller reads the pick there, with no callback needed.
 */
package com.dalsaza.lite.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import java.util.Calendar;
import java.util.Locale;

/** A form's time button: it opens a time picker, whose pick goes into the form's calendar. */
public class DateTimeChooser {
	private final Activity activity;
	private final Calendar calendar;
	private final Button timeButton;

	public DateTimeChooser(Activity activity, Calendar calendar) {
		this.activity = activity;
		this.calendar = calendar;
		timeButton = new Button(activity);
		timeButton.setOnClickListener(new DateTimeChooser$1(this, true));
		updateTimeLabel();
	}

	public View getView() {
		return timeButton;
	}

	static Calendar getCalendar(DateTimeChooser chooser) {
		return chooser.calendar;
	}

	static Activity getActivity(DateTimeChooser chooser) {
		return chooser.activity;
	}

	/** Stores the picked time; the button shows it when {@code updateLabel} is set. */
	static void setTime(DateTimeChooser chooser, int hourOfDay, int minute, boolean updateLabel) {
		// Only the hour and minute change; the date, seconds and milliseconds keep their values.
		chooser.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		chooser.calendar.set(Calendar.MINUTE, minute);
		if (updateLabel) {
			chooser.updateTimeLabel();
		}
	}

	private void updateTimeLabel() {
		// Locale.US keeps the digits ASCII whatever the device language; for 9:05 the label reads
		// 09:05.
		timeButton.setText(String.format(Locale.US, "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
	}
}
