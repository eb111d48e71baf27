package com.vk.profile.ui

import com.vk.core.fragments.FragmentImpl
import com.vk.navigation.Navigator

/** A user's (positive "uid") or community's profile screen. */
open class BaseProfileFragment : FragmentImpl() {
    class Builder(uid: Int) : Navigator(BaseProfileFragment::class.java) {
        init {
            args.putInt("uid", uid)
        }

        /** The screen the profile is opened from. */
        fun setRef(ref: String?) = apply { args.putString("ref", ref) }

        fun setTrackCode(trackCode: String?) = apply { args.putString("track_code", trackCode) }
    }
}
