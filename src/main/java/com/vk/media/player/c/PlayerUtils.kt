package com.vk.media.player.c

import android.content.Context
import android.media.AudioManager

object PlayerUtils {

	/**
	 * Audio manager, or null if the service is unavailable
	 */
	@JvmStatic
	fun getAudioManager(context: Context): AudioManager? {
		// The as? cast yields null instead of throwing if the service is absent or of another
		// type.
		return context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
	}
}
