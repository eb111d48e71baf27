package com.vk.im.engine.models.messages

import com.vk.im.engine.models.EntityIntMap

/** Messages found by id; [msgs] holds those found, by the id they were asked by. */
class MsgsExt(val msgs: EntityIntMap<Msg>)
