/*
 * Equality compares both member and title, as with any data class.
 */
package com.vk.im.ui.formatters.linkparser.a

import com.vk.im.engine.models.Member

data class MentionSpan(val member: Member, private val title: String): BaseLinkSpan()
