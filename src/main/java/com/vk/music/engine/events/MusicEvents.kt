package com.vk.music.engine.events

/** An event of the music engine, posted to [com.vk.music.engine.Music.events]. */
interface MusicEvents
