/*
 * True only when the text is non-null and holds a non-whitespace character.
 */
package com.vk.extensions

fun CharSequence?.isNotNullOrBlank() = !isNullOrBlank()
