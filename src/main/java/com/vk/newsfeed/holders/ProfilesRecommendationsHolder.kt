/*
 * Puts a horizontal RecyclerView in the feed row and binds each recommended profile to a card
 * through the inner Cards adapter, which reads the outer holder's refSource for every card.
 */
package com.vk.newsfeed.holders

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.dalsaza.lite.UserProfile
import com.vk.core.view.PhotoStripView
import com.vk.dto.newsfeed.entries.ProfilesRecommendations

/** The feed's "people you may know" block: a row of profile cards that scrolls sideways. */
class ProfilesRecommendationsHolder(parent: ViewGroup) :
        BaseNewsEntryHolder<ProfilesRecommendations>(RecyclerView(parent.context), parent) {
    private val cards = Cards()

    init {
        // The list is either itemView itself or, when itemView wraps it, its first child.
        val list = itemView as? RecyclerView ?: (itemView as ViewGroup).getChildAt(0) as RecyclerView
        list.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = cards
    }

    override fun onBind(item: ProfilesRecommendations) {
        cards.profiles = item.profiles
        // The whole profile list is replaced, so every card rebinds.
        cards.notifyDataSetChanged()
    }

    /**
     * Inner so that binding can pass the holder's refSource.
     */
    private inner class Cards : RecyclerView.Adapter<ProfileCardHolder>() {
        var profiles: List<UserProfile> = emptyList()

        override fun getItemCount() = profiles.size

        override fun onCreateViewHolder(parent: ViewGroup, type: Int) = ProfileCardHolder(parent)

        override fun onBindViewHolder(holder: ProfileCardHolder, position: Int) = holder.bindProfile(profiles[position], refSource)
    }

    /** One profile's card, with the photos of its newest posts. */
    class ProfileCardHolder(parent: ViewGroup) : BaseRecommendedProfileHolder(R.layout.news_recommended_profile, parent) {
        private val photos: PhotoStripView = itemView.findViewById(R.id.recommended_photos)

        override fun setPhotoUrls(urls: Array<String>) {
            // Count and images both use the array's length, so the strip is sized to exactly the
            // URLs given.
            photos.setCount(urls.size)
            photos.setImages(urls.toList(), urls.size)
        }
    }
}
