/*
 * PhotoViewer.dismiss passes it as the transform, so the closing animation plays the opening
 * values backwards.
 */
package com.vk.photoviewer

/**
 * Stateless function object that maps any Properties to its reversed() form.
 */
internal object ReverseProperties : (Properties) -> Properties {

    override fun invoke(properties: Properties): Properties {
        return reverse(properties)
    }

    fun reverse(properties: Properties): Properties {
        return properties.reversed()
    }
}
