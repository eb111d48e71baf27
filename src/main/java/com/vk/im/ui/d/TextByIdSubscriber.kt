/*
 * Single source that formats one message's text when subscribed, emitting the string or passing
 * any thrown Exception to onError instead of throwing it.
 */
package com.vk.im.ui.d

import android.content.Context

import com.vk.im.engine.ImEngine

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class TextByIdSubscriber(private val context: Context,
								 private val imEngine: ImEngine,
								 private val msgLocalId: Int) : SingleOnSubscribe<String> {

	override fun subscribe(emitter: SingleEmitter<String>) {
		try {
			val text = MsgToTextLoader.formatText(context, imEngine, msgLocalId)
			emitter.onSuccess(text)
		} catch (e: Exception) {
			emitter.onError(e)
		}
	}

}
