package com.vk.audio

/** A voice message the player plays; the message list hands it to its rows. */
class AudioMsgTrack
