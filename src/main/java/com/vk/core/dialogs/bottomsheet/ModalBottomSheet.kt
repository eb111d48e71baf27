package com.vk.core.dialogs.bottomsheet

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window

/** A list shown at the bottom of the screen over the activity. */
class ModalBottomSheet private constructor(private val dialog: Dialog) {

    fun dismiss() = dialog.dismiss()

    class ModalBottomSheetBuilder(private val activity: Activity) {
        private var onDismiss: DialogInterface.OnDismissListener? = null
        private var adapter: RecyclerView.Adapter<*>? = null
        private var fullWidth = false

        fun setOnDismissListener(listener: DialogInterface.OnDismissListener) = apply { onDismiss = listener }

        fun setAdapter(adapter: RecyclerView.Adapter<*>, fullWidth: Boolean) = apply {
            this.adapter = adapter
            this.fullWidth = fullWidth
        }

        fun show(): ModalBottomSheet {
            val list = RecyclerView(activity)
            list.layoutManager = LinearLayoutManager(activity)
            list.adapter = adapter
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(list)
            dialog.window?.setGravity(Gravity.BOTTOM)
            dialog.window?.setLayout(if (fullWidth) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.setOnDismissListener(onDismiss)
            dialog.show()
            return ModalBottomSheet(dialog)
        }
    }
}
