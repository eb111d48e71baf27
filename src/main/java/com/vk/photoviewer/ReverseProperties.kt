package com.vk.photoviewer

/**
 * Stateless function object that maps any Properties to its reversed() form.
 */
internal object ReverseProperties : (Properties) -> Properties {

    override fun invoke(p1: Properties): Properties {
        return reverse(p1)
    }

    fun reverse(properties: Properties): Properties {
        return properties.reversed()
    }
}
