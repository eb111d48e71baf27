/*
 * Hosts a HistoryAttachesComponent for the dialog in DIALOG_ID. The component is built and started
 * in onCreateView and destroyed in onDestroyView.
 */
package com.vk.im.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.core.fragments.FragmentImpl
import com.vk.im.engine.ImEngine
import com.vk.im.ui.components.attaches_history.attaches.HistoryAttachesComponent
import com.vk.navigation.NavigatorKeys

/** The links attached in a dialog. */
class HistoryAttachesFragment : FragmentImpl() {
    /**
     * Kept only so onDestroyView can destroy the component it started.
     */
    private var component: HistoryAttachesComponent? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            HistoryAttachesComponent(inflater.context, ImEngine.getInstance(), arguments!!.getInt(NavigatorKeys.DIALOG_ID))
                    .also { component = it; it.start() }.view

    override fun onDestroyView() {
        component?.destroy()
        super.onDestroyView()
    }
}
