/*
 * Builds a text rendering of one or more messages from their local ids. The loadText overloads
 * return a Single that does the work through a subscriber, which calls formatText on subscription.
 * formatText blocks while it loads the messages, then the profiles they reference, and passes
 * both, together with the current member, to MsgToTextFormatter.
 */
package com.vk.im.ui.d

import android.content.Context
import android.util.SparseArray

import com.vk.im.engine.ImEngine
import com.vk.im.engine.commands.etc.ProfilesGetCmd
import com.vk.im.engine.commands.etc.ProfilesInfoGetArgs
import com.vk.im.engine.commands.messages.MsgGetByIdExtCmd
import com.vk.im.engine.models.ProfilesIds
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.MsgIdType
import com.vk.im.engine.utils.finders.MsgRelatedProfilesFinder
import com.vk.im.engine.utils.collection.IntArrayList
import com.vk.im.ui.formatters.MsgToTextFormatter

import io.reactivex.Single

/**
 * Helper class.
 * Returns formatted text that contains information about a message or messages.
 */
object MsgToTextLoader {

	fun loadText(context: Context, imEngine: ImEngine, msgLocalId: Int): Single<String> {
		return Single.create(TextByIdSubscriber(context, imEngine, msgLocalId))
	}

	fun loadText(context: Context, imEngine: ImEngine, msgLocalIds: IntArrayList): Single<String> {
		return Single.create(TextByIdsSubscriber(context, imEngine, msgLocalIds))
	}

	/**
	 * Wraps the id in a one-element list so both overloads share one path.
	 */
	fun formatText(context: Context, imEngine: ImEngine, msgLocalId: Int): String {
		return formatText(context, imEngine, IntArrayList.from(msgLocalId))
	}

	fun formatText(context: Context, imEngine: ImEngine, msgLocalIds: IntArrayList): String {
		// Extracting msgs from MsgsExt
		val msgsExt = imEngine.submitCommand(this, MsgGetByIdExtCmd(MsgIdType.LOCAL_ID, msgLocalIds))
		// The cached SparseArray is keyed by local id, which collectMessages relies on.
		val msgsMap = msgsExt.msgs.cached
		val msgs = collectMessages(msgLocalIds, msgsMap)

		// getting related profiles info
		val relatedProfiles = MsgRelatedProfilesFinder.find(msgs)
		// Profiles are requested with Source.CACHE and no change tag.
		val profiles = fetchProfiles(imEngine, relatedProfiles, Source.CACHE, null)

		// getting current member
		val member = imEngine.currentMember

		// getting text representation of msgs
		return MsgToTextFormatter(context)
				.format(msgs, profiles, member)
	}

	/**
	 * The result follows the order of msgLocalIds, not of the map; e.g. ids [7, 3] give [msg7,
	 * msg3].
	 */
	private fun collectMessages(msgLocalIds: IntArrayList, msgsMap: SparseArray<Msg>) =
			ArrayList<Msg>(msgLocalIds.size()).also { list ->
				msgLocalIds.forEach(MsgListCollector(list, msgsMap))
			}

	private fun fetchProfiles(imEngine: ImEngine, profilesIds: ProfilesIds, source: Source, changerTag: Any?): ProfilesInfo {
		val args = ProfilesInfoGetArgs.Builder()
				.ids(profilesIds)
				.source(source)
				.awaitNetwork(true)
				.tag(changerTag)
				.build()
		// Runs synchronously and returns the engine's ProfilesInfo for these ids.
		return imEngine.submitCommand(this, ProfilesGetCmd(args))
	}

}
