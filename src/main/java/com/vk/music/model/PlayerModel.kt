package com.vk.music.model

/** The player as the track lists see it. */
interface PlayerModel
