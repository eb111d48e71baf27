/*
 * Fills the money tab with one centered label taken from attach_money.
 */
package com.dalsaza.lite.fragments.money

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.core.fragments.FragmentImpl

/** Money transfers with the peer_id of its arguments (the picker's money tab). */
class MoneyTransfersFragment : FragmentImpl() {
    /**
     * Reads no arguments and keeps no state; each call builds a new TextView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            TextView(inflater.context).apply { setText(R.string.attach_money); gravity = Gravity.CENTER }
}
