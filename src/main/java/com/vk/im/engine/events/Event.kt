package com.vk.im.engine.events

/** Something that changed in the engine; [changerTag] names who asked for the change, if anyone. */
abstract class Event(val changerTag: Any?)
