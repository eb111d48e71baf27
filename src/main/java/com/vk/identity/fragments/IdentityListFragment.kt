/*
 * Builds navigation arguments that open IdentityListFragment, always with a source string and
 * optionally with an IdentityContext. Its click listener closes the fragment it was built with.
 */
package com.vk.identity.fragments

import android.view.View
import com.vk.identity.IdentityContext
import com.vk.navigation.Navigator

class IdentityListFragment : BaseIdentityFragment() {

    class IdentityListBuilder(source: String) : Navigator(IdentityListFragment::class.java) {

        init {
            args.putString("arg_source", source)
        }

        fun withIdentityContext(context: IdentityContext): IdentityListBuilder {
            args.putParcelable("arg_identity_context", context)
            return this
        }
    }

    // OnClickListener
    internal class ClickListener(private val fragment: IdentityListFragment) : View.OnClickListener {
        /**
         * Any click closes the fragment, whatever view was clicked.
         */
        override fun onClick(v: View?) {
            fragment.finish()
        }
    }

}
