/*
 * Function object that reads the byte-size unit label from resources each time it is invoked.
 */
package com.vk.im.ui.formatters

import android.content.Context

import com.vk.im.ui.R

internal class FileSizeLabelBProvider(private val context: Context) : () -> String {

    override fun invoke(): String = createLabel()

    fun createLabel(): String {
        return context.getString(R.string.vkim_filesize_b)
    }
}
