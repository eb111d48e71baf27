package com.vk.dto.music

/** A music genre, as the artist header lists it. */
class Genre(val name: String?)
