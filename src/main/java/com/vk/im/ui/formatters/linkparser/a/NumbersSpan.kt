/*
 * Link span holding a run of numbers; two spans are equal when their strings match.
 */
package com.vk.im.ui.formatters.linkparser.a

data class NumbersSpan(val numbers: String): BaseLinkSpan()
