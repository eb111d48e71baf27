package com.vk.im.ui.media.audio

/** A music track the player plays; the message list hands it to its rows. */
class AudioTrack
