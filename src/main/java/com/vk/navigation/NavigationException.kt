/*
 * An unchecked exception for navigation failures that always carries a non-null cause.
 */
package com.vk.navigation

class NavigationException(message: String, cause: Throwable) : RuntimeException(message, cause)
