package com.vk.im.engine.events

import com.vk.im.engine.models.typing.MsgComposing

/** Others started typing, each in a dialog. */
class OnDialogTypingEvent(val composing: List<MsgComposing>) : Event(null)
