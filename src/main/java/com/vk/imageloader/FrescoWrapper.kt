/*
 * Hands out Fresco's drawee controller builders through one shared entry point.
 */
package com.vk.imageloader

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder

object FrescoWrapper {
    fun newControllerBuilder(): PipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder()
}
