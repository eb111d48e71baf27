package com.vk.im.ui.views.image_zhukov

import android.support.v7.widget.RecyclerView

/** The holders of image grids that the rows of one message list share. */
class ZhukovVhPool : RecyclerView.RecycledViewPool()
