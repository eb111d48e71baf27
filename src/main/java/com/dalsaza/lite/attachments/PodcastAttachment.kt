/*
 * Wraps a podcast episode, held as a MusicTrack, and its optional owner as an attachment that can
 * be faved, serialized and compared. Instances come from JSON through fromJson, which looks the
 * owner up by the track's owner id, or from a Serializer through CREATOR, which reads the two
 * values in the order writeTo writes them. Equality and hashing use only the track's owner id and
 * id, so two attachments for the same episode match even if their owners differ.
 */
package com.dalsaza.lite.attachments

import android.util.SparseArray
import com.dalsaza.lite.R
import com.vk.attachments.AttachmentWithOwner
import com.vk.core.serialize.Serializer
import com.vk.core.util.AppContextHolder
import com.vk.dto.common.Favable
import com.vk.dto.music.MusicTrack
import com.vk.dto.newsfeed.Owner
import com.vk.dto.podcast.Episode
import org.json.JSONObject

class PodcastAttachment(val episode: MusicTrack, owner: Owner? = null) : DefaultAttachment(), AttachmentWithOwner, Favable {

    override val owner: Owner? = owner

    /**
     * Reports not faved when the track carries no podcast episode.
     */
    override fun isFaved(): Boolean = episode.podcastEpisode?.isFaved() ?: false

    override fun getAttachmentType(): Int = 9

    /**
     * Order matters: CREATOR reads the episode first, then the owner.
     */
    override fun writeTo(s: Serializer) {
        s.writeStreamParcelable(episode)
        s.writeStreamParcelable(owner)
    }

    override fun setExplicit(faved: Boolean) {
        // Does nothing when the track has no podcast episode.
        episode.podcastEpisode?.setFaved(faved)
    }

    override fun getTypeTitle(): String {
        return AppContextHolder.context.getString(R.string.attach_podcast)
    }

    override fun equals(other: Any?) = when {
        this === other -> true
        javaClass != other?.javaClass -> false
        episode.ownerId != (other as PodcastAttachment).episode.ownerId -> false
        episode.id != other.episode.id -> false
        else -> true
    }

    /**
     * Built from the same two fields equals compares, so equal attachments always hash alike.
     */
    override fun hashCode(): Int {
        return episode.ownerId.hashCode() * 31 + episode.id.hashCode()
    }

    override fun toString(): String {
        return "podcast" + episode.getFullId()
    }

    companion object {

        @JvmField val CREATOR: Serializer.Creator<PodcastAttachment> = object : Serializer.Creator<PodcastAttachment>() {
            override fun createFromSerializer(s: Serializer): PodcastAttachment {
                // The episode must be present in the stream; a null read throws at the non-null
                // assertion.
                return PodcastAttachment(
                        episode = s.readStreamParcelable<MusicTrack>(Episode::class.java.classLoader)!!,
                        owner = s.readStreamParcelable<Owner>(Owner::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<PodcastAttachment?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun fromJson(json: JSONObject?, users: SparseArray<Owner>?): PodcastAttachment? {
            var owner: Owner? = null

            val podcast = json?.let {
                val track = MusicTrack(it)
                users?.let {
                    owner = it.get(track.ownerId)
                }
                PodcastAttachment(track, owner)
            }

            return podcast
        }
    }
}
