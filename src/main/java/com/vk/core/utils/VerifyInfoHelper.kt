package com.vk.core.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import com.dalsaza.lite.R

object VerifyInfoHelper {
    /** The badge of a verified community (org) or person; null for neither. */
    fun getVerifyIcon(org: Boolean, admin: Boolean, context: Context): Drawable? = when {
        org -> ContextCompat.getDrawable(context, R.drawable.ic_verified_org)
        admin -> ContextCompat.getDrawable(context, R.drawable.ic_verified_person)
        else -> null
    }
}
