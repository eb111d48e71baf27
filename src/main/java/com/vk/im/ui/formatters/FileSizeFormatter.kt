/*
 * Turns a byte count into a label: under 1024 as bytes, under 1024×1024 as whole kilobytes, else
 * as fractional megabytes.
 */
package com.vk.im.ui.formatters

import android.content.Context
import com.vk.core.util.getValue
import com.vk.core.util.provider
import com.vk.im.ui.R

/** A file size in bytes, kilobytes or megabytes. */
class FileSizeFormatter(private val context: Context) {
    private val labelB by provider(FileSizeLabelBProvider(context))

    fun format(bytes: Long): String = when {
        bytes < 1024 -> "$bytes $labelB"
        // Integer division drops the remainder, so 1500 bytes gives 1.
        bytes < 1024 * 1024 -> context.getString(R.string.vkim_filesize_kb, bytes / 1024)
        else -> context.getString(R.string.vkim_filesize_mb, bytes / (1024 * 1024.0))
    }
}
