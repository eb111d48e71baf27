/*
 * A file-private empty class with a private constructor, so no instances can be made.
 */
package com.vk.mentions

private class Companion private constructor()
