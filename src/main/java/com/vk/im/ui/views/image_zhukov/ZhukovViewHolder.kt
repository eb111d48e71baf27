package com.vk.im.ui.views.image_zhukov

import android.view.View

/** One tile of a [ZhukovLayout]; [T] is the holder type its adapter binds. */
open class ZhukovViewHolder<T>(val itemView: View)
