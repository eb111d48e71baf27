package com.vk.mentions

/** Marks a mention in composed text: the user's id, or a community's as a negative id. */
class MentionSpan(val id: Int)
