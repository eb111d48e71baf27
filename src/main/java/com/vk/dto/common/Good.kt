package com.vk.dto.common

import com.vk.dto.photo.Photo

/** A good a community sells: its name, price line and photos. */
class Good(val id: Int, val title: String?, val subtitle: String?, var photos: List<Photo>?)
