package com.vk.im.engine.events

import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.dialogs.Dialog

/** Stored dialogs changed; [dialogs] holds them as lists show them, by id (none for a dialog with no message). */
class OnDialogUpdateEvent(changerTag: Any?, val dialogs: EntityIntMap<Dialog>) : Event(changerTag)
