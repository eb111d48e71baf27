/*
 * An empty class whose private constructor blocks instances from outside it.
 */
package com.vk.media.player.video

class Companion private constructor()
