/*
 * Fills the check-in tab with one centered label taken from attach_check_in.
 */
package com.dalsaza.lite.fragments.checkin

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.core.fragments.FragmentImpl

/** Choosing a place to check in at (the picker's check-in tab). */
class CheckInFragment : FragmentImpl() {
    /**
     * Reads no arguments and keeps no state; each call builds a new TextView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            TextView(inflater.context).apply { setText(R.string.attach_check_in); gravity = Gravity.CENTER }
}
