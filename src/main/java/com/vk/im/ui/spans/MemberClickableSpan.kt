package com.vk.im.ui.spans

import android.text.style.ClickableSpan

/** A member's name in a message that opens the member when tapped. */
abstract class MemberClickableSpan : ClickableSpan()
