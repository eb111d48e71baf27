/*
 * A plain Spinner that only forwards the XML inflation constructor, so layouts can declare it.
 */
package com.vk.attachpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/** The picker's album chooser. */
public class CustomSpinner extends Spinner {
    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
