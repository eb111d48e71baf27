package com.dalsaza.lite.api.widget

import com.vk.dto.common.Image

/** The title and picture a community widget is branded with. */
class WidgetBranding(val title: String, val image: Image)
