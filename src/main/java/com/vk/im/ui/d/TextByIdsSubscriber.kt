/*
 * Does the same as the single-id subscriber for a list of local ids: on subscription it formats
 * them all into one string, and any Exception becomes onError.
 */
package com.vk.im.ui.d

import android.content.Context

import com.vk.im.engine.ImEngine
import com.vk.im.engine.utils.collection.IntArrayList

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

internal class TextByIdsSubscriber(private val context: Context,
								  private val imEngine: ImEngine,
								  private val msgLocalIds: IntArrayList) : SingleOnSubscribe<String> {

	override fun subscribe(emitter: SingleEmitter<String>) {
		try {
			val text = MsgToTextLoader.formatText(context, imEngine, msgLocalIds)
			emitter.onSuccess(text)
		} catch (e: Exception) {
			emitter.onError(e)
		}
	}

}
