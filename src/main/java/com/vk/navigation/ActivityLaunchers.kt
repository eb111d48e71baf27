/*
 * Extension factories that wrap an Activity or FragmentImpl as an ActivityLauncher.
 */
package com.vk.navigation

import android.app.Activity
import com.vk.core.fragments.FragmentImpl

fun Activity.forActivity(): ActivityLauncher = ActivityBasedLauncher(this)

fun FragmentImpl.forFragment(): ActivityLauncher = FragmentBasedLauncher(this)
