/*
 * Hosts the messenger's dialog list; the fragment only builds the view controller and presenter,
 * and ties the presenter's life to its view.
 */
package com.dalsaza.lite.fragments.messages.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.core.fragments.FragmentImpl
import com.vk.im.engine.ImEngine
import com.vk.im.ui.components.dialogs_list.DialogsListPresenter
import com.vk.im.ui.components.dialogs_list.vc_impl.DialogsListVc

/** The messenger's section: the list of dialogs; a tap opens the chat. */
class DialogsFragment : FragmentImpl() {
    private var presenter: DialogsListPresenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val vc = DialogsListVc(inflater.context)
        // Each view creation makes and starts a new presenter on the shared ImEngine.
        presenter = DialogsListPresenter(ImEngine.getInstance(), vc).also { it.start() }
        return vc.view
    }

    override fun onDestroyView() {
        // Destroyed together with the view, matching every start in onCreateView.
        presenter?.destroy()
        super.onDestroyView()
    }
}
