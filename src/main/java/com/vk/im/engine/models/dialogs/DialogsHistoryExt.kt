package com.vk.im.engine.models.dialogs

import com.vk.im.engine.models.ProfilesInfo

/** A page of conversations with the profiles it names. */
class DialogsHistoryExt(val history: DialogsHistory, val profiles: ProfilesInfo)
