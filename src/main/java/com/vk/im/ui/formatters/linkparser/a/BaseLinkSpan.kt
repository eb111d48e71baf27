package com.vk.im.ui.formatters.linkparser.a

/** A span the link parser puts on a link, mention or number in message text. */
abstract class BaseLinkSpan
