package com.vk.im.engine.events

import com.vk.im.engine.models.ProfilesInfo

/** Profiles were loaded from the server and stored. */
class OnProfilesUpdateEvent(changerTag: Any?, val info: ProfilesInfo) : Event(changerTag)
