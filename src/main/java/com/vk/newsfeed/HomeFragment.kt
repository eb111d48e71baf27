package com.vk.newsfeed

/** The home screen: the news feed. */
class HomeFragment : NewsfeedFragment()
