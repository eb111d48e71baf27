package com.vk.core.dialogs

import android.app.ProgressDialog
import android.content.Context

/** A spinner dialog shown while an action runs. */
class VKProgressDialog(context: Context) : ProgressDialog(context)
