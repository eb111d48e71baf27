/*
 * Gives the identity screens a toolbar as their whole view, with a title and a back arrow.
 */
package com.vk.identity.fragments

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.vk.core.fragments.FragmentImpl

/** The base of the identity screens: a toolbar whose back arrow closes the identity list. */
open class BaseIdentityFragment : FragmentImpl() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val toolbar = Toolbar(inflater.context)
        toolbar.setTitle(R.string.identity_title)
        toolbar.setNavigationIcon(R.drawable.ic_back_24)
        // Only an IdentityListFragment gets a click listener; in other subclasses the arrow shows
        // but a tap on it does nothing.
        if (this is IdentityListFragment) toolbar.setNavigationOnClickListener(IdentityListFragment.ClickListener(this))
        return toolbar
    }
}
