package com.vk.j.a

import android.graphics.drawable.Drawable

/**
 * Действие списка: идентификатор, группа, иконка и подпись.
 */
data class Action(val id: Int = 0,
                  val group: Int = 0,
                  val icon: Drawable? = null,
                  val label: CharSequence? = null)
