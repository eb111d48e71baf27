/*
 * Declares an empty class whose private constructor stops it from being instantiated elsewhere.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.stb

class StbVcCompanion private constructor()
