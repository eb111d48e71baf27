/*
 * Stand-in for the date/time picker library's RadialTimePickerDialog (com.fourmob.datetimepicker),
 * which no registry serves. It hands on to Android's own TimePickerDialog.
 */
package com.fourmob.datetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class RadialTimePickerDialog extends DialogFragment {
    private OnTimeSetListener listener;
    private int hourOfDay;
    private int minute;
    private boolean is24HourMode;
    private String doneLabel;

    public interface OnTimeSetListener {
        void onTimeSet(RadialTimePickerDialog dialog, int hourOfDay, int minute);
    }

    /** A picker that opens at the given time and reports the chosen one to {@code listener}. */
    public static RadialTimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourMode) {
        RadialTimePickerDialog dialog = new RadialTimePickerDialog();
        dialog.listener = listener;
        dialog.hourOfDay = hourOfDay;
        dialog.minute = minute;
        dialog.is24HourMode = is24HourMode;
        return dialog;
    }

    /** Sets the text of the confirming button; works before and after the dialog is shown. */
    public void setDoneLabel(String doneLabel) {
        this.doneLabel = doneLabel;
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null && dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(doneLabel);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        TimePickerDialog dialog = new TimePickerDialog(getActivity(),
                (view, hour, min) -> listener.onTimeSet(this, hour, min), hourOfDay, minute, is24HourMode);
        if (doneLabel != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, doneLabel, dialog);
        }
        return dialog;
    }
}
