package com.vk.common.view.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.CompoundButton

/** A settings row: a title with a check box. */
class SettingsCheckBoxView(context: Context, attrs: AttributeSet? = null) : CheckBox(context, attrs) {

    fun setTitle(title: String) {
        text = title
    }

    fun setOnCheckedChangesListener(listener: CompoundButton.OnCheckedChangeListener) = setOnCheckedChangeListener(listener)
}
