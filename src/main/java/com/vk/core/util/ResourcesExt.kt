package com.vk.core.util

import android.content.Context
import android.support.v4.content.ContextCompat

fun Context.getColorCompat(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)
