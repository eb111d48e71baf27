package com.vk.newsfeed

import com.vk.core.fragments.FragmentImpl

/** The home screen: the news feed. */
class HomeFragment : FragmentImpl()
