/*
 * Builds a scrolling profile page in code from the "uid" argument: a header picked by owner type
 * and screen size, then an info group that fills in once the first videos arrive. The profile
 * request binds the header. A separate video request puts one horizontal row of videos into the
 * info group. Failures of both requests go to ErrorLogger.
 */
package com.vk.profile.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.ExtendedCommunityProfile
import com.dalsaza.lite.api.ExtendedUserProfile
import com.dalsaza.lite.api.video.VideoGet
import com.dalsaza.lite.ui.widget.HorizontalRecyclerView
import com.vk.api.base.ApiRequest
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.Screen
import com.vk.dto.common.VideoFile
import com.vk.navigation.Navigator
import com.vk.profile.adapter.HorizontalRecyclerItem
import com.vk.profile.adapter.items.VideoFeedAdapter
import com.vk.profile.presenter.BaseProfilePresenter
import com.vk.profile.ui.header.CommunityHeaderViewOld
import com.vk.profile.ui.header.TabletInfoItemsViewGroup
import com.vk.profile.ui.header.UserHeaderView
import com.vk.profile.ui.header.WideUserHeaderView
import com.vk.webapp.ErrorLogger
import org.json.JSONObject

/** A user's (positive "uid") or community's profile screen: its header, then a row of its videos. */
open class BaseProfileFragment : FragmentImpl() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        // A missing argument or bundle gives 0, which takes the user branches.
        val uid = arguments?.getInt("uid") ?: 0
        // Negative ids are communities; among users, tablets get the wide header.
        val header = if (uid < 0) CommunityHeaderViewOld.CircleCommunityHeaderView(ctx) else if (Screen.isTablet(ctx)) WideUserHeaderView(ctx) else UserHeaderView(ctx)
        // It may not be measured before it has items.
        val info = TabletInfoItemsViewGroup(ctx).apply { setItems(emptyList()) }
        val presenter = BaseProfilePresenter<BaseProfileFragment>(uid)
        ProfileGet(uid).toUiObservable().subscribe({ header.bindProfile(it) }, ErrorLogger)
        VideoGet.create(uid, 0, 0, 20).setCallback(object : VideoGet.Callback {
            // Replaces the empty item list with a single horizontal row of the loaded videos.
            override fun success(videos: List<VideoFile>, total: Int) =
                    info.setItems(listOf(HorizontalRecyclerItem(0, VideoFeedAdapter(presenter, videos), ::HorizontalRecyclerView)))

            override fun fail(e: Throwable) = ErrorLogger.accept(e)
        }).exec()
        return ScrollView(ctx).apply { addView(LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL; addView(header); addView(info) }) }
    }

    private class ProfileGet(private val uid: Int) : ApiRequest<ExtendedUserProfile>(if (uid < 0) "groups.getById" else "users.get") {
        init {
            // Communities are requested by the positive id: uid -42 sends group_id 42.
            if (uid < 0) param("group_id", -uid) else param("user_ids", uid)
        }

        override fun parse(json: JSONObject): ExtendedUserProfile {
            // Only the first object of the response array is read.
            val item = json.getJSONArray("response").getJSONObject(0)
            // Both branches return an ExtendedUserProfile; a community comes back as
            // ExtendedCommunityProfile.
            return if (uid < 0) ExtendedCommunityProfile(item) else ExtendedUserProfile(UserProfile(item))
        }
    }

    /**
     * The uid put here is the one onCreateView reads; ref and track_code go into the same
     * arguments.
     */
    class Builder(uid: Int) : Navigator(BaseProfileFragment::class.java) {
        init {
            args.putInt("uid", uid)
        }

        /** The screen the profile is opened from. */
        fun setRef(ref: String?) = apply { args.putString("ref", ref) }

        fun setTrackCode(trackCode: String?) = apply { args.putString("track_code", trackCode) }
    }
}
